/*
 * Runs NoteListProcessor.process over one fixed set of six notes and checks which ids come out,
 * and in what order, for each filter, query and sort. The notes mix modes, favourite and deleted
 * flags, case variants of one title and a shared updatedAt, so every rule and tie-break has a case
 * that decides it. Most calls go through ids(), which fixes the mode to NORMAL.
 */
package pl.ralvilix.notatnikpro

import org.junit.Assert.assertEquals
import org.junit.Test
import pl.ralvilix.notatnikpro.domain.model.Note
import pl.ralvilix.notatnikpro.domain.model.NoteFilter
import pl.ralvilix.notatnikpro.domain.model.NoteFilter.ALL
import pl.ralvilix.notatnikpro.domain.model.NoteFilter.FAVORITES
import pl.ralvilix.notatnikpro.domain.model.NoteFilter.TRASH
import pl.ralvilix.notatnikpro.domain.model.NoteMode.DEVELOPER
import pl.ralvilix.notatnikpro.domain.model.NoteMode.NORMAL
import pl.ralvilix.notatnikpro.domain.model.SortOption
import pl.ralvilix.notatnikpro.domain.usecase.NoteListProcessor

class NoteListProcessorTest {

    /**
     * Note 3 is both a favourite and deleted, note 4 is the only DEVELOPER note, notes 2 and 5
     * share a title in different case, and notes 1 and 6 share updatedAt 50.
     */
    private val notes = listOf(
        Note(1, "Zakupy", "mleko", NORMAL, createdAt = 10, updatedAt = 50, tags = listOf("Dom")),
        Note(2, "alfa", "plan", NORMAL, isFavorite = true, createdAt = 30, updatedAt = 20),
        Note(3, "Beta", "kosz", NORMAL, isFavorite = true, isDeleted = true, createdAt = 5, updatedAt = 90),
        Note(4, "Kod", "val x", DEVELOPER, createdAt = 40, updatedAt = 99),
        Note(5, "ALFA", "stara", NORMAL, createdAt = 20, updatedAt = 30),
        Note(6, "Gamma", "same time", NORMAL, createdAt = 1, updatedAt = 50),
    )

    /**
     * Defaults to every non-deleted note with no query, newest update first, so each test
     * overrides only the argument it checks.
     */
    private fun ids(
        filter: NoteFilter = ALL,
        query: String = "",
        sort: SortOption = SortOption.UPDATED_DESC,
    ) = NoteListProcessor.process(notes, NORMAL, filter, query, sort).map { it.id }

    @Test
    fun filtersKeepTheModeAndSeparateTheTrash() {
        // ALL drops trashed note 3 and DEVELOPER note 4; FAVORITES keeps only 2 because deleted
        // favourite 3 belongs to the trash alone.
        assertEquals(listOf(6L, 1L, 5L, 2L), ids(ALL))
        assertEquals(listOf(2L), ids(FAVORITES))
        assertEquals(listOf(3L), ids(TRASH))
        // In DEVELOPER mode the NORMAL notes vanish, leaving only note 4.
        assertEquals(listOf(4L), NoteListProcessor.process(notes, DEVELOPER, ALL, "", SortOption.UPDATED_DESC).map { it.id })
    }

    @Test
    fun searchMatchesTitleContentAndTagsIgnoringCaseWithinTheFilter() {
        // The query is trimmed and matched without case, so "  Alfa " finds "alfa" (2) and "ALFA"
        // (5), ordered by updatedAt 30 then 20.
        assertEquals(listOf(5L, 2L), ids(query = "  Alfa "))
        assertEquals(listOf(1L), ids(query = "MLEKO"))
        assertEquals(listOf(1L), ids(query = "dom"))
        // "kosz" is only in trashed note 3, so it is found under TRASH and never under ALL.
        assertEquals(emptyList<Long>(), ids(query = "kosz"))
        assertEquals(listOf(3L), ids(TRASH, query = "kosz"))
        // A blank query matches everything, the same as no query at all.
        assertEquals(ids(), ids(query = "   "))
    }

    @Test
    fun sortsWithTieBreaks() {
        // Equal updatedAt falls back to the higher id; equal titles to the newer update.
        assertEquals(listOf(6L, 1L, 5L, 2L), ids(sort = SortOption.UPDATED_DESC))
        // By createdAt, descending: 30 (id 2), 20 (id 5), 10 (id 1), 1 (id 6).
        assertEquals(listOf(2L, 5L, 1L, 6L), ids(sort = SortOption.CREATED_DESC))
        // Titles compare without case, so "alfa" and "ALFA" tie and note 5 (updated at 30) goes
        // before note 2 (updated at 20), followed by Gamma and then Zakupy.
        assertEquals(listOf(5L, 2L, 6L, 1L), ids(sort = SortOption.TITLE_ASC))
    }
}
