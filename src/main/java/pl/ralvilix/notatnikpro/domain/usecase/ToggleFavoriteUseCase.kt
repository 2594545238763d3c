package pl.ralvilix.notatnikpro.domain.usecase

import javax.inject.Inject
import pl.ralvilix.notatnikpro.domain.repository.NoteRepository

/** Ustawia lub zdejmuje oznaczenie ulubionej notatki. */
class ToggleFavoriteUseCase @Inject constructor(
    private val repository: NoteRepository
) {
    /**
     * favorite is the new value, so callers pass the negation of the note's current flag.
     */
    suspend operator fun invoke(id: Long, favorite: Boolean) = repository.setFavorite(id, favorite)
}
