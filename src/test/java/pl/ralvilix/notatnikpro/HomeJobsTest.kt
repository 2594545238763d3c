/*
 * Drives MainActivity through jobs 1 to 10 under Robolectric, as a user would. Each test seeds
 * normal notes into the app's database file, then taps, types, picks menu entries and answers
 * picker intents, and checks the listed cards. The database is opened only while seeding and is
 * closed before the app starts. Waiting uses the class's own polling loop, which sleeps and lets
 * Compose go idle so background work can finish. Nodes are found by resource text, content
 * description or test tag, so the expectations follow the app's own strings.
 */
package pl.ralvilix.notatnikpro

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayInputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.ralvilix.notatnikpro.data.local.AppDatabase
import pl.ralvilix.notatnikpro.data.local.NoteEntity
import pl.ralvilix.notatnikpro.data.repository.encodeTags

/** Jobs 1-10, run on MainActivity as a user would: taps, typing, menus, dialogs, picked files. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class HomeJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private var scenario: ActivityScenario<MainActivity>? = null

    private fun s(id: Int) = context.getString(id)

    private fun note(
        id: Long, title: String, content: String = "", favorite: Boolean = false,
        deleted: Boolean = false, createdAt: Long = id, updatedAt: Long = id, tags: List<String> = emptyList(),
    ) = NoteEntity(id, title, content, "NORMAL", null, favorite, deleted, createdAt, updatedAt, encodeTags(tags))

    /** Stores the notes in the app's database file, then starts the app. */
    private fun launch(vararg notes: NoteEntity) {
        // With no notes, nothing is written before the app starts.
        if (notes.isNotEmpty()) {
            val db = Room.databaseBuilder(context, AppDatabase::class.java, "notatnik_pro.db").build()
            runBlocking { db.noteDao().insertAll(notes.toList()) }
            // Closed before launch, so only the app has the database open while it runs.
            db.close()
        }
        relaunch()
    }

    private fun relaunch() {
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    @After
    fun close() {
        scenario?.close()
    }

    /** Lets the app run (main looper and background work) until [done], for up to 10 s. */
    private fun waitUntil(done: () -> Boolean) {
        // 100 rounds of 100 ms give the 10 s limit, and waitForIdle after each sleep lets the main
        // looper run queued work. On a timeout it returns quietly, and the caller's assertion then
        // fails.
        repeat(100) { if (done()) return else Thread.sleep(100).also { compose.waitForIdle() } }
    }

    private fun waitFor(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        waitUntil { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        // assertExists makes a timeout fail here, rather than at the later action.
        return compose.onAllNodes(matcher)[0].assertExists()
    }

    /**
     * Returns as soon as back is dispatched, so callers wait for the result on screen.
     */
    private fun back() = scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
    private fun confirm(text: String) = waitFor(hasText(text) and hasAnyAncestor(isDialog())).performClick()
    private fun click(text: String) = waitFor(hasText(text)).performClick()
    private fun tap(description: String) = waitFor(hasContentDescription(description)).performClick()
    /**
     * Requiring the Selected property picks a selectable option rather than another node with the
     * same text.
     */
    private fun radio(text: String) =
        waitFor(hasText(text) and SemanticsMatcher.keyIsDefined(SemanticsProperties.Selected))

    /** Titles of the listed cards, top to bottom, once the list equals [expected]. */
    private fun assertTitles(vararg expected: String) {
        val titles = {
            compose.onAllNodes(hasTestTag("note_item")).fetchSemanticsNodes()
                .map { it.config[SemanticsProperties.Text].first().text }
        }
        waitUntil { titles() == expected.toList() }
        assertEquals(expected.toList(), titles())
    }

    private fun search(query: String) {
        // onNode requires exactly one node with a set-text action, which is the search field here.
        compose.onNode(hasSetTextAction()).performTextReplacement(query)
        compose.onNode(hasSetTextAction()).performImeAction()
    }

    /** Opens the note and waits until Home has left the screen (its cards share the editor's icons). */
    private fun openNote(title: String) {
        click(title)
        waitUntil { compose.onAllNodes(hasTestTag("note_item")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun job1_listsNotesOfTheChosenModeNewestFirst() {
        launch(note(1, "Old"), note(2, "New"), note(3, "Gone", deleted = true))
        // Newest first by default, and the trashed note is not listed.
        assertTitles("New", "Old")
        radio(s(R.string.mode_developer)).performClick()
        waitFor(hasText(s(R.string.empty_notes_title)))
        // Every seed is a normal note, so Developer mode shows the empty state and no cards.
        assertTitles()
    }

    @Test
    fun job2_searchMatchesTitleContentAndTags() {
        launch(note(1, "Shopping", "milk"), note(2, "Plan", tags = listOf("work")), note(3, "Other", "rest"))
        // MILK matches the content "milk", so search ignores case.
        search("MILK")
        assertTitles("Shopping")
        compose.onNode(hasSetTextAction()).performTextReplacement("work")
        // The icon described by the search hint runs the search without an IME action, and the tag
        // "work" finds Plan.
        tap(s(R.string.search_hint))
        assertTitles("Plan")
        search("oth")
        assertTitles("Other")
        // A blank query lists everything again, by updatedAt (equal to the id) newest first: Other
        // (3), Plan (2), Shopping (1).
        search("   ")
        assertTitles("Other", "Plan", "Shopping")
    }

    @Test
    fun job3_filterChipsAllFavoritesTrash() {
        launch(note(1, "Liked", favorite = true), note(2, "Plain"), note(3, "Binned", deleted = true))
        // Favourite status does not reorder the list: Plain (updated 2) comes before Liked (1).
        assertTitles("Plain", "Liked")
        click(s(R.string.filter_favorites))
        assertTitles("Liked")
        click(s(R.string.filter_trash))
        assertTitles("Binned")
        click(s(R.string.filter_all))
        // The All filter leaves trashed notes out.
        assertTitles("Plain", "Liked")
    }

    @Test
    fun job4_sortChoiceIsKeptAcrossLaunches() {
        launch(note(1, "b", createdAt = 3), note(2, "c", createdAt = 1), note(3, "a", createdAt = 2))
        // The default sort uses updatedAt, equal to the id here: a (3), c (2), b (1).
        assertTitles("a", "c", "b")
        tap(s(R.string.action_sort))
        click(s(R.string.sort_title))
        // Sorting by title is ascending.
        assertTitles("a", "b", "c")
        relaunch()
        // After a restart the title sort still applies, so the choice was saved.
        assertTitles("a", "b", "c")
        tap(s(R.string.action_sort))
        click(s(R.string.sort_created))
        // Sorting by creation puts the newest first: b (3), a (2), c (1).
        assertTitles("b", "a", "c")
    }

    @Test
    fun job5_modeIsKeptAndTheFabMakesANoteOfThatMode() {
        launch()
        radio(s(R.string.mode_developer)).performClick()
        waitFor(hasText(s(R.string.mode_developer)) and isSelected())
        // After a relaunch the saved mode is still selected.
        relaunch()
        waitFor(hasText(s(R.string.mode_developer)) and isSelected())
        waitFor(hasTestTag("home_fab")).performClick()
        // Only a developer note has the language picker.
        waitFor(hasTestTag("editor_language"))
    }

    @Test
    fun job6_favoriteToggleOnACard() {
        launch(note(1, "Star me"), note(2, "Leave me"))
        // The ancestor matcher finds the star inside the Star me card, so the other card's star is
        // left alone.
        waitFor(hasContentDescription(s(R.string.action_favorite)) and hasAnyAncestor(hasText("Star me"))).performClick()
        waitFor(hasContentDescription(s(R.string.action_unfavorite)) and hasAnyAncestor(hasText("Star me")))
        click(s(R.string.filter_favorites))
        assertTitles("Star me")
    }

    @Test
    fun job7_trashRestoreDeleteForeverAndEmpty() {
        launch(note(1, "Kept"), note(2, "Back", deleted = true), note(3, "Purge", deleted = true), note(4, "Rest", deleted = true))
        click(s(R.string.filter_trash))
        // The trash lists by updatedAt, newest first: Rest (4), Purge (3), Back (2).
        assertTitles("Rest", "Purge", "Back")
        waitFor(hasContentDescription(s(R.string.action_restore)) and hasAnyAncestor(hasText("Back"))).performClick()
        assertTitles("Rest", "Purge")
        val purge = hasContentDescription(s(R.string.action_delete_forever)) and hasAnyAncestor(hasText("Purge"))
        waitFor(purge).performClick()
        // Cancel in the confirmation keeps the note.
        confirm(s(R.string.action_cancel))
        assertTitles("Rest", "Purge")
        waitFor(purge).performClick()
        confirm(s(R.string.action_delete_forever))
        assertTitles("Rest")
        tap(s(R.string.action_more))
        // Empty trash sits in the overflow menu and also needs a confirmation.
        click(s(R.string.action_empty_trash))
        confirm(s(R.string.action_empty_trash))
        waitFor(hasText(s(R.string.msg_trash_emptied)))
        waitFor(hasText(s(R.string.empty_trash_title)))
        click(s(R.string.filter_all))
        // Back, restored earlier, is listed again beside Kept, while all the purged notes are
        // gone.
        assertTitles("Back", "Kept")
    }

    /** Picks [uri] in the document picker the open-file button starts, once any snackbar has gone. */
    private fun pick(uri: Uri, bytes: ByteArray?) {
        // Moving Compose's clock on by 10 s lets the previous message expire before the next pick.
        compose.mainClock.advanceTimeBy(10_000)
        // With null, no stream is registered for the URI; the test expects that pick to end in the
        // open-failed message.
        if (bytes != null) shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        tap(s(R.string.action_open_file))
        scenario!!.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.action)
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
    }

    @Test
    fun job8_openFileMakesANoteOrSaysWhyNot() {
        launch(note(1, "Existing"))
        // These bytes must be refused as not text, with no note created.
        pick(Uri.parse("content://files/picture.png"), byteArrayOf(0x89.toByte(), 0x50, 0, 0, 0x0D))
        waitFor(hasText(s(R.string.msg_open_not_text)))
        // This content is also refused as not text.
        pick(Uri.parse("content://files/archive.zip"), "PK\u0003\u0004\u0000\u0000".toByteArray())
        waitFor(hasText(s(R.string.msg_open_not_text)))
        // 1 048 577 bytes, one over 1024 × 1024, are refused as too large even though every byte
        // is plain text.
        pick(Uri.parse("content://files/huge.txt"), ByteArray(1024 * 1024 + 1) { 'a'.code.toByte() })
        waitFor(hasText(s(R.string.msg_open_too_large)))
        pick(Uri.parse("content://files/missing.txt"), null)
        waitFor(hasText(s(R.string.msg_open_failed)))
        // None of the failed picks added a note.
        assertTitles("Existing")
        // Non-ASCII text, encoded by toByteArray's default UTF-8, opens straight into the editor
        // with its newline kept.
        pick(Uri.parse("content://files/letter.txt"), "Zażółć gęślą jaźń\nline 2".toByteArray())
        waitFor(hasTestTag("editor_content") and hasText("Zażółć gęślą jaźń\nline 2"))
    }

    @Test
    fun job9_overflowMenuOpensHelpSettingsAbout() {
        launch()
        tap(s(R.string.action_more))
        click(s(R.string.help_title))
        // Each destination is checked by a text only it shows, and back then returns to Home for
        // the next menu entry.
        waitFor(hasText(s(R.string.help_s1_title)))
        back()
        tap(s(R.string.action_more))
        click(s(R.string.settings_title))
        waitFor(hasText(s(R.string.settings_section_appearance)))
        back()
        tap(s(R.string.action_more))
        click(s(R.string.about_title))
        waitFor(hasTestTag("about_version"))
    }

    @Test
    fun job10_editorMessagesShowOnHome() {
        launch(note(1, "Doomed", "text"), note(2, "Stays"), note(3, "Old", deleted = true))
        // openNote waits until Home's cards are gone, because the cards share icon descriptions
        // with the editor and a tap could hit the wrong node.
        openNote("Doomed")
        tap(s(R.string.action_move_to_trash))
        waitFor(hasText(s(R.string.msg_moved_to_trash)))
        assertTitles("Stays")
        // The Undo in the message shown on Home puts Doomed back in the list.
        click(s(R.string.action_undo))
        assertTitles("Stays", "Doomed")
        click(s(R.string.filter_trash))
        openNote("Old")
        tap(s(R.string.action_delete_forever))
        confirm(s(R.string.action_delete_forever))
        waitFor(hasText(s(R.string.msg_deleted_permanently)))
        // Old was the only trashed note, so the trash now shows its empty state.
        waitFor(hasText(s(R.string.empty_trash_title)))
        // A message with nothing to undo offers no Undo.
        compose.onAllNodes(hasText(s(R.string.action_undo))).assertCountEquals(0)
    }
}
