/*
 * Implements NoteLocalDataSource by passing each call straight to NoteDao. The one exception is
 * upsert, which maps Room's update marker back to the note's own id so callers get a usable id in
 * both cases.
 */
package pl.ralvilix.notatnikpro.data.local

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** [NoteLocalDataSource] backed by the Room [NoteDao]. */
class RoomNoteLocalDataSource @Inject constructor(
    private val dao: NoteDao,
) : NoteLocalDataSource {

    override fun observeAll(): Flow<List<NoteEntity>> = dao.observeAll()

    override suspend fun getById(id: Long): NoteEntity? = dao.getById(id)

    // Room answers -1 for an update, so the note's own id is returned then.
    override suspend fun upsert(note: NoteEntity): Long =
        dao.upsert(note).let { if (it == -1L) note.id else it }

    override suspend fun setFavorite(id: Long, favorite: Boolean) = dao.setFavorite(id, favorite)

    override suspend fun setDeleted(id: Long, deleted: Boolean) = dao.setDeleted(id, deleted)

    override suspend fun delete(id: Long) = dao.delete(id)

    override suspend fun deleteTrashed() = dao.deleteTrashed()

    override suspend fun getAll(): List<NoteEntity> = dao.getAll()

    /**
     * Keeps the DAO's insert behaviour, so duplicate ids fail here too.
     */
    override suspend fun insertAll(notes: List<NoteEntity>) = dao.insertAll(notes)
}
