/*
 * Drives MainActivity through jobs 11 to 20 under Robolectric on a tall phone screen. Each test
 * seeds notes straight into the app's database file, then checks both what the screen shows and
 * what the DAO holds afterwards. The db field opens that file once per test, and launch inserts
 * the seeds and restarts the activity. If any seed has a language, launch also switches to
 * Developer mode so those notes are listed. The screen helpers wait up to ten seconds for a
 * matching semantics node before acting, because loading, saving and messages finish
 * asynchronously. The After hook closes the activity before the database.
 */
package pl.ralvilix.notatnikpro

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextInputSelection
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextRange
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.ralvilix.notatnikpro.data.local.AppDatabase
import pl.ralvilix.notatnikpro.data.local.NoteEntity

/** Jobs 11-20, run on MainActivity as a user would, with the notes in the app's database. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class EditorJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Uses the file name the app opens, so the rows inserted here are the ones MainActivity reads.
     * It stays open for stored() and is closed in close().
     */
    private val db = Room.databaseBuilder(context, AppDatabase::class.java, "notatnik_pro.db").build()
    private var scenario: ActivityScenario<MainActivity>? = null

    /**
     * Resolves string resources with format arguments, so the expected texts come from the app's
     * own resources.
     */
    private fun s(id: Int, vararg args: Any) = context.getString(id, *args)

    /** A note; a [language] makes it a developer note. */
    private fun note(id: Long, title: String, content: String, language: String? = null, deleted: Boolean = false) =
        NoteEntity(id, title, content, if (language == null) "NORMAL" else "DEVELOPER", language, false, deleted, id, id, "")

    /**
     * The notes are inserted before the activity starts, so the first list it loads already holds
     * them.
     */
    private fun launch(vararg notes: NoteEntity) {
        runBlocking { db.noteDao().insertAll(notes.toList()) }
        relaunch()
        // Developer notes are listed in Developer mode.
        if (notes.any { it.language != null }) developerMode()
    }

    /**
     * Closes any running activity first so only one MainActivity is alive. The job 20 test also
     * calls this to check what survives a restart.
     */
    private fun relaunch() {
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    @After
    fun close() {
        scenario?.close()
        db.close()
    }

    /**
     * Captures the running activity through onActivity, for Robolectric shadow checks from the
     * test thread.
     */
    private fun activity(): Activity {
        var current: Activity? = null
        scenario!!.onActivity { current = it }
        return current!!
    }

    private fun stored() = runBlocking { db.noteDao().getAll() }

    /**
     * Polls the whole semantics tree until at least one node matches, then returns the first match
     * in tree order.
     */
    private fun waitFor(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodes(matcher)[0]
    }

    /**
     * The opposite wait: it returns once no node matches, and throws if one still does after ten
     * seconds.
     */
    private fun gone(matcher: SemanticsMatcher) =
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isEmpty() }

    /**
     * Requiring the Selected property picks the mode option rather than another node with the same
     * text. The second wait holds the test until the switch has taken effect.
     */
    private fun developerMode() {
        waitFor(hasText(s(R.string.mode_developer)) and SemanticsMatcher.keyIsDefined(SemanticsProperties.Selected))
            .performClick()
        waitFor(hasText(s(R.string.mode_developer)) and isSelected())
    }

    private fun click(text: String) = waitFor(hasText(text) and hasClickAction()).performClick()
    private fun tap(description: String) = waitFor(hasContentDescription(description)).performClick()
    private fun field(tag: String) = waitFor(hasTestTag(tag))
    /**
     * The editor content's current text, including its span styles, for checking both the text and
     * the highlighting.
     */
    private fun content() = field("editor_content").fetchSemanticsNode().config[SemanticsProperties.EditableText]

    /**
     * Waiting for the title field proves the editor opened, and waitForIdle lets the loaded note
     * settle before the test types.
     */
    private fun open(title: String) {
        click(title)
        field("editor_title")
        compose.waitForIdle()
    }

    /**
     * Presses system back on the UI thread, then waits for Home's FAB. This way the editor's exit
     * path, including the save on back, has run before the next step.
     */
    private fun back() {
        compose.runOnUiThread { scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
        waitFor(hasTestTag("home_fab"))
        compose.waitForIdle()
    }

    /**
     * Reads the first text of each note card, top to bottom. The wait sits in runCatching so a
     * timeout falls through to assertEquals, which reports the expected and actual lists.
     */
    private fun assertTitles(vararg expected: String) {
        val titles = {
            compose.onAllNodes(hasTestTag("note_item")).fetchSemanticsNodes()
                .map { it.config[SemanticsProperties.Text].first().text }
        }
        runCatching { compose.waitUntil(10_000) { titles() == expected.toList() } }
        assertEquals(expected.toList(), titles())
    }

    @Test
    fun job11_newAndExistingNotesAutosaveAndBackSaves() {
        launch(note(1, "First", "one"), note(2, "Second", "two"))
        // The FAB opens a blank new note.
        waitFor(hasTestTag("home_fab")).performClick()
        field("editor_title").performTextInput("Fresh")
        field("editor_content").performTextInput("hello")
        // Autosave after half a second without edits, while the editor stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        compose.waitUntil(10_000) { stored().any { it.title == "Fresh" && it.content == "hello" } }
        field("editor_content").performTextInput(" world")
        // An explicit save shows both a message and a saved status, and the stored content then
        // includes the second input.
        tap(s(R.string.action_save))
        waitFor(hasText(s(R.string.msg_saved)))
        waitFor(hasText(s(R.string.status_saved)))
        assertEquals("hello world", stored().single { it.title == "Fresh" }.content)
        back()
        // The list is most recently updated first, the default sort, so the note just saved is on
        // top of seeds with updatedAt 1 and 2.
        assertTitles("Fresh", "Second", "First")
        open("First")
        // Only the title changes, and pressing back alone saves it, which moves First to the top.
        field("editor_title").performTextReplacement("First edited")
        back()
        assertTitles("First edited", "Fresh", "Second")
        // A blank new note closes without leaving a note behind.
        waitFor(hasTestTag("home_fab")).performClick()
        field("editor_title")
        back()
        assertTitles("First edited", "Fresh", "Second")
        // Still three rows, so the blank note was never stored.
        assertEquals(3, stored().size)
    }

    @Test
    fun job12_moveToTrashThenRestoreAndDeleteForever() {
        // Old starts in the trash, so only Keep and Bin are listed at first.
        launch(note(1, "Keep", "a"), note(2, "Bin", "b"), note(3, "Old", "c", deleted = true))
        open("Bin")
        tap(s(R.string.action_move_to_trash))
        waitFor(hasText(s(R.string.msg_moved_to_trash)))
        assertTitles("Keep")
        click(s(R.string.filter_trash))
        open("Bin")
        // A note opened from the trash shows the trash banner with a restore action, and restoring
        // removes the banner.
        waitFor(hasText(s(R.string.trash_banner)))
        click(s(R.string.action_restore))
        waitFor(hasText(s(R.string.msg_restored)))
        gone(hasText(s(R.string.trash_banner)))
        back()
        // Home keeps the trash filter after back, so only Old remains there once Bin is restored.
        assertTitles("Old")
        open("Old")
        tap(s(R.string.action_delete_forever))
        // The first tap only opens a confirmation. The dialog's button with the same text does the
        // deletion, hence the dialog-ancestor matcher.
        waitFor(hasText(s(R.string.action_delete_forever)) and hasAnyAncestor(isDialog())).performClick()
        waitFor(hasText(s(R.string.msg_deleted_permanently)))
        // Old is gone for good, while Bin is stored again beside Keep.
        assertEquals(listOf("Bin", "Keep"), stored().map { it.title }.sorted())
    }

    @Test
    fun job13_favoriteStar() {
        launch(note(1, "Liked", "a"), note(2, "Plain", "b"))
        open("Liked")
        tap(s(R.string.action_favorite))
        // The button's description flips to unfavorite once the new state is shown.
        waitFor(hasContentDescription(s(R.string.action_unfavorite)))
        back()
        click(s(R.string.filter_favorites))
        assertTitles("Liked")
        open("Liked")
        tap(s(R.string.action_unfavorite))
        back()
        // After unfavoriting, the favorites filter shows its empty state and no stale card.
        waitFor(hasText(s(R.string.empty_favorites_title)))
    }

    @Test
    fun job14_exportInTheChosenFormatToThePickedFile() {
        launch(note(1, "Data", "{\"a\": 1}", language = "json"), note(2, "Other", "x", language = "sql"))
        open("Data")
        tap(s(R.string.action_export))
        // The language's format is preselected; the user takes .txt instead.
        waitFor(hasText(".json")).assertIsSelected()
        click(".txt")
        // The dialog-ancestor matcher makes sure the dialog's Export button is clicked, not the
        // toolbar action with the same name.
        waitFor(hasText(s(R.string.action_export)) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        val uri = Uri.parse("content://docs/data.txt")
        val written = ByteArrayOutputStream()
        // Registers written as the output stream for uri, so the bytes the app writes can be read
        // back.
        shadowOf(context.contentResolver).registerOutputStream(uri, written)
        scenario!!.onActivity { activity ->
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, started.intent.action)
            assertEquals("text/plain", started.intent.type)
            // The suggested name is the title plus the chosen extension, and the MIME type follows
            // .txt, not the note's json language.
            assertEquals("Data.txt", started.intent.getStringExtra(Intent.EXTRA_TITLE))
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
        waitFor(hasText(s(R.string.msg_exported)))
        // The content is written exactly as stored, with no format conversion.
        assertEquals("{\"a\": 1}", written.toString("UTF-8"))
    }

    @Test
    fun job15_shareAsAttachmentAndItsFailure() {
        launch(note(1, "Query", "SELECT 1;", language = "sql"), note(2, "Empty", "", language = "sql"))
        open("Query")
        tap(s(R.string.action_share))
        // The attachment is prepared off the main thread.
        compose.waitUntil(10_000) { shadowOf(activity()).peekNextStartedActivity() != null }
        scenario!!.onActivity { activity ->
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            @Suppress("DEPRECATION")
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            // Both the MIME type and the file extension come from the note's language, sql.
            assertEquals("application/sql", send.type)
            assertEquals("Query", send.getStringExtra(Intent.EXTRA_SUBJECT))
            @Suppress("DEPRECATION")
            val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            // The stream is a FileProvider URI under the shared path, named after the title, and
            // reading it back returns the note's content.
            assertEquals("content://pl.ralvilix.notatnikpro.fileprovider/shared/Query.sql", uri.toString())
            assertEquals("SELECT 1;", activity.contentResolver.openInputStream(uri)!!.reader().readText())
        }
        // With no app to take it, the share says it failed.
        shadowOf(context as android.app.Application).checkActivities(true)
        tap(s(R.string.action_share))
        waitFor(hasText(s(R.string.msg_share_failed)))
        back()
        // A blank note has nothing to share: nothing starts, no message.
        open("Empty")
        tap(s(R.string.action_share))
        compose.waitForIdle()
        scenario!!.onActivity { assertNull(shadowOf(it).nextStartedActivity) }
    }

    @Test
    fun job16_statsBar() {
        launch(note(1, "Words", "ab cd\nef"), note(2, "Other", "x"))
        open("Words")
        // For "ab cd\nef" the expected counts are 8 characters, 3 words and 2 lines, passed to
        // stats_format in that order.
        waitFor(hasTestTag("editor_stats") and hasText(s(R.string.stats_format, 8, 3, 2)))
        back()
        // A normal note's bar shows only the counts. A new note in Developer mode adds the cursor
        // position, as the exact text match below requires.
        developerMode()
        waitFor(hasTestTag("home_fab")).performClick()
        field("editor_content").performTextInput("x = 1\ny")
        // "x = 1\ny" has 7 characters, 4 words (x, =, 1, y) and 2 lines.
        val counts = s(R.string.stats_format, 7, 4, 2)
        waitFor(hasTestTag("editor_stats") and hasText("$counts  ·  ${s(R.string.stats_cursor, 2, 2)}"))
        field("editor_content").performTextInputSelection(TextRange(3))
        waitFor(hasTestTag("editor_stats") and hasText("$counts  ·  ${s(R.string.stats_cursor, 1, 4)}"))
    }

    @Test
    fun job17_languagePickerHighlightsAndIsSaved() {
        launch(note(1, "Script", "var n = 42", language = "plain"), note(2, "Other", "x", language = "plain"))
        open("Script")
        // As a plain note it has no highlighting spans.
        assertEquals(emptyList<Any>(), content().spanStyles)
        field("editor_language").performClick()
        click("JavaScript")
        // "var" is a keyword and "42" a number, each in its own colour.
        compose.waitUntil(10_000) { content().spanStyles.map { it.start to it.end } == listOf(0 to 3, 8 to 10) }
        val (keyword, number) = content().spanStyles.map { it.item.color }
        assertNotEquals(keyword, number)
        back()
        open("Script")
        // Reopening the note still shows JavaScript, so the pick was saved on back.
        waitFor(hasTestTag("editor_language") and hasText("JavaScript"))
    }

    @Test
    fun job18_undoRedoAutoIndentAndSnippets() {
        launch(note(1, "Fn", "f() {}", language = "javascript"), note(2, "Other", "x", language = "javascript"))
        open("Fn")
        // Puts the cursor at 5, between the braces of "f() {}", so the Enter below goes through
        // auto-indent.
        field("editor_content").performTextInputSelection(TextRange(5))
        field("editor_content").performTextInput("\n")
        // The braces are split: a new line with a four-space indent, then the closer on its own
        // line.
        compose.waitUntil(10_000) { content().text == "f() {\n    \n}" }
        // One undo removes the newline and its indent together, and redo restores both.
        tap(s(R.string.action_undo))
        compose.waitUntil(10_000) { content().text == "f() {}" }
        tap(s(R.string.action_redo))
        compose.waitUntil(10_000) { content().text == "f() {\n    \n}" }
        click(s(R.string.action_snippets))
        click("console.log")
        // The snippet lands at the indented cursor inside the braces.
        compose.waitUntil(10_000) { content().text == "f() {\n    console.log();\n}" }
        back()
        // Back stored the snippet edit in the database.
        assertEquals("f() {\n    console.log();\n}", stored().single { it.id == 1L }.content)
    }

    @Test
    fun job19_findAndReplace() {
        launch(note(1, "Pets", "cat Cat cat", language = "plain"), note(2, "Other", "cat", language = "plain"))
        open("Pets")
        tap(s(R.string.action_find_replace))
        field("find_query").performTextInput("cat")
        val count = { text: String -> waitFor(hasTestTag("find_count") and hasText(text)) }
        // 0/3 means three matches are found but none is current yet. The match count shows that
        // matching ignores case by default.
        count("0/3")
        tap(s(R.string.find_next))
        // Next goes to the first match, and previous from the first wraps to the last, 3/3.
        count("1/3")
        tap(s(R.string.find_previous))
        count("3/3")
        click(s(R.string.find_match_case))
        // With match case on, Cat drops out. The last cat stays current and is now number 2 of 2.
        count("2/2")
        field("find_replacement").performTextInput("dog")
        // Replaces only the current match, the last cat, which leaves one match.
        click(s(R.string.replace_one))
        compose.waitUntil(10_000) { content().text == "cat Cat dog" }
        count("1/1")
        click(s(R.string.replace_all))
        // Replace all reports how many it changed, here the one left.
        waitFor(hasText(s(R.string.msg_replaced_count, 1)))
        compose.waitUntil(10_000) { content().text == "dog Cat dog" }
        field("find_query").performTextReplacement("zebra")
        tap(s(R.string.find_next))
        // With no match, next says so in a message.
        waitFor(hasText(s(R.string.msg_no_matches)))
    }

    @Test
    fun job19_findAndReplaceInANormalNote() {
        launch(note(1, "Pets", "cat and cat"))
        open("Pets")
        tap(s(R.string.action_find_replace))
        field("find_query").performTextInput("cat")
        // Find and replace is offered for a normal note as well.
        waitFor(hasTestTag("find_count") and hasText("0/2"))
        field("find_replacement").performTextInput("dog")
        click(s(R.string.replace_all))
        waitFor(hasText(s(R.string.msg_replaced_count, 2)))
        compose.waitUntil(10_000) { content().text == "dog and dog" }
    }

    @Test
    fun job19_replaceAllInATrashedNoteChangesNothingAndSaysNothing() {
        // The only seed is trashed and has a language, so launch switches to Developer mode before
        // the trash filter is chosen.
        launch(note(1, "Pets", "cat and cat", language = "plain", deleted = true))
        click(s(R.string.filter_trash))
        open("Pets")
        tap(s(R.string.action_find_replace))
        field("find_query").performTextInput("cat")
        field("find_replacement").performTextInput("dog")
        click(s(R.string.replace_all))
        compose.waitForIdle()
        // No replace-count message appears and the text is unchanged, so replace all does not edit
        // a trashed note.
        assertEquals(0, compose.onAllNodes(hasText(s(R.string.msg_replaced_count, 2))).fetchSemanticsNodes().size)
        assertEquals("cat and cat", content().text)
    }

    @Test
    fun job20_wrapLinesIsKept() {
        launch(note(1, "Long", "x".repeat(300), language = "plain"), note(2, "Other", "y", language = "plain"))
        open("Long")
        val wrap = hasContentDescription(s(R.string.action_wrap_lines))
        // Wrapping starts on, and one tap turns it off.
        waitFor(wrap).assertIsOn().performClick()
        waitFor(wrap and isOff())
        // After a full restart the same note still shows wrapping off, so the choice outlives the
        // activity.
        relaunch()
        open("Long")
        waitFor(wrap and isOff())
    }
}
