/*
 * Returns whatever string the repository's exportBackup produces, so the backup format is defined
 * entirely by the repository.
 */
package pl.ralvilix.notatnikpro.domain.usecase

import javax.inject.Inject
import pl.ralvilix.notatnikpro.domain.repository.NoteRepository

/** Eksport notatek do tekstowej kopii zapasowej. */
class ExportBackupUseCase @Inject constructor(
    private val repository: NoteRepository
) {
    suspend operator fun invoke(): String = repository.exportBackup()
}
