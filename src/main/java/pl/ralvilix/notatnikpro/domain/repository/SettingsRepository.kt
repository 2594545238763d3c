/*
 * Four preferences (sort order, theme, line wrapping and note mode) are each exposed as a Flow to
 * collect, paired with a suspend setter that changes it.
 */
package pl.ralvilix.notatnikpro.domain.repository

import kotlinx.coroutines.flow.Flow
import pl.ralvilix.notatnikpro.domain.model.NoteMode
import pl.ralvilix.notatnikpro.domain.model.SortOption
import pl.ralvilix.notatnikpro.domain.model.ThemeMode

/**
 * Kontrakt odczytu/zapisu ustawień użytkownika.
 */
interface SettingsRepository {
    val sortOption: Flow<SortOption>
    suspend fun setSortOption(option: SortOption)

    val themeMode: Flow<ThemeMode>
    suspend fun setThemeMode(mode: ThemeMode)

    val wrapLines: Flow<Boolean>
    suspend fun setWrapLines(wrap: Boolean)

    val appMode: Flow<NoteMode>
    suspend fun setAppMode(mode: NoteMode)
}
