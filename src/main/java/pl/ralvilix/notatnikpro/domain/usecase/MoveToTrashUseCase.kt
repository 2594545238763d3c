package pl.ralvilix.notatnikpro.domain.usecase

import javax.inject.Inject
import pl.ralvilix.notatnikpro.domain.repository.NoteRepository

/**
 * Przenosi notatkę do KOSZA (oznacza ją jako usuniętą).
 */
class MoveToTrashUseCase @Inject constructor(
    private val repository: NoteRepository
) {
    suspend operator fun invoke(id: Long) = repository.setDeleted(id, true)
}
