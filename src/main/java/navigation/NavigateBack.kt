package navigation

import androidx.fragment.app.Fragment
import app.navigation2.navigateUp

/** Leaves the fragment's screen by popping it off the back stack. */
fun Fragment.navigateBack() {
    navigateUp()
}
