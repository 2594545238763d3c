/*
 * Delegates to the repository's emptyTrash with no arguments and adds no logic of its own.
 */
package pl.ralvilix.notatnikpro.domain.usecase

import javax.inject.Inject
import pl.ralvilix.notatnikpro.domain.repository.NoteRepository

/** Opróżnia cały KOSZ. */
class EmptyTrashUseCase @Inject constructor(
    private val repository: NoteRepository
) {
    suspend operator fun invoke() = repository.emptyTrash()
}
