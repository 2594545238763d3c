/*
 * Renders the home list of notes: a top bar with search, file-open, sort and overflow menus, then
 * a mode selector, filter chips and a lazy list of note cards, plus dialogs that confirm permanent
 * deletion and emptying the trash. Data flows one way: HomeViewModel's uiState drives the query,
 * sort, filter, mode and note list, and user actions go back as view model calls or as the
 * navigation callbacks the caller passes in. Three LaunchedEffect collectors turn one-shot events
 * into UI: view model messages and messages left on the SavedStateHandle both end in one shared
 * snackbar host, and opened-note events navigate. Open menus and pending confirmations are kept in
 * remembered local state, and the two destructive actions reach the view model only after a
 * ConfirmDialog is confirmed.
 */
package pl.ralvilix.notatnikpro.ui.screens.home

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.FileOpen
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import pl.ralvilix.notatnikpro.R
import pl.ralvilix.notatnikpro.domain.model.CodeLanguage
import pl.ralvilix.notatnikpro.domain.model.Note
import pl.ralvilix.notatnikpro.domain.model.NoteFilter
import pl.ralvilix.notatnikpro.domain.model.NoteMode
import pl.ralvilix.notatnikpro.domain.model.SortOption
import pl.ralvilix.notatnikpro.ui.components.ConfirmDialog
import pl.ralvilix.notatnikpro.util.formatDateTime

