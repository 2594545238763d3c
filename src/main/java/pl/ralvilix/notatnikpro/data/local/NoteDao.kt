/*
 * Declares the SQL that Room runs on the notes table: a live query, point reads, flag updates,
 * hard deletes and a bulk insert.
 */
package pl.ralvilix.notatnikpro.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface NoteDao {
    /** Emits again after every change to the table. */
    @Query("SELECT * FROM notes")
    fun observeAll(): Flow<List<NoteEntity>>

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM notes WHERE id = :id")
    suspend fun getById(id: Long): NoteEntity?

    /** Row id of an inserted note, or -1 when an existing row was updated. */
    @Upsert
    suspend fun upsert(note: NoteEntity): Long

    /**
     * Updates by id only; an unknown id changes no row and raises nothing, and the same holds for
     * setDeleted.
     */
    @Query("UPDATE notes SET isFavorite = :favorite WHERE id = :id")
    suspend fun setFavorite(id: Long, favorite: Boolean)

    @Query("UPDATE notes SET isDeleted = :deleted WHERE id = :id")
    suspend fun setDeleted(id: Long, deleted: Boolean)

    @Query("DELETE FROM notes WHERE id = :id")
    suspend fun delete(id: Long)

    /**
     * Permanently removes every row flagged by setDeleted(id, true); rows with isDeleted 0 stay.
     */
    @Query("DELETE FROM notes WHERE isDeleted = 1")
    suspend fun deleteTrashed()

    @Query("SELECT * FROM notes")
    suspend fun getAll(): List<NoteEntity>

    @Insert
    suspend fun insertAll(notes: List<NoteEntity>)
}
