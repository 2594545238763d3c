/*
 * Forwards a note id straight to the repository's permanent deletion, adding no checks of its own.
 */
package pl.ralvilix.notatnikpro.domain.usecase

import javax.inject.Inject
import pl.ralvilix.notatnikpro.domain.repository.NoteRepository

/** Trwale usuwa notatkę o podanym id. */
class DeleteNotePermanentlyUseCase @Inject constructor(
    private val repository: NoteRepository
) {
    suspend operator fun invoke(id: Long) = repository.deletePermanently(id)
}
