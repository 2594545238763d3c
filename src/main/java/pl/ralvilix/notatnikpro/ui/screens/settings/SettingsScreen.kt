package pl.ralvilix.notatnikpro.ui.screens.settings

import android.app.Activity
import android.app.LocaleManager
import android.content.Context
import android.os.Build
import android.os.LocaleList
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.FileUpload
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.core.os.LocaleListCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import pl.ralvilix.notatnikpro.R
import pl.ralvilix.notatnikpro.domain.model.ThemeMode

/** File name the document picker suggests for an exported backup. */
private const val BACKUP_FILE_NAME = "notatnik-backup.json"

/**
 * Tag of the app's own language ("" follows the system): from API 33 the platform keeps it,
 * below that AppCompat does. MainActivity applies it to its resources as it starts.
 */
fun appLanguageTag(context: Context): String =
    if (Build.VERSION.SDK_INT >= 33) {
        context.getSystemService(LocaleManager::class.java)!!.applicationLocales.toLanguageTags()
    } else {
        AppCompatDelegate.getApplicationLocales().toLanguageTags()
    }

/**
 * Stores the language choice, then recreates the activity so its texts load in that language.
 */
private fun setAppLanguage(activity: Activity, tag: String) {
    if (Build.VERSION.SDK_INT >= 33) {
        activity.getSystemService(LocaleManager::class.java)!!.applicationLocales = LocaleList.forLanguageTags(tag)
    } else {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tag))
    }
    activity.recreate()
}

/**
 * Settings: theme and language, the editor's wrap-lines default, backup export and import, and
 * links to the help, about and privacy policy screens.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onShowHelp: () -> Unit,
    onAbout: () -> Unit,
    onPrivacyPolicy: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    val themeMode by viewModel.themeMode.collectAsStateWithLifecycle()
    val wrapLines by viewModel.wrapLines.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    // Read once: a new choice recreates the activity, and with it this screen.
    val languageTag = remember { appLanguageTag(context) }
    val language = AppLanguage.entries.firstOrNull { it.tag == languageTag } ?: AppLanguage.SYSTEM

    val exportLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/json")
    ) { uri -> if (uri != null) viewModel.writeBackup(context.contentResolver, uri) }
    val importLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri -> if (uri != null) viewModel.readBackup(context.contentResolver, uri) }

    LaunchedEffect(viewModel) {
        viewModel.messages.collect { message ->
            val text = if (message.arg != null) {
                context.getString(message.res, message.arg)
            } else {
                context.getString(message.res)
            }
            snackbarHostState.showSnackbar(text)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.settings_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.action_back))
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
        ) {
            SectionHeader(R.string.settings_section_appearance)
            SettingLabel(R.string.settings_theme)
            Column(Modifier.selectableGroup()) {
                ThemeMode.entries.forEach { mode ->
                    RadioRow(
                        label = stringResource(
                            when (mode) {
                                ThemeMode.SYSTEM -> R.string.theme_system
                                ThemeMode.LIGHT -> R.string.theme_light
                                ThemeMode.DARK -> R.string.theme_dark
                            }
                        ),
                        selected = themeMode == mode,
                        onClick = { viewModel.setThemeMode(mode) }
                    )
                }
            }
            SettingLabel(R.string.settings_language)
            Column(Modifier.selectableGroup()) {
                AppLanguage.entries.forEach { entry ->
                    RadioRow(
                        // Each language is named in itself, so it is found whatever the app's
                        // language is now.
                        label = when (entry) {
                            AppLanguage.SYSTEM -> stringResource(R.string.language_system)
                            AppLanguage.PL -> "Polski"
                            AppLanguage.EN -> "English"
                        },
                        selected = language == entry,
                        onClick = {
                            if (entry != language) setAppLanguage(context as Activity, entry.tag)
                        }
                    )
                }
            }

            SectionHeader(R.string.settings_section_editor)
            ListItem(
                headlineContent = { Text(stringResource(R.string.settings_wrap_lines)) },
                supportingContent = { Text(stringResource(R.string.settings_wrap_lines_hint)) },
                // The switch itself takes no clicks; the whole row toggles it.
                trailingContent = { Switch(checked = wrapLines, onCheckedChange = null) },
                modifier = Modifier.toggleable(value = wrapLines, role = Role.Switch, onValueChange = viewModel::setWrapLines)
            )

            SectionHeader(R.string.settings_section_backup)
            LinkRow(
                title = R.string.settings_backup_export,
                hint = R.string.settings_backup_export_hint,
                icon = Icons.Filled.FileUpload,
                onClick = { exportLauncher.launch(BACKUP_FILE_NAME) }
            )
            LinkRow(
                title = R.string.settings_backup_import,
                hint = R.string.settings_backup_import_hint,
                icon = Icons.Filled.FileDownload,
                onClick = { importLauncher.launch(arrayOf("application/json")) }
            )

            SectionHeader(R.string.settings_section_info)
            LinkRow(R.string.help_title, null, Icons.AutoMirrored.Filled.Help, onShowHelp)
            LinkRow(R.string.about_title, null, Icons.Filled.Info, onAbout)
            LinkRow(R.string.privacy_title, null, Icons.Filled.PrivacyTip, onPrivacyPolicy)
        }
    }
}

@Composable
private fun SectionHeader(title: Int) {
    Text(
        text = stringResource(title),
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 4.dp)
    )
}

@Composable
private fun SettingLabel(title: Int) {
    Text(
        text = stringResource(title),
        style = MaterialTheme.typography.labelLarge,
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp)
    )
}

/**
 * onClick of the RadioButton is null, so the row's selectable takes the tap and is announced as
 * one radio button.
 */
@Composable
private fun RadioRow(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, onClick = onClick, role = Role.RadioButton)
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        RadioButton(selected = selected, onClick = null)
        Text(text = label, modifier = Modifier.padding(start = 12.dp))
    }
}

@Composable
private fun LinkRow(title: Int, hint: Int?, icon: ImageVector, onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text(stringResource(title)) },
        supportingContent = hint?.let { { Text(stringResource(it)) } },
        leadingContent = { Icon(icon, contentDescription = null) },
        modifier = Modifier.clickable(onClick = onClick)
    )
}
