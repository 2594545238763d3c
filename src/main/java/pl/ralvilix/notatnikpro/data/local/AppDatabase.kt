/*
 * Room database with the notes table alone at schema version 1, reached through noteDao().
 */
package pl.ralvilix.notatnikpro.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [NoteEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun noteDao(): NoteDao
}
