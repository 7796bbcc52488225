package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavController
import java.util.Locale

/**
 * The NavController of the fragment that hosts the composition (BaseComposeFragment provides it);
 * null outside a navigation host. Other packages re-export this same local under their own names.
 */
val LocalNavController = staticCompositionLocalOf<NavController?> { null }

/** The locale the hosting activity shows (its configuration's first locale). */
val LocalLocale = staticCompositionLocalOf<Locale> { Locale.getDefault() }

@Composable
fun AppTheme(content: @Composable () -> Unit) = theme.AppTheme(content)
