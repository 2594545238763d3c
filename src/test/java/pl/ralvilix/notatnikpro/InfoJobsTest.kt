/*
 * Drives the running app through Help, About and the privacy policy, reached from Settings or from
 * Home's overflow menu, and checks the texts and outgoing intents each screen produces. Each test
 * relaunches MainActivity through the inherited helpers and walks screens in order, so a step only
 * works once the one before it has navigated there. Intents the app starts are read back from
 * Robolectric's shadow of the activity. Once noOtherApps() runs, the device can resolve no outside
 * app, which makes the same buttons fall back to their error messages.
 */
package pl.ralvilix.notatnikpro

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.ralvilix.notatnikpro.ui.screens.about.AboutTestTags

/** Jobs 25-28: Help, About and the privacy policy, reached from Settings and Home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class InfoJobsTest : ScreenJobsTest() {

    /**
     * Waits up to the base class's ten seconds for a node with this test tag and returns the first
     * match.
     */
    private fun tag(tag: String) = waitFor(hasTestTag(tag))

    /**
     * Returns the intent the activity most recently started, taken from Robolectric's record of
     * started activities.
     */
    private fun startedIntent(): Intent {
        lateinit var intent: Intent
        // onActivity runs the block on the main thread before returning, so the lateinit var is
        // set by the time it is read.
        scenario!!.onActivity { intent = shadowOf(it).nextStartedActivity }
        return intent
    }

    /** Makes the device have no app for intents the app starts outside itself. */
    private fun noOtherApps() = shadowOf(context as Application).checkActivities(true)

    @Test
    fun job25_settingsOpensHelpAboutAndPrivacy() {
        relaunch()
        openSettings()
        scrollClick(hasText(s(R.string.help_title)))
        waitFor(hasText(s(R.string.help_s1_title)))
        back()
        scrollClick(hasText(s(R.string.about_title)))
        tag(AboutTestTags.VERSION)
        // Leaves About through its own tagged back button rather than back(), which looks for the
        // shared back content description.
        tag(AboutTestTags.BACK).performClick()
        scrollClick(hasText(s(R.string.privacy_title)))
        waitFor(hasText(s(R.string.privacy_updated)))
        back()
        // Landing on the info section heading shows that each screen returned to Settings.
        waitFor(hasText(s(R.string.settings_section_info)))
    }

    @Test
    fun job26_helpShowsEverySection() {
        relaunch()
        tap(s(R.string.action_more))
        click(s(R.string.help_title))
        // Scrolling to the first and ninth sections and to a body in between proves the whole list
        // renders and scrolls to its end.
        listOf(R.string.help_s1_title, R.string.help_s5_body, R.string.help_s9_title, R.string.help_s9_body)
            .forEach { scrollTo(hasText(s(it))) }
        back()
        // The Home FAB showing again proves that back from Help returns to Home.
        tag("home_fab")
    }

    @Test
    fun job27_aboutVersionContactAndPrivacy() {
        relaunch()
        tap(s(R.string.action_more))
        click(s(R.string.about_title))
        // The expected label is built from the installed package's versionName, with a dash used
        // when versionName is null.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "–"
        waitFor(hasTestTag(AboutTestTags.VERSION) and hasText(s(R.string.about_version_label, version)))

        tag(AboutTestTags.CONTACT).performClick()
        val mail = startedIntent()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The contact button must start a SENDTO intent with a mailto address and a subject from
        // resources.
        assertEquals("mailto:contact@example.com", mail.dataString)
        assertEquals(s(R.string.about_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT))

        tag(AboutTestTags.PRIVACY_ONLINE).performClick()
        val web = startedIntent()
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://example.com/privacy", web.dataString)

        tag(AboutTestTags.PRIVACY_IN_APP).performClick()
        waitFor(hasText(s(R.string.privacy_updated)))
        back()

        // From here on, starting the mail and browser intents fails, so each button must show its
        // fallback message instead of leaving the screen.
        noOtherApps()
        tag(AboutTestTags.CONTACT).performClick()
        waitFor(hasText(s(R.string.about_no_email_app)))
        tag(AboutTestTags.PRIVACY_ONLINE).performClick()
        waitFor(hasText(s(R.string.about_no_browser)))

        tag(AboutTestTags.BACK).performClick()
        tag("home_fab")
    }

    @Test
    fun job28_privacyPolicySectionsDateAndOnlineVersion() {
        relaunch()
        tap(s(R.string.action_more))
        click(s(R.string.about_title))
        tag(AboutTestTags.PRIVACY_IN_APP).performClick()
        waitFor(hasText(s(R.string.privacy_updated)))
        listOf(R.string.privacy_s1_title, R.string.privacy_s4_body, R.string.privacy_s8_title, R.string.privacy_s8_body)
            .forEach { scrollTo(hasText(s(it))) }
        scrollClick(hasText(s(R.string.privacy_open_online)))
        // The link at the end of the in-app policy must open the same online address as the About
        // screen's button.
        assertEquals("https://example.com/privacy", startedIntent().dataString)
        back()
        // Back from the policy returns to About, not Home, which the version tag confirms.
        tag(AboutTestTags.VERSION)
    }
}
