package pl.ralvilix.notatnikpro.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of the notes table. mode holds a NoteMode name and tags the encoded tag list (see
 * NoteMapper); id 0 makes Room assign a new one on insert.
 */
@Entity(tableName = "notes")
data class NoteEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val title: String,
    val content: String,
    val mode: String,
    val language: String?,
    val isFavorite: Boolean,
    val isDeleted: Boolean,
    val createdAt: Long,
    val updatedAt: Long,
    val tags: String,
)
