/*
 * Renders the note editor screen from an EditorViewModel supplied by Hilt. The screen reads the
 * view model's state (title, content, find state, mode, trash flag and save status) and sends
 * every user action back to it as a method call. One-shot events from the view model arrive
 * through CollectEditorEvents, which either shows a snackbar or calls onClose. Developer mode adds
 * a toolbar and a code editor, and other modes use a plain text field; both modes share the title
 * field, the find bar and the stats bar. Export runs from a format dialog to a document-creation
 * launcher and then to exportTo, while sharing writes a temporary attachment and hands its URI to
 * ShareExporter.
 */
package pl.ralvilix.notatnikpro.ui.screens.editor

import android.content.Context
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Redo
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.automirrored.filled.WrapText
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.RestoreFromTrash
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import pl.ralvilix.notatnikpro.R
import pl.ralvilix.notatnikpro.domain.model.CodeLanguage
import pl.ralvilix.notatnikpro.domain.model.ExportFormat
import pl.ralvilix.notatnikpro.domain.model.NoteMode
import pl.ralvilix.notatnikpro.ui.components.ConfirmDialog
import pl.ralvilix.notatnikpro.ui.components.editor.CodeEditor
import pl.ralvilix.notatnikpro.ui.components.editor.FindReplace
import pl.ralvilix.notatnikpro.ui.components.editor.FindReplaceBar
import pl.ralvilix.notatnikpro.ui.components.editor.Snippets
import pl.ralvilix.notatnikpro.ui.components.editor.TextStats
import pl.ralvilix.notatnikpro.util.CreateDocumentContract
import pl.ralvilix.notatnikpro.util.ExportRequest
import pl.ralvilix.notatnikpro.util.ShareExporter
import pl.ralvilix.notatnikpro.util.ShareIssue
import pl.ralvilix.notatnikpro.util.buildFileName

