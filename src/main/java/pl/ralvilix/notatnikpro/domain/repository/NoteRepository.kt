/*
 * Declares the note storage contract: a live stream of all notes, single-note reads and writes,
 * trash and favourite flags, and text backup export and import.
 */
package pl.ralvilix.notatnikpro.domain.repository

import kotlinx.coroutines.flow.Flow
import pl.ralvilix.notatnikpro.domain.model.Note

interface NoteRepository {
    fun observeAll(): Flow<List<Note>>  // ← czyta WSZYSTKO (bez filtrowania)
    suspend fun get(id: Long): Note?
    suspend fun save(note: Note): Long
    suspend fun setDeleted(id: Long, deleted: Boolean)
    suspend fun setFavorite(id: Long, favorite: Boolean)
    suspend fun deletePermanently(id: Long)
    suspend fun emptyTrash()
    suspend fun exportBackup(): String
    @Throws(InvalidBackupException::class)
    suspend fun importBackup(json: String): Int
}
