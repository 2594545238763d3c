/*
 * Checks data-layer rules against real storage: note saves and trash use cases over an in-memory
 * Room database, and settings kept by DataStore in a preferences file. The first test drives one
 * mutable clock shared by the repository and SaveNoteUseCase, so it can move time between saves.
 * The second test opens the same file with a new DataStore and scope for every step, so each read
 * sees only what an earlier step wrote to disk.
 */
package pl.ralvilix.notatnikpro

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.ralvilix.notatnikpro.data.local.AppDatabase
import pl.ralvilix.notatnikpro.data.local.RoomNoteLocalDataSource
import pl.ralvilix.notatnikpro.data.repository.NoteRepositoryImpl
import pl.ralvilix.notatnikpro.data.repository.SettingsRepositoryImpl
import pl.ralvilix.notatnikpro.di.AppModule
import pl.ralvilix.notatnikpro.domain.model.Note
import pl.ralvilix.notatnikpro.domain.model.NoteMode
import pl.ralvilix.notatnikpro.domain.model.SortOption
import pl.ralvilix.notatnikpro.domain.usecase.EmptyTrashUseCase
import pl.ralvilix.notatnikpro.domain.usecase.MoveToTrashUseCase
import pl.ralvilix.notatnikpro.domain.usecase.RestoreNoteUseCase
import pl.ralvilix.notatnikpro.domain.usecase.SaveNoteUseCase

/** Rules of the data layer the Home and editor jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class DataTest {

    @Test
    fun savesKeepTheIdAndCreationTimeWhileTrashRulesTouchOnlyTheirNotes() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
        // The repository and the use case read this same variable. Raising it to 200 before the
        // edit shows which timestamp a save changes.
        var now = 100L
        val repo = NoteRepositoryImpl(RoomNoteLocalDataSource(db.noteDao()), AppModule.provideJson()) { now }
        val save = SaveNoteUseCase(repo) { now }

        val first = save(Note(title = "A", content = "1", mode = NoteMode.NORMAL))
        val other = save(Note(title = "B", content = "2", mode = NoteMode.NORMAL))
        now = 200L
        val edited = save(first.copy(content = "1b"))
        assertEquals(first.id, edited.id)
        // The expected note keeps the id and the createdAt of 100 from the first save. Only the
        // content changes, and updatedAt becomes 200.
        assertEquals(first.copy(content = "1b", updatedAt = 200), repo.get(first.id))

        MoveToTrashUseCase(repo)(first.id)
        MoveToTrashUseCase(repo)(other.id)
        RestoreNoteUseCase(repo)(other.id)
        // Only the first note is still in the trash when it is emptied. The other note must equal
        // the value save returned, so trashing and restoring it left its fields as saved.
        EmptyTrashUseCase(repo)()
        assertEquals(listOf(other), repo.observeAll().first())
        db.close()
    }

    @Test
    fun settingsPersistInTheFileAndUnknownValuesFallBack() = runBlocking {
        val file = File(ApplicationProvider.getApplicationContext<android.content.Context>().filesDir, "s.preferences_pb")
        // Opens a DataStore on the shared file in a fresh scope and runs block. It then cancels
        // and joins that scope, because DataStore allows only one active instance per file and the
        // next call opens the same file again.
        suspend fun <T> withSettings(block: suspend (SettingsRepositoryImpl) -> T): T {
            val scope = CoroutineScope(Dispatchers.IO + Job())
            val store = PreferenceDataStoreFactory.create(scope = scope) { file }
            return block(SettingsRepositoryImpl(store)).also { scope.coroutineContext[Job]!!.cancelAndJoin() }
        }
        // A new file gives the defaults: sort UPDATED_DESC and mode NORMAL.
        withSettings { assertEquals(SortOption.UPDATED_DESC to NoteMode.NORMAL, it.sortOption.first() to it.appMode.first()) }
        withSettings { it.setSortOption(SortOption.TITLE_ASC); it.setAppMode(NoteMode.DEVELOPER) }
        withSettings { assertEquals(SortOption.TITLE_ASC to NoteMode.DEVELOPER, it.sortOption.first() to it.appMode.first()) }
        val scope = CoroutineScope(Dispatchers.IO + Job())
        // Writes, past the repository, a sort value that names no SortOption entry.
        PreferenceDataStoreFactory.create(scope = scope) { file }.edit { it[stringPreferencesKey("sort_option")] = "RENAMED" }
        scope.coroutineContext[Job]!!.cancelAndJoin()
        // The unknown stored value reads back as the default sort instead of failing.
        withSettings { assertEquals(SortOption.UPDATED_DESC, it.sortOption.first()) }
    }
}