/**
 * Home / listing screen – the app's main screen. From here the user creates
 * new notes (FAB), opens files, searches, filters, sorts, manages
 * the trash and reaches the settings/help/about screens.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    onOpenNote: (Long, NoteMode) -> Unit,
    onNewNote: (NoteMode) -> Unit,
    onOpenSettings: () -> Unit,
    onOpenHelp: () -> Unit,
    onOpenAbout: () -> Unit,
    savedStateHandle: SavedStateHandle,
    viewModel: HomeViewModel = hiltViewModel()
) {
    // Collected with lifecycle awareness, so collection pauses while the screen is below STARTED;
    // every state.* read below recomposes when uiState emits a new value.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // One remembered host is shared by both message sources; showSnackbar suspends until the
    // current snackbar is gone, so messages from either collector queue instead of replacing each
    // other.
    val snackbarHostState = remember { SnackbarHostState() }

    // OpenDocument hands back null when the user cancels the picker, and the null check turns that
    // into a no-op; a picked uri is read through the content resolver by the view model.
    val openFileLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri -> if (uri != null) viewModel.openFile(context.contentResolver, uri) }

    // These flags live only in remember, so they survive recomposition but not activity
    // recreation; an open menu or pending dialog closes after, for example, a rotation.
    var sortMenuExpanded by remember { mutableStateOf(false) }
    var overflowExpanded by remember { mutableStateOf(false) }
    // A non-null value means the delete-forever dialog is showing for that note; the dialog block
    // at the end of this function reads it.
    var noteToPurge by remember { mutableStateOf<Note?>(null) }
    // Set only from the overflow menu's empty-trash item; the emptyTrash call waits for the
    // confirmation dialog.
    var confirmEmptyTrash by remember { mutableStateOf(false) }

    // Keyed on the view model, so the collector restarts only if the instance changes, and it is
    // cancelled when HomeScreen leaves composition. Each message suspends here until its snackbar
    // finishes, and Undo routes its id to onRestore.
    LaunchedEffect(viewModel) {
        viewModel.messages.collect { message: HomeMessage ->
            snackbarHostState.show(message, context, viewModel::onRestore)
        }
    }

    // The editor leaves its closing message on this entry's handle (not the view model's). It is
    // cleared before it shows, so it shows once.
    LaunchedEffect(savedStateHandle) {
        // getStateFlow replays the current value first, so a message set while this screen was
        // off-screen is still picked up once the effect starts.
        savedStateHandle.getStateFlow<Int?>("home_message", null).collect { res ->
            if (res != null) {
                // Clearing makes the flow emit null, which goes back through this same collector
                // and is skipped by the null check above.
                savedStateHandle.set<Int>("home_message", null)
                // The undo id is read from its own key; if it is absent the message is built with
                // a null id and shows without Undo.
                snackbarHostState.show(HomeMessage(res, savedStateHandle["home_undo_id"]), context, viewModel::onRestore)
            }
        }
    }

    // Each OpenedNote event from the view model navigates through the same onOpenNote callback a
    // card tap uses, passing the event's id and mode.
    LaunchedEffect(viewModel) {
        viewModel.opened.collect { event: OpenedNote -> onOpenNote(event.id, event.mode) }
    }

    // The Scaffold places the top bar, snackbar host and FAB, and hands the content padding to the
    // list so nothing is drawn under the bars.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.app_name)) },
                actions = {
                    IconButton(onClick = { viewModel.onSearchSubmitted() }) {
                        Icon(Icons.Filled.Search, contentDescription = stringResource(R.string.search_hint))
                    }
                    IconButton(onClick = { openFileLauncher.launch(arrayOf("*/*")) }) {
                        Icon(Icons.Filled.FileOpen, contentDescription = stringResource(R.string.action_open_file))
                    }
                    Box {
                        IconButton(onClick = { sortMenuExpanded = true }) {
                            Icon(Icons.AutoMirrored.Filled.Sort, contentDescription = stringResource(R.string.action_sort))
                        }
                        DropdownMenu(
                            expanded = sortMenuExpanded,
                            onDismissRequest = { sortMenuExpanded = false }
                        ) {
                            // Menu order follows SortOption declaration order; a check mark marks
                            // the option equal to state.sort, and choosing one reports it and
                            // closes the menu in the same click.
                            SortOption.entries.forEach { option ->
                                DropdownMenuItem(
                                    text = { Text(sortLabel(option)) },
                                    trailingIcon = {
                                        if (state.sort == option) Icon(Icons.Filled.Check, null)
                                    },
                                    onClick = {
                                        viewModel.onSortSelected(option)
                                        sortMenuExpanded = false
                                    }
                                )
                            }
                        }
                    }
                    Box {
                        IconButton(onClick = { overflowExpanded = true }) {
                            Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.action_more))
                        }
                        DropdownMenu(
                            expanded = overflowExpanded,
                            onDismissRequest = { overflowExpanded = false }
                        ) {
                            // Each overflow item closes the menu before navigating, so the menu is
                            // not left open on return.
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.help_title)) },
                                leadingIcon = { Icon(Icons.AutoMirrored.Filled.Help, null) },
                                onClick = { overflowExpanded = false; onOpenHelp() }
                            )
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.settings_title)) },
                                leadingIcon = { Icon(Icons.Filled.Settings, null) },
                                onClick = { overflowExpanded = false; onOpenSettings() }
                            )
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.about_title)) },
                                leadingIcon = { Icon(Icons.Filled.Info, null) },
                                onClick = { overflowExpanded = false; onOpenAbout() }
                            )
                            // Offered only while the trash filter is active and the list is
                            // non-empty; the click only raises confirmEmptyTrash, so nothing is
                            // deleted until the dialog is confirmed.
                            if (state.filter == NoteFilter.TRASH && state.notes.isNotEmpty()) {
                                DropdownMenuItem(
                                    text = { Text(stringResource(R.string.action_empty_trash)) },
                                    leadingIcon = { Icon(Icons.Filled.DeleteSweep, null) },
                                    onClick = { overflowExpanded = false; confirmEmptyTrash = true }
                                )
                            }
                        }
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = {
                    Text(
                        if (state.mode == NoteMode.DEVELOPER) {
                            // The FAB label follows the selected mode, and onNewNote receives
                            // state.mode, so a new note starts in whichever mode the radio row
                            // shows.
                            stringResource(R.string.mode_developer)
                        } else {
                            stringResource(R.string.fab_new_note)
                        }
                    )
                },
                icon = { Icon(Icons.Filled.Add, contentDescription = null) },
                onClick = { onNewNote(state.mode) },
                modifier = Modifier.testTag("home_fab")
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 96.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Fixed rows use String keys while note rows use Long ids; keys of different types are
            // never equal, so a header cannot collide with a note.
            item(key = "search") {
                OutlinedTextField(
                    value = state.query,
                    onValueChange = viewModel::onQueryChanged,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(R.string.search_hint)) },
                    leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(
                        onSearch = { viewModel.onSearchSubmitted() }
                    )
                )
            }
            item(key = "mode") {
                Column {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectableGroup(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The whole row is the selectable target with the RadioButton role; the
                        // RadioButton's onClick is null so it takes no touch of its own and a tap
                        // anywhere on the row selects the mode.
                        NoteMode.entries.forEach { mode ->
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier
                                    .selectable(
                                        selected = state.mode == mode,
                                        onClick = { viewModel.onModeSelected(mode) },
                                        role = Role.RadioButton
                                    )
                                    .padding(end = 16.dp)
                            ) {
                                RadioButton(selected = state.mode == mode, onClick = null)
                                Text(
                                    text = if (mode == NoteMode.NORMAL) {
                                        stringResource(R.string.mode_normal)
                                    } else {
                                        stringResource(R.string.mode_developer)
                                    },
                                    modifier = Modifier.padding(start = 4.dp)
                                )
                            }
                        }
                    }
                }
            }
            item(key = "filters") {
                Row {
                    // One chip per NoteFilter entry; ALL gets no leading icon, and the when covers
                    // every entry, so a new filter will not compile until it gets a branch here.
                    NoteFilter.entries.forEach { filter ->
                        FilterChip(
                            selected = state.filter == filter,
                            onClick = { viewModel.onFilterSelected(filter) },
                            label = { Text(filterLabel(filter)) },
                            leadingIcon = {
                                when (filter) {
                                    NoteFilter.FAVORITES ->
                                        Icon(Icons.Filled.Favorite, contentDescription = null)
                                    NoteFilter.TRASH ->
                                        Icon(Icons.Filled.DeleteSweep, contentDescription = null)
                                    NoteFilter.ALL -> Unit
                                }
                            },
                            modifier = Modifier.padding(end = 8.dp)
                        )
                    }
                }
            }
            // The empty text is held back while loading, so an empty list does not flash a "no
            // notes" message before the first results arrive.
            if (!state.isLoading && state.notes.isEmpty()) {
                item(key = "empty") {
                    Text(
                        text = when (state.filter) {
                            NoteFilter.TRASH -> stringResource(R.string.empty_trash_title)
                            NoteFilter.FAVORITES -> stringResource(R.string.empty_favorites_title)
                            NoteFilter.ALL -> stringResource(R.string.empty_notes_title)
                        },
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.padding(vertical = 24.dp)
                    )
                }
            }
            // Keying by note id keeps each card's remembered date and preview attached to its note
            // when the list reorders or shrinks. inTrash comes from the active filter, not from
            // the note.
            items(state.notes, key = { it.id }) { note ->
                NoteCard(
                    note = note,
                    inTrash = state.filter == NoteFilter.TRASH,
                    onClick = { onOpenNote(note.id, note.mode) },
                    onToggleFavorite = { viewModel.onToggleFavorite(note.id) },
                    onRestore = { viewModel.onRestore(note.id) },
                    onDeleteForever = { noteToPurge = note }
                )
            }
        }
    }

    // The dialog stays up while noteToPurge is set. Confirm deletes by the captured id and then
    // clears the field; dismiss only clears it.
    noteToPurge?.let { note ->
        ConfirmDialog(
            title = stringResource(R.string.dialog_delete_forever_title),
            message = stringResource(R.string.dialog_delete_forever_message),
            confirmLabel = stringResource(R.string.action_delete_forever),
            onConfirm = {
                viewModel.deletePermanently(note.id)
                noteToPurge = null
            },
            onDismiss = { noteToPurge = null }
        )
    }
    // Confirm calls emptyTrash and hides the dialog; dismiss just hides it.
    if (confirmEmptyTrash) {
        ConfirmDialog(
            title = stringResource(R.string.dialog_empty_trash_title),
            message = stringResource(R.string.dialog_empty_trash_message),
            confirmLabel = stringResource(R.string.action_empty_trash),
            onConfirm = {
                viewModel.emptyTrash()
                confirmEmptyTrash = false
            },
            onDismiss = { confirmEmptyTrash = false }
        )
    }
}

