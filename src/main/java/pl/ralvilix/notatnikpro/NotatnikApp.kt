/*
 * Builds the app-wide Dagger component on demand and injects the application in onCreate, so the
 * root graph exists before any activity asks for its own component.
 */
package pl.ralvilix.notatnikpro

import android.app.Application
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Holds the root Dagger component, [NotatnikApp_HiltComponents.SingletonC], where Hilt's runtime
 * looks for it, and is injected by it.
 */
class NotatnikApp : Application(), GeneratedComponentManagerHolder {

    /**
     * The builder runs only on the first generatedComponent call; ApplicationContextModule gives
     * the graph this application as its context.
     */
    private val componentManager = ApplicationComponentManager {
        DaggerNotatnikApp_HiltComponents_SingletonC.builder()
            .applicationContextModule(ApplicationContextModule(this))
            .build()
    }

    override fun componentManager(): ApplicationComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        (generatedComponent() as NotatnikApp_GeneratedInjector).injectNotatnikApp(this)
        super.onCreate()
    }
}
