package app.locale

// The activity locale (app.ui.compose.LocalLocale) under the names this package's screens read.
val LocalLocale = app.ui.compose.LocalLocale
val LocalAppLocale = app.ui.compose.LocalLocale
