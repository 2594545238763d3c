/*
 * Defines the storage operations the repository calls, all in NoteEntity rows;
 * RoomNoteLocalDataSource is the Room implementation.
 */
package pl.ralvilix.notatnikpro.data.local

import kotlinx.coroutines.flow.Flow

/** Lokalne źródło notatek, na którym opiera się repozytorium. */
interface NoteLocalDataSource {
    /**
     * A stream that emits the whole list again on each change, unlike the one-shot getAll
     * snapshot.
     */
    fun observeAll(): Flow<List<NoteEntity>>
    suspend fun getById(id: Long): NoteEntity?

    /** Inserts a note with id 0 or replaces the one with its id; returns the note's id. */
    suspend fun upsert(note: NoteEntity): Long
    suspend fun setFavorite(id: Long, favorite: Boolean)
    suspend fun setDeleted(id: Long, deleted: Boolean)
    suspend fun delete(id: Long)

    /** Removes every note in the trash. */
    suspend fun deleteTrashed()
    suspend fun getAll(): List<NoteEntity>
    suspend fun insertAll(notes: List<NoteEntity>)
}
