package local

// The hosting fragment's NavController (app.ui.compose.LocalNavController) under the name this package's screens read.
val LocalNavController = app.ui.compose.LocalNavController
