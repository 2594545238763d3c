package pl.ralvilix.notatnikpro

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onFirst
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as the launcher does (NotatnikApp, its Dagger component, MainActivity) and finds
 * the home screen; prints the texts it shows and saves a screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnHome() {
        val activity = rule.activity
        assert(activity.application is NotatnikApp)
        listOf(R.string.app_name, R.string.mode_normal, R.string.mode_developer, R.string.filter_all,
            R.string.filter_favorites, R.string.filter_trash, R.string.search_hint)
            .forEach { rule.onAllNodesWithText(activity.getString(it)).onFirst().assertIsDisplayed() }

        val texts = rule.onRoot(useUnmergedTree = true).fetchSemanticsNode().let { root ->
            generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }
                .flatten()
                .flatMap { node ->
                    (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
                        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text))
                }.toList()
        }
        println("Home shows: " + texts.joinToString(" | "))

        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        activity.runOnUiThread { view.draw(Canvas(bitmap)) }
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + File("target/home.png").absolutePath)
    }
}
