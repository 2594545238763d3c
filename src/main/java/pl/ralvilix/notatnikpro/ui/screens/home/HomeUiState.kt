package pl.ralvilix.notatnikpro.ui.screens.home

import pl.ralvilix.notatnikpro.domain.model.Note
import pl.ralvilix.notatnikpro.domain.model.NoteFilter
import pl.ralvilix.notatnikpro.domain.model.NoteMode
import pl.ralvilix.notatnikpro.domain.model.SortOption

/**
 * isLoading starts true, so an initially empty notes list means not yet loaded, not no notes.
 */
data class HomeUiState(
    val notes: List<Note> = emptyList(),
    val query: String = "",
    val filter: NoteFilter = NoteFilter.ALL,
    val sort: SortOption = SortOption.UPDATED_DESC,
    val mode: NoteMode = NoteMode.NORMAL,
    val isLoading: Boolean = true
)
