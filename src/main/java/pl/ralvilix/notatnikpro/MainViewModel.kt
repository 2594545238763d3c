/*
 * Turns the repository's theme-mode flow into a StateFlow that MainActivity reads during
 * composition.
 */
package pl.ralvilix.notatnikpro

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import pl.ralvilix.notatnikpro.domain.model.ThemeMode
import pl.ralvilix.notatnikpro.domain.repository.SettingsRepository

/** The theme mode for MainActivity, so a change in Settings restyles the whole app at once. */
@HiltViewModel
class MainViewModel @Inject constructor(settings: SettingsRepository) : ViewModel() {

    /**
     * Eagerly starts collecting when the view model is created and keeps going until it is
     * cleared; until the first emission arrives, the value is SYSTEM.
     */
    val themeMode: StateFlow<ThemeMode> = settings.themeMode
        .stateIn(viewModelScope, SharingStarted.Eagerly, ThemeMode.SYSTEM)
}
