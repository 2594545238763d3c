/*
 * Stamps a note with the time from TimeProvider, saves it through the repository and returns the
 * stamped copy with its stored id.
 */
package pl.ralvilix.notatnikpro.domain.usecase

import javax.inject.Inject
import pl.ralvilix.notatnikpro.domain.model.Note
import pl.ralvilix.notatnikpro.domain.repository.NoteRepository
import pl.ralvilix.notatnikpro.util.TimeProvider

/** Zapisuje notatkę (nową lub istniejącą) ze znacznikami czasu. */
class SaveNoteUseCase @Inject constructor(
    private val repository: NoteRepository,
    private val time: TimeProvider,
) {
    /**
     * updatedAt becomes now; createdAt too when it is still 0 (a new note). Returns the note as
     * stored, with the id the repository gave it.
     */
    suspend operator fun invoke(note: Note): Note {
        // Read once, so a new note saved at time 1000 gets createdAt and updatedAt both equal to
        // 1000.
        val now = time.now()
        val stamped = note.copy(
            createdAt = if (note.createdAt == 0L) now else note.createdAt,
            updatedAt = now,
        )
        return stamped.copy(id = repository.save(stamped))
    }
}
