package app.lorrelin

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.selvevan.result.LorreLinFragment

/** The injector of LorreLinFragment's Hilt base: the component fills the fragment's fields. */
interface LorreLinFragmentComponent {
    fun inject(fragment: LorreLinFragment)
}
