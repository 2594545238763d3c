/*
 * Runs the whole app in one Compose activity. attachBaseContext swaps in the Settings language
 * before any resource is read. onCreate injects the activity from its Dagger component, then sets
 * a content tree in which MainViewModel's theme mode styles the navigation host. Screens get their
 * view models through the overridden default factory.
 */
package pl.ralvilix.notatnikpro

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.LocaleList
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import pl.ralvilix.notatnikpro.ui.navigation.NotatnikNavHost
import pl.ralvilix.notatnikpro.ui.screens.settings.appLanguageTag
import pl.ralvilix.notatnikpro.ui.theme.NotatnikTheme

/**
 * The only activity. Its component comes from the retained activity component, and Hilt's
 * default view-model factory lets every screen's hiltViewModel() build from the Dagger graph.
 */
class MainActivity : ComponentActivity(), GeneratedComponentManagerHolder {

    /**
     * Built on first use and kept, so every generatedComponent call returns the same component.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    /**
     * viewModels() goes through defaultViewModelProviderFactory below, so MainViewModel's injected
     * constructor is served from the graph.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /** Loads the texts in the language chosen in Settings, if one was chosen. */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        val tag = appLanguageTag(newBase)
        // An empty tag keeps the system locale. Otherwise the override has to be set here, before
        // the context hands out resources; for example, tag pl loads the Polish texts.
        if (tag.isNotEmpty()) applyOverrideConfiguration(Configuration().apply { setLocales(LocaleList.forLanguageTags(tag)) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (generatedComponent() as MainActivity_GeneratedInjector).injectMainActivity(this)
        super.onCreate(savedInstanceState)
        setContent {
            // Collection pauses while the activity is below STARTED and resumes when it returns.
            val themeMode by viewModel.themeMode.collectAsStateWithLifecycle()
            NotatnikTheme(themeMode) {
                NotatnikNavHost()
            }
        }
    }
}
