/*
 * Holds a shared base that launches MainActivity and performs user actions through Compose
 * semantics, plus the Settings tests built on it. The base keeps one ActivityScenario and closes
 * it before each relaunch and after each test. Its helpers wait on semantics matchers, not on
 * fixed delays, because navigation and recomposition settle asynchronously. The Settings tests
 * check the theme by sampling drawn pixels, check that choices survive a relaunch, and run backup
 * export and import. For export and import they register in-memory streams on Robolectric's
 * content resolver, answer the document pickers the app starts with chosen URIs, and seed or clear
 * the app's Room database directly.
 */
package pl.ralvilix.notatnikpro

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pl.ralvilix.notatnikpro.data.local.AppDatabase
import pl.ralvilix.notatnikpro.data.local.NoteEntity

/** Starts MainActivity and drives it as a user would; shared by the Settings and Info jobs. */
abstract class ScreenJobsTest {
    /**
     * An empty compose rule is used because the activity is started by ActivityScenario rather
     * than by the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Null until relaunch(); the helpers that use onActivity need a launched scenario.
     */
    var scenario: ActivityScenario<MainActivity>? = null

    fun s(id: Int, vararg args: Any): String = context.getString(id, *args)

    /**
     * Closes any running activity first so only one instance is alive, which is how tests check
     * that settings persist across a restart.
     */
    fun relaunch() {
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    @After
    fun close() {
        scenario?.close()
    }

    fun waitFor(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        // Polls until at least one node matches and fails the test if none appears within ten
        // seconds.
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        // Returns the first node when several match, such as a label shown twice.
        return compose.onAllNodes(matcher)[0]
    }

    fun click(text: String) = waitFor(hasText(text)).performClick()
    fun tap(description: String) = waitFor(hasContentDescription(description)).performClick()
    fun back() {
        tap(s(R.string.action_back))
        // Waits for idle so the next lookup sees the screen reached after going back.
        compose.waitForIdle()
    }

    /** Scrolls the screen's list or column to [matcher]. */
    fun scrollTo(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        // Waits for idle first so the scrollable node found belongs to the current screen and not
        // to one that is still leaving.
        compose.waitForIdle()
        // Uses the first node that has a scroll action; this assumes the screen has one scrolling
        // container.
        waitFor(hasScrollAction()).performScrollToNode(matcher)
        return waitFor(matcher)
    }

    fun scrollClick(matcher: SemanticsMatcher) = scrollTo(matcher).performClick()

    fun openSettings() {
        tap(s(R.string.action_more))
        click(s(R.string.settings_title))
        waitFor(hasText(s(R.string.settings_section_appearance)))
    }

    /** Answers the picker the app has just started with [uri]; returns the picker's intent. */
    fun answerPicker(uri: Uri): Intent {
        // Must be called right after the app starts a picker; it reads the latest
        // startActivityForResult intent.
        lateinit var intent: Intent
        scenario!!.onActivity { activity ->
            intent = shadowOf(activity).nextStartedActivityForResult.intent
            // Delivers RESULT_OK with the URI as data, as if the user had picked that document.
            shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, Intent().setData(uri))
        }
        return intent
    }
}

