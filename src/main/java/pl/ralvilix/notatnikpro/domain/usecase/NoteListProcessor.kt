/*
 * Turns a raw note list into what a screen shows: notes of one mode, narrowed by a trash or
 * favourites filter and a text query, then sorted. Being stateless, it can rerun on every list the
 * repository emits.
 */
package pl.ralvilix.notatnikpro.domain.usecase

import pl.ralvilix.notatnikpro.domain.model.Note
import pl.ralvilix.notatnikpro.domain.model.NoteFilter
import pl.ralvilix.notatnikpro.domain.model.NoteMode
import pl.ralvilix.notatnikpro.domain.model.SortOption

/**
 * Filtrowanie + wyszukiwanie + sortowanie listy notatek.
 */
object NoteListProcessor {

    fun process(
        notes: List<Note>,
        mode: NoteMode,
        filter: NoteFilter,
        query: String,
        sort: SortOption
    ): List<Note> {
        // Trimming makes a blank query match every note and lets "  cat " search for "cat".
        val q = query.trim()
        return notes
            .asSequence()
            .filter { it.mode == mode }
            .filter { note ->
                when (filter) {
                    // Deleted notes appear only under TRASH.
                    NoteFilter.ALL -> !note.isDeleted
                    NoteFilter.FAVORITES -> !note.isDeleted && note.isFavorite
                    NoteFilter.TRASH -> note.isDeleted
                }
            }
            .filter { note -> q.isEmpty() || matches(note, q) }
            .sortedWith(comparator(sort))
            .toList()
    }

    private fun matches(note: Note, q: String): Boolean =
        note.title.contains(q, ignoreCase = true) ||
                note.content.contains(q, ignoreCase = true) ||
                note.tags.any { it.contains(q, ignoreCase = true) }

    /**
     * Ties fall back to a second key for a stable order; titles compare ignoring case, so "apple"
     * sorts before "Banana".
     */
    private fun comparator(sort: SortOption): Comparator<Note> = when (sort) {
        SortOption.UPDATED_DESC ->
            compareByDescending<Note> { it.updatedAt }.thenByDescending { it.id }

        SortOption.CREATED_DESC ->
            compareByDescending<Note> { it.createdAt }.thenByDescending { it.id }

        SortOption.TITLE_ASC ->
            Comparator<Note> { a, b ->
                String.CASE_INSENSITIVE_ORDER.compare(a.title, b.title)
            }.thenByDescending { it.updatedAt }
    }
}
