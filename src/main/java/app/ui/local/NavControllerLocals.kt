@file:JvmName("NavControllerLocals")

package app.ui.local

// The hosting fragment's NavController (app.ui.compose.LocalNavController) under the name this
// package's screens read; Java reads it as NavControllerLocals.getLocalNavController().
val LocalNavController = app.ui.compose.LocalNavController
