package pl.ralvilix.notatnikpro.ui.screens.about

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import pl.ralvilix.notatnikpro.R

/**
 * Private, so only this file can build or read these sections.
 */
private data class PolicySection(val title: Int, val body: Int)

/** Shown top to bottom in this order. */
private val policySections = listOf(
    PolicySection(R.string.privacy_s1_title, R.string.privacy_s1_body),
    PolicySection(R.string.privacy_s2_title, R.string.privacy_s2_body),
    PolicySection(R.string.privacy_s3_title, R.string.privacy_s3_body),
    PolicySection(R.string.privacy_s4_title, R.string.privacy_s4_body),
    PolicySection(R.string.privacy_s5_title, R.string.privacy_s5_body),
    PolicySection(R.string.privacy_s6_title, R.string.privacy_s6_body),
    PolicySection(R.string.privacy_s7_title, R.string.privacy_s7_body),
    PolicySection(R.string.privacy_s8_title, R.string.privacy_s8_body),
)

/**
 * Privacy policy in the app: the date of its last change, its sections and a button that opens
 * the online version.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrivacyPolicyScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val noBrowser = stringResource(R.string.about_no_browser)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.privacy_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.action_back))
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item(key = "updated") {
                Text(
                    text = stringResource(R.string.privacy_updated),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            items(policySections) { section ->
                Column {
                    Text(
                        text = stringResource(section.title),
                        style = MaterialTheme.typography.titleMedium
                    )
                    Text(
                        text = stringResource(section.body),
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }
            }
            item(key = "online") {
                OutlinedButton(
                    onClick = {
                        if (!openPrivacyPolicyOnline(context)) {
                            scope.launch { snackbarHostState.showSnackbar(noBrowser) }
                        }
                    }
                ) {
                    Icon(Icons.AutoMirrored.Filled.OpenInNew, contentDescription = null)
                    Text(stringResource(R.string.privacy_open_online), modifier = Modifier.padding(start = 8.dp))
                }
            }
        }
    }
}
