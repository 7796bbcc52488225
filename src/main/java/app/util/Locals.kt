package app.util

// The activity locale and the hosting fragment's NavController under the names this package's screens read.
val LocalAppLocale = app.ui.compose.LocalLocale
val LocalNavController = app.ui.compose.LocalNavController
