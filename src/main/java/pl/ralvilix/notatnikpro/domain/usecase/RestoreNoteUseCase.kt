package pl.ralvilix.notatnikpro.domain.usecase

import javax.inject.Inject
import pl.ralvilix.notatnikpro.domain.repository.NoteRepository

/** Przywraca notatkę z KOSZA. */
class RestoreNoteUseCase @Inject constructor(
    private val repository: NoteRepository
) {
    /**
     * Reverse of MoveToTrashUseCase: clears the deleted flag.
     */
    suspend operator fun invoke(id: Long) = repository.setDeleted(id, false)
}
