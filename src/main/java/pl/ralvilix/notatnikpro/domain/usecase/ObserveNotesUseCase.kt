/*
 * Streams the repository's full note list and reruns NoteListProcessor on each emission with the
 * given mode, filter, query and sort.
 */
package pl.ralvilix.notatnikpro.domain.usecase

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import pl.ralvilix.notatnikpro.domain.model.Note
import pl.ralvilix.notatnikpro.domain.model.NoteFilter
import pl.ralvilix.notatnikpro.domain.model.NoteMode
import pl.ralvilix.notatnikpro.domain.model.SortOption
import pl.ralvilix.notatnikpro.domain.repository.NoteRepository

class ObserveNotesUseCase @Inject constructor(
    private val repository: NoteRepository
) {
    operator fun invoke(
        mode: NoteMode,
        filter: NoteFilter,
        query: String,
        sort: SortOption
    ): Flow<List<Note>> {
        // Arguments are captured once, so a new query or sort needs a fresh call and Flow.
        return repository.observeAll().map { notes ->
            NoteListProcessor.process(notes, mode, filter, query, sort)
        }
    }
}
