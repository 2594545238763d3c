/*
 * Passes backup JSON to the repository and returns its Int result; InvalidBackupException
 * propagates uncaught, declared with @Throws for Java callers.
 */
package pl.ralvilix.notatnikpro.domain.usecase

import javax.inject.Inject
import pl.ralvilix.notatnikpro.domain.repository.InvalidBackupException
import pl.ralvilix.notatnikpro.domain.repository.NoteRepository

/** Import kopii zapasowej z JSON-a. */
class ImportBackupUseCase @Inject constructor(
    private val repository: NoteRepository
) {
    @Throws(InvalidBackupException::class)
    suspend operator fun invoke(json: String): Int = repository.importBackup(json)
}
