package pl.ralvilix.notatnikpro.ui.screens.home

import pl.ralvilix.notatnikpro.domain.model.NoteMode

/** Id and mode of a note to open. */
data class OpenedNote(val id: Long, val mode: NoteMode)
