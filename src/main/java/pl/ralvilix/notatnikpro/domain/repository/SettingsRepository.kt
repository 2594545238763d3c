package pl.ralvilix.notatnikpro.domain.repository

import kotlinx.coroutines.flow.Flow
import pl.ralvilix.notatnikpro.domain.model.NoteMode
import pl.ralvilix.notatnikpro.domain.model.SortOption
import pl.ralvilix.notatnikpro.domain.model.ThemeMode

/**
 * Kontrakt odczytu/zapisu ustawień użytkownika.
 */
interface SettingsRepository {
    /**
     * Each getter is a Flow, so collectors receive later values written through the matching
     * setter.
     */
    fun getSortOption(): Flow<SortOption>
    suspend fun setSortOption(option: SortOption)

    fun getThemeMode(): Flow<ThemeMode>
    suspend fun setThemeMode(mode: ThemeMode)

    fun getWrapLines(): Flow<Boolean>
    suspend fun setWrapLines(wrap: Boolean)

    fun getAppMode(): Flow<NoteMode>
    suspend fun setAppMode(mode: NoteMode)
}