/**
 * onClose receives the string resource id and undo id carried by an EditorEvent.Close, passed
 * through unchanged by CollectEditorEvents.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditorScreen(
    onClose: (messageRes: Int?, undoId: Long?) -> Unit,
    viewModel: EditorViewModel = hiltViewModel(),
) {
    // The context serves three purposes: the content resolver for export, writing the temporary
    // share file, and formatting event messages with getString.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The state is kept in remember so the same snackbar host is reused across recompositions, and
    // show can dismiss the snackbar it is currently displaying.
    val snackbarHostState = remember { SnackbarHostState() }
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Its value
    // feeds both DeveloperToolbar and CodeEditor, so they always agree.
    val wrapLines by viewModel.wrapLines.collectAsStateWithLifecycle()
    // The mode decides between the code editor with its toolbar and the plain text field, and
    // whether the stats bar shows the cursor position.
    val isDeveloper = viewModel.mode == NoteMode.DEVELOPER

    // These strings are resolved here during composition because show and the share click handler
    // run inside coroutines, where stringResource cannot be called.
    val shareTooLargeMessage = stringResource(R.string.msg_share_too_large)
    val shareFailedMessage = stringResource(R.string.msg_share_failed)
    val shareChooserTitle = stringResource(R.string.action_share)

    // The dialog flags are plain remember state, not rememberSaveable, so an open dialog is lost
    // if the activity is recreated.
    var showPermanentDeleteDialog by remember { mutableStateOf(false) }
    var showExportDialog by remember { mutableStateOf(false) }

    // SAF: tworzenie dokumentu o podanej nazwie/MIME, potem zapis treści.
    val exportLauncher = rememberLauncherForActivityResult(CreateDocumentContract()) { uri: Uri? ->
        if (uri != null) {
            // When the user cancels the document picker the result is null and nothing is written.
            // Otherwise the view model writes the content to the picked URI.
            viewModel.exportTo(context.contentResolver, uri)
        }
    }

    // Any snackbar still on screen is dismissed first, so a new message replaces it instead of
    // queueing behind it. showSnackbar suspends until the snackbar goes away, which is why this
    // runs in a launched coroutine.
    fun show(message: String) {
        scope.launch {
            snackbarHostState.currentSnackbarData?.dismiss()
            snackbarHostState.showSnackbar(message)
        }
    }

    // The file name comes from buildFileName with the note title and the format's extension, and
    // the MIME type comes from the format. The URI the user picks comes back through the
    // exportLauncher callback.
    fun startExport(format: ExportFormat) {
        exportLauncher.launch(
            ExportRequest(
                fileName = buildFileName(viewModel.title, format.extension),
                mimeType = format.mimeType,
            ),
        )
    }

    // The local show function is passed as a function reference, so event messages use the same
    // replace-current-snackbar behaviour as share errors.
    CollectEditorEvents(viewModel, onClose, ::show, context)

    // Auto-flush zapisu przy przejściu aplikacji w tło.
    LifecycleEventEffect(Lifecycle.Event.ON_STOP) { viewModel.flush() }

    // Back closes the find bar first when it is open. Only when the find bar is hidden does back
    // call requestClose, the same action as the top bar arrow.
    BackHandler {
        if (viewModel.findVisible) viewModel.toggleFind() else viewModel.requestClose()
    }

    // The content column applies the scaffold padding and then consumes those insets before
    // imePadding. This way the keyboard inset is not added on top of the padding already applied,
    // and the text area shrinks to sit above the keyboard.
    Scaffold(
        topBar = {
            TopAppBar(
                navigationIcon = {
                    when {
                        // Priority matters here: the find bar wins over the normal back arrow.
                        viewModel.findVisible -> IconButton(onClick = viewModel::toggleFind) {
                            Icon(Icons.Default.Close, contentDescription = stringResource(R.string.find_close))
                        }
                        else -> IconButton(onClick = viewModel::requestClose) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.action_back))
                        }
                    }
                },
                title = {
                    Text(
                        when {
                            // A placeholder for an empty title, then the note title.
                            viewModel.title.isEmpty() -> stringResource(R.string.untitled)
                            else -> viewModel.title
                        },
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                },
                actions = {
                    if (viewModel.findVisible) {
                        // While the find bar is open, the actions area holds only a close button,
                        // and every note action is hidden.
                        IconButton(onClick = viewModel::toggleFind) {
                            Icon(Icons.Default.Close, contentDescription = stringResource(R.string.find_close))
                        }
                    } else {
                        // A note in the trash gets only restore and permanent delete. Permanent
                        // delete just opens the confirmation dialog and does not delete right
                        // away.
                        if (viewModel.isDeleted) {
                            IconButton(onClick = viewModel::restore) {
                                Icon(Icons.Default.RestoreFromTrash, contentDescription = stringResource(R.string.action_restore))
                            }
                            IconButton(onClick = { showPermanentDeleteDialog = true }) {
                                Icon(Icons.Default.DeleteForever, contentDescription = stringResource(R.string.action_delete_forever))
                            }
                        } else {
                            // FavoriteToggleContent returns a composable lambda, which the
                            // trailing () invokes here in place.
                            FavoriteToggleContent(viewModel)()
                            IconButton(onClick = viewModel::saveNow) {
                                Icon(Icons.Default.Save, contentDescription = stringResource(R.string.action_save))
                            }
                            IconButton(onClick = viewModel::toggleFind) {
                                Icon(Icons.Default.Search, contentDescription = stringResource(R.string.action_find_replace))
                            }
                            IconButton(onClick = { showExportDialog = true }) {
                                Icon(Icons.Default.FileDownload, contentDescription = stringResource(R.string.action_export))
                            }
                            // Sharing runs in three steps: the view model builds the attachment,
                            // the bytes are written to a temporary file, and the file's URI goes
                            // to the share chooser. Each step can end the flow early.
                            IconButton(onClick = {
                                scope.launch {
                                    // A null attachment ends the share silently, with no snackbar.
                                    val attachment = viewModel.prepareShareAttachment() ?: return@launch
                                    // runCatching turns any exception from writing the temporary
                                    // file into the generic failure message. return@launch then
                                    // stops the flow before send is reached.
                                    val uri = runCatching {
                                        ShareExporter.writeTempAttachment(
                                            context = context,
                                            fileName = attachment.fileName,
                                            mimeType = attachment.mimeType,
                                            bytes = attachment.bytes,
                                        )
                                    }.getOrElse {
                                        show(shareFailedMessage)
                                        return@launch
                                    }
                                    // send returns null when the chooser was handed off. TOO_LARGE
                                    // gets its own message, and any other ShareIssue gets the
                                    // generic failure message.
                                    val issue = ShareExporter.send(
                                        context = context,
                                        uri = uri,
                                        mimeType = attachment.mimeType,
                                        title = attachment.title,
                                        chooserTitle = shareChooserTitle,
                                    )
                                    if (issue != null) {
                                        show(if (issue == ShareIssue.TOO_LARGE) shareTooLargeMessage else shareFailedMessage)
                                    }
                                }
                            }) {
                                Icon(Icons.Default.Share, contentDescription = stringResource(R.string.action_share))
                            }
                            // Moving to the trash happens immediately, with no confirmation
                            // dialog; only permanent deletion asks first.
                            IconButton(onClick = viewModel::moveToTrash) {
                                Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.action_move_to_trash))
                            }
                        }
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .consumeWindowInsets(padding)
                .imePadding(),
        ) {
            // The banner repeats the restore and permanent delete actions from the top bar,
            // directly above the title, for notes in the trash.
            if (viewModel.isDeleted) {
                TrashBanner(
                    onRestore = viewModel::restore,
                    onDeleteForever = { showPermanentDeleteDialog = true },
                )
            }

            // The title field becomes read-only for trashed notes. Its clear icon appears only
            // when there is a title and the note is not in the trash.
            TextField(
                value = viewModel.title,
                onValueChange = viewModel::onTitleChange,
                placeholder = { Text(stringResource(R.string.editor_title_hint)) },
                trailingIcon = {
                    if (viewModel.title.isNotEmpty() && !viewModel.isDeleted) {
                        // Clearing sends an empty string through the same onTitleChange path as
                        // typing, so the view model treats it as an ordinary edit.
                        IconButton(onClick = { viewModel.onTitleChange("") }) {
                            Icon(Icons.Default.Clear, contentDescription = null)
                        }
                    }
                },
                singleLine = true,
                readOnly = viewModel.isDeleted,
                textStyle = MaterialTheme.typography.titleLarge,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("editor_title"),
                colors = transparentFieldColors(),
            )
            HorizontalDivider()

            // Developer mode gets the toolbar and code editor, other modes a plain text field. Both
            // get the find bar above the text.
            if (isDeveloper) {
                // The toolbar appears only in developer mode and sits between the title divider
                // and the find bar.
                DeveloperToolbar(
                    viewModel = viewModel,
                    wrapLines = wrapLines,
                )
            }
            if (viewModel.findVisible) {
                // The list of matches is recomputed only when the text, query or case setting
                // changes, so moving the cursor does not rescan the text.
                val matches = remember(viewModel.content.text, viewModel.findQuery, viewModel.matchCase) {
                    FindReplace.findAll(viewModel.content.text, viewModel.findQuery, viewModel.matchCase)
                }
                // Each match has inclusive first and last ends, while selection.max is exclusive,
                // which is why last + 1 is compared. The + 1 turns the index into a 1-based
                // position, and no match gives -1 + 1 = 0. For example, with "abab", query "ab"
                // and selection 2..4, the matches are 0..1 and 2..3, so the index is 1 and current
                // is 2. Using min and max means a backwards selection also counts.
                val current = matches.indexOfFirst {
                    it.first == viewModel.content.selection.min && it.last + 1 == viewModel.content.selection.max
                } + 1
                FindReplaceBar(
                    query = viewModel.findQuery,
                    replacement = viewModel.replaceText,
                    matchCase = viewModel.matchCase,
                    matchCount = matches.size,
                    currentMatch = current,
                    onQueryChange = viewModel::onFindQueryChange,
                    onReplacementChange = viewModel::onReplaceTextChange,
                    onMatchCaseChange = viewModel::onMatchCaseChange,
                    onNext = { viewModel.findNext(forward = true) },
                    onPrevious = { viewModel.findNext(forward = false) },
                    onReplace = viewModel::replaceCurrent,
                    onReplaceAll = viewModel::replaceAll,
                    onClose = viewModel::toggleFind,
                )
            }
            // weight(1f) lets the editor fill all the height left between the find bar and the
            // stats bar. The same wrapLines value drives the toolbar's toggle.
            if (isDeveloper) {
                CodeEditor(
                    value = viewModel.content,
                    onValueChange = viewModel::onContentChange,
                    language = viewModel.language,
                    wrapLines = wrapLines,
                    readOnly = viewModel.isDeleted,
                    revealKey = viewModel.revealKey,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                )
            } else {
                // The plain field shares onContentChange and the read-only rule with the code
                // editor, but gets no language, wrapping or revealKey.
                TextField(
                    value = viewModel.content,
                    onValueChange = viewModel::onContentChange,
                    placeholder = { Text(stringResource(R.string.editor_content_hint)) },
                    readOnly = viewModel.isDeleted,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .testTag("editor_content"),
                    colors = transparentFieldColors(),
                )
            }
            // The stats bar is always the last child, so it stays pinned under the text area and
            // above the keyboard.
            StatsBar(viewModel = viewModel)
        }
    }

    // The dialog flag is cleared before deletePermanently is called. Dismissing the dialog only
    // clears the flag and deletes nothing.
    if (showPermanentDeleteDialog) {
        ConfirmDialog(
            title = stringResource(R.string.dialog_delete_forever_title),
            message = stringResource(R.string.dialog_delete_forever_message),
            confirmLabel = stringResource(R.string.action_delete_forever),
            onConfirm = {
                showPermanentDeleteDialog = false
                viewModel.deletePermanently()
            },
            onDismiss = { showPermanentDeleteDialog = false },
        )
    }

    // The dialog starts on the export format preferred by the note's current language, and
    // choosing a format closes the dialog before the picker opens.
    if (showExportDialog) {
        ExportFormatDialog(
            preferred = viewModel.language.defaultExport,
            onSelect = { format ->
                showExportDialog = false
                startExport(format)
            },
            onDismiss = { showExportDialog = false },
        )
    }
}

/** Zdarzenia jednorazowe z VM: komunikaty i zamknięcie edytora. */
@Composable
private fun CollectEditorEvents(
    viewModel: EditorViewModel,
    onClose: (messageRes: Int?, undoId: Long?) -> Unit,
    show: (String) -> Unit,
    context: Context,
) {
    // The effect is keyed on the view model, so collection starts once and restarts only if a
    // different view model instance is supplied. It is cancelled when the screen leaves
    // composition, and events emitted after that are not shown here.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                // The text comes from the event's string and, when it has one, its argument.
                is EditorEvent.Message -> show(
                    if (event.arg != null) context.getString(event.res, event.arg) else context.getString(event.res),
                )
                is EditorEvent.Close -> onClose(event.messageRes, event.undoId)
            }
        }
    }
}