/**
 * The when must cover every SortOption because it is used as an expression, so adding a sort
 * option forces a label here.
 */
@Composable
private fun sortLabel(option: SortOption): String = stringResource(
    when (option) {
        SortOption.UPDATED_DESC -> R.string.sort_updated
        SortOption.CREATED_DESC -> R.string.sort_created
        SortOption.TITLE_ASC -> R.string.sort_title
    }
)

/**
 * Same exhaustive mapping for NoteFilter; these are the chip labels.
 */
@Composable
private fun filterLabel(filter: NoteFilter): String = stringResource(
    when (filter) {
        NoteFilter.ALL -> R.string.filter_all
        NoteFilter.FAVORITES -> R.string.filter_favorites
        NoteFilter.TRASH -> R.string.filter_trash
    }
)

/**
 * Card representing a single note in the home list. The whole card is
 * clickable and opens the note; in trash it additionally offers
 * restore/purge buttons instead of the favourite toggle.
 */
@Composable
private fun NoteCard(
    note: Note,
    inTrash: Boolean,
    onClick: () -> Unit,
    onToggleFavorite: () -> Unit,
    onRestore: () -> Unit,
    onDeleteForever: () -> Unit
) {
    // Uses the first locale in the configuration; the date is re-formatted only when updatedAt or
    // that locale changes.
    val locale = LocalConfiguration.current.locales[0]
    val date = remember(note.updatedAt, locale) { formatDateTime(note.updatedAt, locale) }
    // Cuts to 240 characters first, then collapses each run of whitespace to one space and trims,
    // so "  a\n\n  b " becomes "a b". The cut counts raw characters, whitespace included, and the
    // result is recomputed only when content changes.
    val preview = remember(note.content) {
        note.content.take(240).replace(Regex("\\s+"), " ").trim()
    }
    // A blank or whitespace-only title falls back to this text.
    val untitled = stringResource(R.string.untitled)

    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("note_item"),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer
        )
    ) {
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 4.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weighted column takes whatever width remains, so the trailing icon buttons keep
            // their full size and long titles are ellipsized instead.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = note.title.ifBlank { untitled },
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Content that is empty or only whitespace trims to an empty preview, and then no
                // preview line is drawn.
                if (preview.isNotEmpty()) {
                    Text(
                        text = preview,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // Developer notes get "<language display name>  ·  <date>", other notes just the
                // date; the language comes from CodeLanguage.fromId applied to the note's stored
                // id.
                Text(
                    text = buildString {
                        if (note.mode == NoteMode.DEVELOPER) {
                            append(CodeLanguage.fromId(note.language).displayName)
                            append("  ·  ")
                        }
                        append(date)
                    },
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.outline
                )
            }
            // Trash cards swap the favourite toggle for restore and delete-forever buttons.
            if (inTrash) {
                IconButton(onClick = onRestore) {
                    Icon(
                        Icons.Filled.Restore,
                        contentDescription = stringResource(R.string.action_restore)
                    )
                }
                IconButton(onClick = onDeleteForever) {
                    Icon(
                        Icons.Filled.DeleteForever,
                        contentDescription = stringResource(R.string.action_delete_forever)
                    )
                }
            } else {
                IconButton(onClick = onToggleFavorite) {
                    // Icon and description both follow the current state: a filled heart announces
                    // unfavourite, an outline announces favourite.
                    if (note.isFavorite) {
                        Icon(
                            Icons.Filled.Favorite,
                            contentDescription = stringResource(R.string.action_unfavorite)
                        )
                    } else {
                        Icon(
                            Icons.Filled.FavoriteBorder,
                            contentDescription = stringResource(R.string.action_favorite)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows [message]; one with an undo target (0L means none) offers Undo, which hands that id to
 * [onUndo].
 */
private suspend fun SnackbarHostState.show(message: HomeMessage, context: Context, onUndo: (Long) -> Unit) {
    // An id of 0L counts as no undo target, the same as null. With id 42 the snackbar offers Undo
    // and tapping it calls onUndo(42); with 0L or null it is a plain short message.
    val undoId = message.undoId?.takeIf { it != 0L }
    val result = showSnackbar(
        message = context.getString(message.res),
        actionLabel = undoId?.let { context.getString(R.string.action_undo) },
        // With an action the default would wait for a tap forever and hold back later messages.
        duration = if (undoId != null) SnackbarDuration.Long else SnackbarDuration.Short,
    )
    // Timeouts and swipes return Dismissed and do nothing; both callers pass onRestore as onUndo.
    if (undoId != null && result == SnackbarResult.ActionPerformed) onUndo(undoId)
}
