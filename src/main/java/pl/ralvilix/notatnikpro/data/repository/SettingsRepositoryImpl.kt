/*
 * Stores the user's theme, app mode, sort order and line-wrapping choice in a Preferences
 * DataStore. Each setting is read as a Flow mapped from dataStore.data and written by a suspend
 * setter that edits a single key. Enum settings are saved as their name string and read back by
 * matching that name. A default is used when the key is missing or holds no matching name.
 */
package pl.ralvilix.notatnikpro.data.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pl.ralvilix.notatnikpro.domain.model.NoteMode
import pl.ralvilix.notatnikpro.domain.model.SortOption
import pl.ralvilix.notatnikpro.domain.model.ThemeMode
import pl.ralvilix.notatnikpro.domain.repository.SettingsRepository

/**
 * Implementacja [SettingsRepository], która używa DataStore [Preferences] do trwałego przechowywania preferencji użytkownika.
 */
class SettingsRepositoryImpl @Inject constructor(
    /**
     * Datastore PreferencesDataStore, która zapewnia asynchroniczny przepływ danych i aktualizację ustawień.
     */
    private val dataStore: DataStore<Preferences>
) : SettingsRepository {

    /**
     * Matching on name instead of valueOf means a missing or unknown stored string gives SYSTEM
     * rather than throwing.
     */
    override val themeMode: Flow<ThemeMode> = dataStore.data.map { preferences ->
        ThemeMode.entries.firstOrNull { it.name == preferences[Keys.THEME] } ?: ThemeMode.SYSTEM
    }

    override val appMode: Flow<NoteMode> = dataStore.data.map { prefs ->
        NoteMode.entries.firstOrNull { it.name == prefs[Keys.APP_MODE] } ?: NoteMode.NORMAL
    }

    override val sortOption: Flow<SortOption> = dataStore.data.map { preferences ->
        SortOption.entries.firstOrNull { it.name == preferences[Keys.SORT] } ?: SortOption.UPDATED_DESC
    }

    /**
     * A missing key reads as true, so wrapping is on until it is explicitly set to false.
     */
    override val wrapLines: Flow<Boolean> = dataStore.data.map { preferences ->
        preferences[Keys.WRAP] ?: true
    }

    /**
     * edit does an atomic read-modify-write, and the flows above then emit the updated value.
     */
    override suspend fun setThemeMode(mode: ThemeMode) {
        dataStore.edit { prefs -> prefs[Keys.THEME] = mode.name }
    }

    override suspend fun setAppMode(mode: NoteMode) {
        dataStore.edit { prefs -> prefs[Keys.APP_MODE] = mode.name }
    }

    override suspend fun setSortOption(option: SortOption) {
        dataStore.edit { preferences -> preferences[Keys.SORT] = option.name }
    }

    override suspend fun setWrapLines(wrap: Boolean) {
        dataStore.edit { preferences -> preferences[Keys.WRAP] = wrap }
    }

    /**
     * These key names are the stored identifiers, so renaming one leaves old values unreadable and
     * the flows fall back to their defaults.
     */
    private object Keys {
        val THEME = stringPreferencesKey("theme_mode")
        val APP_MODE = stringPreferencesKey("app_mode")
        val SORT = stringPreferencesKey("sort_option")
        val WRAP = booleanPreferencesKey("wrap_lines")
    }
}
