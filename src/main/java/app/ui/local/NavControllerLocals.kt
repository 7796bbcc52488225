@file:JvmName("NavControllerLocals")

package app.ui.local

// The hosting fragment's NavController (app.ui.compose.LocalNavController) under the names this
// package's screens read; Java reads it as NavControllerLocals.getLocalNavController().
val LocalNavController = app.ui.compose.LocalNavController
val LocalDates = app.ui.compose.LocalNavController
