/*
 * Renders the About page and starts the outside apps it offers: a mail app for contact and a
 * browser for the online privacy policy. The screen reads its version and debug flag from the
 * package manager and runs a one-time logo animation. A failed launch becomes a snackbar message
 * instead of a crash. Going back and opening the in-app policy are left to the caller's callbacks.
 */
package pl.ralvilix.notatnikpro.ui.screens.about

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import pl.ralvilix.notatnikpro.R
import pl.ralvilix.notatnikpro.ui.components.StrokeLogo

/** Contact address. No address of the app's maker is known, so it is on the reserved example domain. */
internal const val CONTACT_EMAIL = "contact@example.com"

/** Online privacy policy, also opened by the policy screen; on the reserved example domain too. */
internal const val PRIVACY_POLICY_URL = "https://example.com/privacy"

/**
 * Opens [PRIVACY_POLICY_URL] in a browser; false when no app on the device can show it.
 */
internal fun openPrivacyPolicyOnline(context: Context): Boolean = try {
    // The system resolves an ACTION_VIEW intent for an https URI to a browser; with none
    // installed, startActivity throws rather than returning.
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL)))
    true
} catch (e: ActivityNotFoundException) {
    // Only a missing handler is caught; the caller shows its own message when this returns false.
    false
}

/**
 * About screen: the drawn logo, name, version, contact e-mail and the privacy policy, in the app
 * or online.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreen(
    onBack: () -> Unit,
    onPrivacyPolicy: () -> Unit,
) {
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // versionName may be absent from the manifest, so a dash stands in for it.
    val version = remember(context) {
        // Flags 0 reads only the basic package info of the app's own package, versionName among
        // it.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "–"
    }
    // FLAG_DEBUGGABLE is one bit of applicationInfo.flags, set when the installed build is
    // debuggable, so masking and comparing with 0 tells debug from release at run time.
    val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    // The logo draws itself stroke by stroke once, each time the screen opens.
    val progress = remember { Animatable(0f) }
    // Keyed on Unit, the effect runs once per entry into composition and animates from 0 to 1 over
    // 1600 ms.
    LaunchedEffect(Unit) { progress.animateTo(1f, tween(1600)) }

    // These are read here because stringResource works only during composition, not inside the
    // onClick lambdas below that use them.
    val emailSubject = stringResource(R.string.about_email_subject)
    val emailBody = stringResource(R.string.about_email_body)
    val noEmailApp = stringResource(R.string.about_no_email_app)
    val noBrowser = stringResource(R.string.about_no_browser)

    // The Scaffold hosts the snackbar host that both failed-launch handlers post to.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.about_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack, modifier = Modifier.testTag(AboutTestTags.BACK)) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.about_navigate_back))
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // progress.value is read here, so the logo recomposes with every animation frame at a
            // fixed 112 dp.
            StrokeLogo(
                progress = progress.value,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(112.dp)
            )
            Text(
                text = stringResource(R.string.about_app_name),
                style = MaterialTheme.typography.headlineSmall
            )
            Text(
                text = stringResource(R.string.about_tagline),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center
            )
            // about_version_label takes the version as its format argument, so a versionName of
            // 1.2 fills its placeholder.
            Text(
                text = stringResource(R.string.about_version_label, version),
                style = MaterialTheme.typography.labelLarge,
                modifier = Modifier.testTag(AboutTestTags.VERSION)
            )
            // The debug line, in the error colour, appears only in debuggable builds.
            if (debuggable) {
                Text(
                    text = stringResource(R.string.about_debug_build),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.error
                )
            }

            // This item only shows the address and has no click handler; the button below does the
            // sending.
            ListItem(
                headlineContent = { Text(stringResource(R.string.about_contact_label)) },
                supportingContent = { Text(CONTACT_EMAIL) },
                leadingContent = { Icon(Icons.Filled.Email, contentDescription = null) },
                modifier = Modifier.fillMaxWidth()
            )
            // ACTION_SENDTO with a mailto: URI lets only e-mail apps answer; the address also goes
            // into EXTRA_EMAIL, which takes a String array, along with a preset subject and body.
            OutlinedButton(
                onClick = {
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$CONTACT_EMAIL")).apply {
                        putExtra(Intent.EXTRA_EMAIL, arrayOf(CONTACT_EMAIL))
                        putExtra(Intent.EXTRA_SUBJECT, emailSubject)
                        putExtra(Intent.EXTRA_TEXT, emailBody)
                    }
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // showSnackbar suspends until the snackbar is dismissed, so it runs in the
                        // remembered scope instead of inside the click handler.
                        scope.launch { snackbarHostState.showSnackbar(noEmailApp) }
                    }
                },
                modifier = Modifier.testTag(AboutTestTags.CONTACT)
            ) {
                Text(stringResource(R.string.about_contact_action))
            }

            // Opens the in-app policy through onPrivacyPolicy; the caller owns the navigation.
            ListItem(
                headlineContent = { Text(stringResource(R.string.about_privacy_in_app)) },
                supportingContent = { Text(stringResource(R.string.about_privacy_in_app_hint)) },
                leadingContent = { Icon(Icons.Filled.PrivacyTip, contentDescription = null) },
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClickLabel = stringResource(R.string.about_open_label), onClick = onPrivacyPolicy)
                    .testTag(AboutTestTags.PRIVACY_IN_APP)
            )
            ListItem(
                headlineContent = { Text(stringResource(R.string.about_privacy_online)) },
                supportingContent = { Text(stringResource(R.string.about_privacy_online_hint)) },
                leadingContent = { Icon(Icons.AutoMirrored.Filled.OpenInNew, contentDescription = null) },
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClickLabel = stringResource(R.string.about_open_label)) {
                        // A false result means no browser could take the link, so a snackbar
                        // explains instead.
                        if (!openPrivacyPolicyOnline(context)) {
                            scope.launch { snackbarHostState.showSnackbar(noBrowser) }
                        }
                    }
                    .testTag(AboutTestTags.PRIVACY_ONLINE)
            )

            Text(
                text = stringResource(R.string.about_copyright),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.outline,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 16.dp)
            )
        }
    }
}