/** Jobs 21-24: theme, wrap lines, language, backup export and import. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsJobsTest : ScreenJobsTest() {

    /**
     * Requiring the Selected property limits the match to a selectable option, not other text with
     * the same label.
     */
    private fun radio(text: String) =
        waitFor(hasText(text) and SemanticsMatcher.keyIsDefined(SemanticsProperties.Selected))

    /** Whether the screen's background, drawn as the user sees it, is dark. */
    private fun darkScreen(): Boolean {
        compose.waitForIdle()
        var dark = false
        scenario!!.onActivity { activity ->
            val view = activity.window.decorView
            // The bitmap is the size of the decor view, and drawing the view into it gives the
            // pixels the user would see.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // A single pixel near the bottom centre is sampled; luminance below 0.5 counts as
            // dark.
            dark = Color.luminance(bitmap.getPixel(view.width / 2, view.height - 40)) < 0.5f
        }
        return dark
    }

    @Test
    fun job21_themeRestylesTheWholeAppAndIsKept() {
        relaunch()
        assertEquals(false, darkScreen())
        openSettings()
        radio(s(R.string.theme_dark)).performClick()
        // Polls because the theme change applies only after recomposition.
        compose.waitUntil(10_000) { darkScreen() }
        back()
        waitFor(hasTestTag("home_fab"))
        assertTrue(darkScreen())
        // A restart must keep the dark theme, which shows the choice was stored and not just held
        // in memory.
        relaunch()
        waitFor(hasTestTag("home_fab"))
        assertTrue(darkScreen())
        openSettings()
        radio(s(R.string.theme_dark)).assertIsSelected()
        radio(s(R.string.theme_light)).performClick()
        compose.waitUntil(10_000) { !darkScreen() }
    }

    @Test
    fun job22_wrapLinesDefaultReachesTheEditor() {
        relaunch()
        openSettings()
        click(s(R.string.settings_wrap_lines))
        // After one click the wrap-lines switch must report off.
        waitFor(hasText(s(R.string.settings_wrap_lines)) and isOff())
        back()
        // The mode radio is on Home; the FAB then opens the editor for a new note in that mode.
        radio(s(R.string.mode_developer)).performClick()
        waitFor(hasText(s(R.string.mode_developer)) and isSelected())
        waitFor(hasTestTag("home_fab")).performClick()
        // The editor's wrap toggle starts off, matching the default just set in Settings.
        waitFor(hasContentDescription(s(R.string.action_wrap_lines))).assertIsOff()
    }

    @Test
    fun job23_languageChangesTheAppsTexts() {
        // A context set to Polish resolves the expected strings without depending on the app's
        // current locale.
        val polish = context.createConfigurationContext(
            Configuration(context.resources.configuration).apply { setLocale(Locale("pl")) })
        fun pl(id: Int) = polish.getString(id)
        relaunch()
        openSettings()
        // Language names are matched as literal text, since they are not read from resources.
        radio("Polski").performClick()
        waitFor(hasText(pl(R.string.settings_section_appearance)))
        radio("Polski").assertIsSelected()
        // Back now carries its Polish description, so the English helper back() cannot be used.
        tap(pl(R.string.action_back))
        waitFor(hasText(pl(R.string.filter_all)))
        // Polish must still be shown after a restart.
        relaunch()
        waitFor(hasText(pl(R.string.filter_all)))
        tap(pl(R.string.action_more))
        click(pl(R.string.settings_title))
        // Switches back to English, and the default-locale strings must return.
        radio("English").performClick()
        waitFor(hasText(s(R.string.settings_section_appearance)))
    }

    private fun seed(vararg titles: String) {
        // The file name must be the one the app opens, or the app would not see the seeded rows.
        val db = Room.databaseBuilder(context, AppDatabase::class.java, "notatnik_pro.db").build()
        runBlocking {
            // Ids run from 1 to n, which wipe(count) depends on to delete the same rows.
            db.noteDao().insertAll(titles.mapIndexed { i, t ->
                NoteEntity(i + 1L, t, "body of $t", "NORMAL", null, false, false, i + 1L, i + 1L, "")
            })
        }
        // Closes this connection so only the app's own database instance stays open.
        db.close()
    }

    private fun wipe(count: Int) {
        val db = Room.databaseBuilder(context, AppDatabase::class.java, "notatnik_pro.db").build()
        // Deletes ids 1..count one at a time, blocking until every delete is done.
        runBlocking { (1..count).forEach { db.noteDao().delete(it.toLong()) } }
        db.close()
    }

    private fun import(uri: Uri, bytes: ByteArray?) {
        // When bytes is null the URI gets no stream, so the app's read fails.
        if (bytes != null) shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        scrollClick(hasText(s(R.string.settings_backup_import)))
        // Import must open its picker with ACTION_OPEN_DOCUMENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, answerPicker(uri).action)
    }

    @Test
    fun job24_backupExportedThenImportedIntoAnEmptyApp() {
        seed("Alpha", "Beta", "Gamma")
        relaunch()
        openSettings()
        val file = Uri.parse("content://docs/backup.json")
        val written = ByteArrayOutputStream()
        // Whatever the app writes to this URI lands in the in-memory buffer read below.
        shadowOf(context.contentResolver).registerOutputStream(file, written)
        scrollClick(hasText(s(R.string.settings_backup_export)))
        val picker = answerPicker(file)
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.action)
        assertEquals("application/json", picker.type)
        waitFor(hasText(s(R.string.msg_backup_saved)))
        val json = written.toString(Charsets.UTF_8)
        // Each title must appear as a quoted JSON string in the written backup.
        listOf("Alpha", "Beta", "Gamma").forEach { assertTrue(json, json.contains("\"$it\"")) }

        // The activity is closed before the rows are deleted, so the relaunch below starts from an
        // empty list.
        scenario?.close()
        wipe(3)
        relaunch()
        waitFor(hasText(s(R.string.empty_notes_title)))
        openSettings()
        import(file, json.toByteArray())
        // The first import adds all three notes.
        waitFor(hasText(s(R.string.msg_import_done, 3)))
        import(file, json.toByteArray())
        // Importing the same backup again adds 0, so notes already present are not duplicated.
        waitFor(hasText(s(R.string.msg_import_done, 0)))
        back()
        listOf("Alpha", "Beta", "Gamma").forEach { waitFor(hasText(it)) }
        // Exactly three note items in the list confirm that no copies were made.
        assertEquals(3, compose.onAllNodes(hasTestTag("note_item")).fetchSemanticsNodes().size)
    }

    @Test
    fun backupErrorsAreReported() {
        relaunch()
        openSettings()
        import(Uri.parse("content://docs/broken.json"), "{\"not\": \"a backup\"".toByteArray())
        // Truncated JSON that is not a backup must be reported as invalid, which is a different
        // message from a read failure.
        waitFor(hasText(s(R.string.msg_import_invalid)))
        import(Uri.parse("content://docs/gone.json"), null)
        // A URI with no registered stream must give the generic import failure.
        waitFor(hasText(s(R.string.msg_import_failed)))
        scrollClick(hasText(s(R.string.settings_backup_export)))
        // A file URI inside a directory that does not exist cannot be written, so the export
        // reports failure.
        answerPicker(Uri.fromFile(File("/no-such-dir/backup.json")))
        waitFor(hasText(s(R.string.msg_backup_failed)))
    }
}