/** Kolory pól tekstowych bez tła i podkreślenia. */
@Composable
private fun transparentFieldColors(): TextFieldColors = TextFieldDefaults.colors(
    focusedContainerColor = Color.Transparent,
    unfocusedContainerColor = Color.Transparent,
    disabledContainerColor = Color.Transparent,
    focusedIndicatorColor = Color.Transparent,
    unfocusedIndicatorColor = Color.Transparent,
    disabledIndicatorColor = Color.Transparent,
)

/** Baner notatki w koszu z akcjami przywrócenia i trwałego usunięcia. */
@Composable
private fun TrashBanner(
    onRestore: () -> Unit,
    onDeleteForever: () -> Unit,
) {
    // The banner uses the error container colours so a trashed note stands out from the normal
    // surface.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.errorContainer,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // weight(1f) gives the message all the remaining width and pushes both buttons to the
            // end of the row.
            Text(
                text = stringResource(R.string.trash_banner),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onErrorContainer,
                style = MaterialTheme.typography.bodyMedium,
            )
            TextButton(onClick = onRestore) {
                Text(stringResource(R.string.action_restore))
            }
            TextButton(onClick = onDeleteForever) {
                Text(stringResource(R.string.action_delete_forever))
            }
        }
    }
}

/** Pasek narzędzi trybu Programista: język, historia, szukaj, zawijanie, wstawki. */
@Composable
private fun DeveloperToolbar(
    viewModel: EditorViewModel,
    wrapLines: Boolean,
) {
    // The row scrolls horizontally because the chip, the icon buttons and the snippets button can
    // together be wider than the screen.
    val scroll = rememberScrollState()
    var languageMenu by remember { mutableStateOf(false) }
    var snippetMenu by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(scroll)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box {
            AssistChip(
                onClick = { languageMenu = true },
                label = {
                    Text(
                        if (viewModel.language == CodeLanguage.PLAIN) {
                            stringResource(R.string.language_plain)
                        } else {
                            viewModel.language.displayName
                        },
                    )
                },
                modifier = Modifier.testTag("editor_language"),
                leadingIcon = { Icon(Icons.Default.Code, contentDescription = null) },
            )
            DropdownMenu(expanded = languageMenu, onDismissRequest = { languageMenu = false }) {
                // Every CodeLanguage entry is listed. A choice closes the menu and then calls
                // onLanguageChange, which also changes which snippets the snippet menu offers.
                CodeLanguage.entries.forEach { lang ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                if (lang == CodeLanguage.PLAIN) {
                                    stringResource(R.string.language_plain)
                                } else {
                                    lang.displayName
                                },
                            )
                        },
                        onClick = {
                            languageMenu = false
                            viewModel.onLanguageChange(lang)
                        },
                    )
                }
            }
        }
        // Undo and redo are disabled for trashed notes even when history exists, in line with the
        // read-only editor.
        IconButton(
            onClick = viewModel::undo,
            enabled = viewModel.canUndo && !viewModel.isDeleted,
        ) {
            Icon(Icons.AutoMirrored.Filled.Undo, contentDescription = stringResource(R.string.action_undo))
        }
        IconButton(
            onClick = viewModel::redo,
            enabled = viewModel.canRedo && !viewModel.isDeleted,
        ) {
            Icon(Icons.AutoMirrored.Filled.Redo, contentDescription = stringResource(R.string.action_redo))
        }
        // Unlike undo, redo and snippets, the find button stays enabled for trashed notes.
        IconButton(onClick = viewModel::toggleFind) {
            Icon(Icons.Default.Search, contentDescription = stringResource(R.string.action_find_replace))
        }
        // The toggle writes through setWrapLines. The checked state comes from the wrapLines flow
        // collected in EditorScreen, so the icon changes only after that flow emits.
        IconToggleButton(
            checked = wrapLines,
            onCheckedChange = viewModel::setWrapLines,
        ) {
            // A primary tint marks wrapping as on, and the variant tint marks it as off.
            Icon(
                Icons.AutoMirrored.Filled.WrapText,
                contentDescription = stringResource(R.string.action_wrap_lines),
                tint = if (wrapLines) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                },
            )
        }
        Box {
            TextButton(
                onClick = { snippetMenu = true },
                enabled = !viewModel.isDeleted,
            ) {
                Text(stringResource(R.string.action_snippets))
            }
            DropdownMenu(expanded = snippetMenu, onDismissRequest = { snippetMenu = false }) {
                // The snippet list is looked up for the current language each time the menu is
                // composed. Picking a snippet closes the menu before inserting it.
                Snippets.forLanguage(viewModel.language).forEach { snippet ->
                    DropdownMenuItem(
                        text = { Text(snippet.label) },
                        onClick = {
                            snippetMenu = false
                            viewModel.insertSnippet(snippet)
                        },
                    )
                }
            }
        }
    }
    HorizontalDivider()
}

