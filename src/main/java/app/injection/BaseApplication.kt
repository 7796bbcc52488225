package app.injection

import android.app.Application
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import dagger.hilt.internal.GeneratedComponentManager
import di.AppComponent

/**
 * Base of App in the place of Hilt's generated application base: it holds the program's component,
 * which hilt-android's managers, EntryPoints and the app's Hilt bases reach through
 * generatedComponent(), and fills App's @Inject fields before App.onCreate runs.
 */
abstract class BaseApplication : Application(), GeneratedComponentManager<Any> {
    private val component by lazy { AppComponent(this as App) }

    override fun generatedComponent(): Any = component

    override fun onCreate() {
        component.injectApp(this as App)
        super.onCreate()
    }
}
