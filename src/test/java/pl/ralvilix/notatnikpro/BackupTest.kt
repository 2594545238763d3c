/*
 * Runs backup export and import through NoteRepositoryImpl over fresh in-memory Room databases,
 * with the app's Json and a clock that always returns 7. Each test builds its stores with
 * repository(), which records every database so the After hook can close them all. Notes are
 * compared after stored() zeroes their ids and sorts them by creation time. An import returns the
 * number of notes it actually added, so notes already in the store or repeated in the file add
 * nothing, and a rejected file must leave the store empty.
 */
package pl.ralvilix.notatnikpro

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.ralvilix.notatnikpro.data.local.AppDatabase
import pl.ralvilix.notatnikpro.data.local.RoomNoteLocalDataSource
import pl.ralvilix.notatnikpro.data.repository.NoteRepositoryImpl
import pl.ralvilix.notatnikpro.di.AppModule
import pl.ralvilix.notatnikpro.domain.model.Note
import pl.ralvilix.notatnikpro.domain.model.NoteMode
import pl.ralvilix.notatnikpro.domain.repository.InvalidBackupException
import pl.ralvilix.notatnikpro.util.TimeProvider

/** Backup export and import on the real repository over Room, with the app's Json. */
@RunWith(RobolectricTestRunner::class)
class BackupTest {
    /**
     * Every database opened by repository(); all of them are closed together after each test.
     */
    private val dbs = mutableListOf<AppDatabase>()

    private fun repository(): NoteRepositoryImpl {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
            .allowMainThreadQueries().build().also { dbs += it }
        // The clock always returns 7, which is why the exported JSON must contain exportedAt 7.
        return NoteRepositoryImpl(RoomNoteLocalDataSource(db.noteDao()), AppModule.provideJson(), TimeProvider { 7L })
    }

    @After
    fun close() = dbs.forEach { it.close() }

    /**
     * Ids are zeroed because generated ids need not match between two stores, and sorting by
     * createdAt gives both lists the same order.
     */
    private suspend fun NoteRepositoryImpl.stored() = observeAll().first().map { it.copy(id = 0) }.sortedBy { it.createdAt }

    @Test
    fun exportedNotesArriveOnceInAnotherStore() = runBlocking {
        val source = repository()
        source.save(Note(title = "Kod", content = "select 1", mode = NoteMode.DEVELOPER, language = "sql",
            isFavorite = true, createdAt = 1, updatedAt = 2, tags = listOf("db", "pg")))
        source.save(Note(title = "Kosz", content = "x", mode = NoteMode.NORMAL, isDeleted = true, createdAt = 3, updatedAt = 4))
        val json = source.exportBackup()
        assertTrue(json.contains("\"exportedAt\": 7"))

        val target = repository()
        // This note has the backup's trashed note's title, content, mode and createdAt, but a
        // different updatedAt and no trash flag. The import adding only 1 of 2 notes and leaving 2
        // in the store shows this note counts as already present.
        target.save(Note(title = "Kosz", content = "x", mode = NoteMode.NORMAL, createdAt = 3, updatedAt = 9))
        assertEquals(1, target.importBackup(json))
        // Importing the same file a second time adds nothing.
        assertEquals(0, target.importBackup(json))
        assertEquals(source.stored().first(), target.stored().first())
        assertEquals(2, target.stored().size)
    }

    @Test
    fun olderFilesDecodeWithDefaultsAndRepeatsInAFileCountOnce() = runBlocking {
        val repo = repository()
        // The note has an unknown mode value and an unknown key. The expected stored note shows
        // the mode falling back to NORMAL, the extra key ignored, and missing fields taking
        // defaults.
        val note = """{"title":"T","content":"c","mode":"GONE","createdAt":5,"updatedAt":6,"extra":1}"""
        assertEquals(1, repo.importBackup("""{"exportedAt":1,"notes":[$note,$note]}"""))
        assertEquals(listOf(Note(title = "T", content = "c", mode = NoteMode.NORMAL, createdAt = 5, updatedAt = 6)), repo.stored())
    }

    @Test
    fun wrongAppNewerVersionAndBrokenJsonAreRejected() = runBlocking {
        val repo = repository()
        listOf(
            """{"app":"Other","version":1,"exportedAt":1,"notes":[]}""",
            """{"app":"NotatnikPro","version":2,"exportedAt":1,"notes":[]}""",
            """{"app":"NotatnikPro","version":1,"exportedAt":1,"notes":[""",
            """{"exportedAt":1,"notes":[{"title":"no dates"}]}""",
            """[]""",
        ).forEach { bad ->
            assertThrows(bad, InvalidBackupException::class.java) { runBlocking { repo.importBackup(bad) } }
        }
        // Not even a file that fails partway may leave notes behind.
        assertTrue(repo.stored().isEmpty())
    }
}