/** Pasek statystyk: znaki/słowa/linie + pozycja kursora (tryb Programista). */
@Composable
private fun StatsBar(viewModel: EditorViewModel) {
    // The stats bar uses the full content text in both modes; only the cursor part depends on the
    // mode.
    val text = viewModel.content.text
    // The character, word and line counts are recomputed only when the text changes, not when the
    // cursor moves.
    val stats = remember(text) { TextStats.of(text) }
    // The selection end is clamped into 0..length, so the substring and lastIndexOf calls below
    // stay in range even if the selection and text disagree.
    val at = viewModel.content.selection.end.coerceIn(0, text.length)
    val ln = remember(text, at) { text.substring(0, at).count { it == '\n' } + 1 }
    // lastIndexOf('\n', at - 1) finds the newline before the cursor, or returns -1, which makes
    // the line start 0. For "ab\ncd" with at = 4 it returns 2, so the line start is 3 and col = 4
    // - 3 + 1 = 2. With at = 0 the search index is -1, which gives col 1.
    val col = remember(text, at) { at - (text.lastIndexOf('\n', at - 1) + 1) + 1 }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surfaceContainer,
    ) {
        Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp)) {
            // The line and column are always computed, but they are appended only in developer
            // mode, with a dot separator.
            Text(
                text = stringResource(R.string.stats_format, stats.chars, stats.words, stats.lines) +
                    if (viewModel.mode == NoteMode.DEVELOPER) {
                        "  ·  ${stringResource(R.string.stats_cursor, ln, col)}"
                    } else {
                        ""
                    },
                modifier = Modifier
                    .weight(1f)
                    .testTag("editor_stats"),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The save status shows while a save runs and once it is done; idle and pending show
            // nothing.
            when (viewModel.saveStatus) {
                SaveStatus.SAVING -> stringResource(R.string.status_saving)
                SaveStatus.SAVED -> stringResource(R.string.status_saved)
                else -> null
            }?.let { status ->
                Text(
                    text = status,
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

/**
 * Shows every ExportFormat as a radio row and reports the chosen format only when the export
 * button is pressed. The selection is keyed to nothing, so a later change to preferred does not
 * reset it while the dialog is open. Cancel and outside dismissal both call onDismiss without
 * selecting anything.
 */
@Composable
private fun ExportFormatDialog(
    preferred: ExportFormat,
    onSelect: (ExportFormat) -> Unit,
    onDismiss: () -> Unit,
) {
    var selected by remember { mutableStateOf(preferred) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onSelect(selected) }) {
                Text(stringResource(R.string.action_export))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.action_cancel))
            }
        },
        title = { Text(stringResource(R.string.action_export)) },
        text = {
            Column(modifier = Modifier.selectableGroup()) {
                ExportFormat.entries.forEach { format ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 2.dp)
                            .selectable(
                                selected = format == selected,
                                onClick = { selected = format },
                                role = Role.RadioButton,
                            ),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The radio button has no click handler of its own because the whole row
                        // is selectable with the RadioButton role. A tap is therefore handled
                        // once, and accessibility services see the row as the radio control.
                        RadioButton(selected = format == selected, onClick = null, modifier = Modifier.padding(12.dp))
                        // Each format is labelled by its file extension with a leading dot.
                        Text(".${format.extension}")
                    }
                }
            }
        },
    )
}
