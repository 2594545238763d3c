package pl.ralvilix.notatnikpro.ui.screens.editor

import android.content.ContentResolver
import android.net.Uri

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import pl.ralvilix.notatnikpro.R
import pl.ralvilix.notatnikpro.domain.model.CodeLanguage
import pl.ralvilix.notatnikpro.domain.model.Note
import pl.ralvilix.notatnikpro.domain.model.NoteMode
import pl.ralvilix.notatnikpro.domain.repository.SettingsRepository
import pl.ralvilix.notatnikpro.domain.usecase.DeleteNotePermanentlyUseCase
import pl.ralvilix.notatnikpro.domain.usecase.GetNoteUseCase
import pl.ralvilix.notatnikpro.domain.usecase.MoveToTrashUseCase
import pl.ralvilix.notatnikpro.domain.usecase.RestoreNoteUseCase
import pl.ralvilix.notatnikpro.domain.usecase.SaveNoteUseCase
import pl.ralvilix.notatnikpro.domain.usecase.ToggleFavoriteUseCase
import pl.ralvilix.notatnikpro.ui.components.editor.AutoIndent
import pl.ralvilix.notatnikpro.ui.components.editor.EditHistory
import pl.ralvilix.notatnikpro.ui.components.editor.EditSnapshot
import pl.ralvilix.notatnikpro.ui.components.editor.FindReplace
import pl.ralvilix.notatnikpro.ui.components.editor.Snippet
import pl.ralvilix.notatnikpro.ui.components.editor.Snippets
import pl.ralvilix.notatnikpro.util.TimeProvider
import pl.ralvilix.notatnikpro.util.buildFileName

/**
 * Stan i logika ekranu edytora — wspólna dla obu trybów.
 * Most między UI a domeną: zarządza stanem pisanym, debounce'owanym autozapisem,
 * nawigacją wyjścia (flush przed wyjściem) oraz akcjami notatki.
 */
class EditorViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val getNote: GetNoteUseCase,
    private val saveNote: SaveNoteUseCase,
    private val toggleFavorite: ToggleFavoriteUseCase,
    private val moveToTrash: MoveToTrashUseCase,
    private val restoreNote: RestoreNoteUseCase,
    private val deleteNotePermanently: DeleteNotePermanentlyUseCase,
    private val settings: SettingsRepository,
    private val time: TimeProvider,
) : ViewModel() {

    /** Preferencja: zawijanie długich linii w edytorze (wspólne dla obu trybów). */
    val wrapLines: StateFlow<Boolean> = settings.wrapLines
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /**
     * Each event goes to a single collector. Events sent with trySend are dropped if the buffer is
     * full.
     */
    private val _events = Channel<EditorEvent>(Channel.BUFFERED)
    val events: Flow<EditorEvent> = _events.receiveAsFlow()

    /** `0` ⇒ nowa, jeszcze niezapisana notatka; wartość dodatnia ⇒ edycja istniejącej. */
    // Id bieżącej notatki: preferuj stan z persystencji (przeżywa obrót), inaczej argument nawigacji.
    private var currentId: Long =
        savedStateHandle[KEY_CURRENT_ID]
            ?: savedStateHandle.get<Long>(ARG_NOTE_ID)?.takeIf { it > 0 } ?: 0L

    /**
     * A missing or unknown mode name falls back to NORMAL.
     */
    val mode: NoteMode = savedStateHandle.get<String>(ARG_MODE)
        ?.let { name -> NoteMode.entries.firstOrNull { it.name == name } }
        ?: NoteMode.NORMAL

    // ---- Stan pisany ----
    var title by mutableStateOf("")
        private set
    var content by mutableStateOf(TextFieldValue(""))
        private set
    var language by mutableStateOf(CodeLanguage.PLAIN)
        private set
    var isFavorite by mutableStateOf(false)
        private set
    var isDeleted by mutableStateOf(false)
        private set
    var isLoaded by mutableStateOf(false)
        private set
    var saveStatus by mutableStateOf(SaveStatus.IDLE)
        private set
    private var createdAt: Long = 0L
    private var tags: List<String> = emptyList()

    private val history = EditHistory()
    var canUndo by mutableStateOf(false)
        private set
    var canRedo by mutableStateOf(false)
        private set

    // ---- Szukaj i zamień ----
    var findVisible by mutableStateOf(false)
        private set
    var findQuery by mutableStateOf("")
        private set
    var replaceText by mutableStateOf("")
        private set
    var matchCase by mutableStateOf(false)
        private set

    /** Sygnał dla ekranu, by przewinął widok do bieżącego zaznaczenia (rośnie po każdym trafieniu `findNext`). */
    var revealKey by mutableIntStateOf(0)
        private set

    private val persistMutex = Mutex()
    /**
     * With one extra buffer slot and DROP_OLDEST, tryEmit never suspends or fails, and a burst of
     * edits collapses into one signal, which is all the debounce needs.
     */
    private val edits = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * The autosave collector starts before loading finishes; persist guards on isLoaded, so it is
     * safe for signals to arrive early.
     */
    init {
        // Debounce autozapisu: N ms po ostatniej zmianie trwale zapisz.
        edits.debounce(AUTOSAVE_DEBOUNCE_MS)
            .onEach { persist() }
            .launchIn(viewModelScope)

        // Wczytaj istniejącą notatkę (dla nowej zostaje pusty stan).
        viewModelScope.launch {
            if (currentId > 0) {
                getNote(currentId)?.let { note ->
                    title = note.title
                    content = TextFieldValue(note.content)
                    language = CodeLanguage.fromId(note.language)
                    isFavorite = note.isFavorite
                    isDeleted = note.isDeleted
                    createdAt = note.createdAt
                    tags = note.tags
                }
            }
            // Bieżące treści traktuj jako zapisane (nie zaśmiecaj bazy po wejściu).
            lastSaved = Draft(title, content.text, language)
            isLoaded = true
        }
    }

    // ---- Akcje zmiany treści ----

    fun onTitleChange(value: String) {
        // Equal values are ignored so the note is not marked dirty for nothing. A deleted note is
        // read-only.
        if (isDeleted || value == title) return
        title = value
        markDirty()
    }

    fun onContentChange(value: TextFieldValue) {
        applyContent(value, isCode = mode == NoteMode.DEVELOPER)
    }

    /** Wspólna ścieżka zmiany treści: opcjonalne auto-wcięcie, zapis historii i oznaczenie zmiany. */
    private fun applyContent(value: TextFieldValue, isCode: Boolean) {
        if (isDeleted) return
        val old = content
        // Auto-indent runs only in developer mode and only when the text changed, using the new
        // cursor position.
        val next = if (isCode && value.text != old.text) {
            val fixed = AutoIndent.apply(old.text, value.text, value.selection.start)
            if (fixed != null) TextFieldValue(fixed.text, TextRange(fixed.cursor)) else value
        } else {
            value
        }
        // Changes that only move the selection update content but add no history entry and do not
        // trigger a save.
        if (next.text != old.text) {
            history.onTextChanged(
                EditSnapshot(old.text, old.selection.start, old.selection.end),
                time.now(),
            )
            refreshHistoryFlags()
            markDirty()
        }
        content = next
    }

    /** Cofnij ostatnią zmianę treści. */
    fun undo() {
        val snap = history.undo(
            EditSnapshot(content.text, content.selection.start, content.selection.end),
        ) ?: return
        content = TextFieldValue(snap.text, TextRange(snap.selStart, snap.selEnd))
        refreshHistoryFlags()
        // An undo is saved like any edit; persist skips it if the text matches the last save.
        markDirty()
    }

    /** Ponów cofniętą zmianę. */
    fun redo() {
        val snap = history.redo(
            EditSnapshot(content.text, content.selection.start, content.selection.end),
        ) ?: return
        content = TextFieldValue(snap.text, TextRange(snap.selStart, snap.selEnd))
        refreshHistoryFlags()
        markDirty()
    }

    /** Odśwież obserwowane stany przycisków cofnij/ponów z historii edycji. */
    private fun refreshHistoryFlags() {
        canUndo = history.canUndo
        canRedo = history.canRedo
    }

    /** Ustaw zawijanie długich linii (preferencja globalna, zapisywana). */
    fun setWrapLines(wrap: Boolean) {
        viewModelScope.launch { settings.setWrapLines(wrap) }
    }

    /** Pokaż/ukryj pasek szukaj-i-zamień. */
    fun toggleFind() {
        findVisible = !findVisible
    }

    fun onFindQueryChange(value: String) {
        findQuery = value
    }

    fun onReplaceTextChange(value: String) {
        replaceText = value
    }

    fun onMatchCaseChange(value: Boolean) {
        matchCase = value
    }

    /** Zaznacz kolejne (`forward`) lub poprzednie wystąpienie `findQuery`, zawijając od końca. */
    fun findNext(forward: Boolean = true) {
        val matches = FindReplace.findAll(content.text, findQuery, matchCase)
        if (matches.isEmpty()) {
            _events.trySend(EditorEvent.Message(R.string.msg_no_matches))
            return
        }
        val sel = content.selection
        val target = if (forward) {
            // Wraps around: in "abab" with query "ab", matches are 0..1 and 2..3; with selection
            // 0..2 the next target is 2..3, selected as 2..4.
            matches.firstOrNull { it.first >= sel.max } ?: matches.first()
        } else {
            // Going backwards, when no match starts before the selection, wrap to the last match.
            matches.lastOrNull { it.first < sel.min } ?: matches.last()
        }
        // IntRange jest domknięty — zaznaczenie oczekuje wyłącznego końca, stąd `last + 1`.
        content = content.copy(selection = TextRange(target.first, target.last + 1))
        // This goes up even when the same match is selected again, so the screen scrolls to it
        // each time.
        revealKey++
    }

    /** Zamień bieżące zaznaczenie (jeśli pasuje zapytaniu) na `replaceText`, po czym znajdź następne. */
    fun replaceCurrent() {
        if (findQuery.isEmpty()) return
        val sel = content.selection
        val current = content.text.substring(sel.min, sel.max)
        // The selection must equal the query, compared case-insensitively unless matchCase is set.
        if (!sel.collapsed && current.equals(findQuery, ignoreCase = !matchCase)) {
            val newText =
                content.text.replaceRange(sel.min, sel.max, replaceText).toString()
            // Replaced text must not be auto-indented. The cursor goes after the inserted text:
            // selection 4..7 with replaceText "xy" gives cursor 6, so the next search starts after
            // it.
            applyContent(
                TextFieldValue(newText, TextRange(sel.min + replaceText.length)),
                isCode = false,
            )
        }
        // This runs even when nothing was replaced, so the first call only selects a match.
        findNext(forward = true)
    }

    /** Zamień każde wystąpienie `findQuery` na `replaceText`. */
    fun replaceAll() {
        // A deleted note is read-only, so nothing is replaced and no count is reported.
        if (isDeleted || findQuery.isEmpty()) return
        val (newText, count) = FindReplace.replaceAll(
            content.text,
            findQuery,
            replaceText,
            matchCase,
        )
        if (count == 0) {
            _events.trySend(EditorEvent.Message(R.string.msg_no_matches))
            return
        }
        // Zachowaj kursor w zakresie nowego tekstu (zamiany mogą go skrócić/wydłużyć).
        val cursor = content.selection.start.coerceAtMost(newText.length)
        applyContent(TextFieldValue(newText, TextRange(cursor)), isCode = false)
        _events.trySend(EditorEvent.Message(R.string.msg_replaced_count, count))
    }

    /** Wstaw podany wzorzec (snippet) w bieżącą treść. */
    fun insertSnippet(snippet: Snippet) {
        applyContent(Snippets.insert(content, snippet), isCode = false)
    }

    fun onLanguageChange(value: CodeLanguage) {
        if (isDeleted || value == language) return
        language = value
        markDirty()
    }

    private fun markDirty() {
        saveStatus = SaveStatus.PENDING
        edits.tryEmit(Unit)
    }

    // ---- Autozapis i nawigacja wyjścia ----

    /** Natychmiast zapisz oczekujące zmiany. */
    fun flush() {
        // This skips the debounce; the mutex keeps it from overlapping a debounced save.
        viewModelScope.launch { persist() }
    }

    /** Jawne „zapisz” z komunikatem potwierdzenia. */
    fun saveNow() {
        viewModelScope.launch {
            persist()
            _events.send(EditorEvent.Message(R.string.msg_saved))
        }
    }

    /** Zapisz oczekujące zmiany, po czym zamknij edytor. */
    fun requestClose() {
        viewModelScope.launch {
            persist()
            _events.send(EditorEvent.Close())
        }
    }

    /** Ostatnio zapisana treść — pomijaj zapis, gdy się nie zmieniła. */
    private var lastSaved: Draft? = null

    private data class Draft(
        val title: String,
        val content: String,
        val language: CodeLanguage,
    )

    private suspend fun persist() {
        persistMutex.withLock {
            // Before loading finishes the fields are still empty, so saving here would write a
            // blank title and content over an existing note; edits that arrive early are dropped
            // until then.
            if (!isLoaded) return
            val draft = Draft(title, content.text, language)
            // Only an existing, unchanged note is skipped; a new note always reaches the blank
            // check below.
            if (draft == lastSaved && currentId != 0L) {
                // Only PENDING becomes SAVED, so an untouched editor stays IDLE.
                if (saveStatus == SaveStatus.PENDING) saveStatus = SaveStatus.SAVED
                return
            }
            // Nowa, wciąż całkowicie pusta — nie twórz niczego.
            if (currentId == 0L && draft.title.isBlank() && draft.content.isBlank()) {
                saveStatus = SaveStatus.IDLE
                return
            }

            saveStatus = SaveStatus.SAVING
            // NonCancellable: zapis kończy się nawet po anulowaniu zakresu.
            withContext(NonCancellable) {
                val saved = saveNote(
                    Note(
                        id = currentId,
                        title = draft.title,
                        content = draft.content,
                        mode = mode,
                        // Język zapisywany tylko dla notatek developera, inaczej null.
                        language = draft.language.id.takeIf { mode == NoteMode.DEVELOPER },
                        isFavorite = isFavorite,
                        isDeleted = isDeleted,
                        createdAt = createdAt,
                        tags = tags,
                    ),
                )
                // Zapamiętaj id i createdAt nadane przy zapisie na potrzeby kolejnych zapisów.
                currentId = saved.id
                createdAt = saved.createdAt
                savedStateHandle[KEY_CURRENT_ID] = saved.id
            }
            lastSaved = draft
            saveStatus = SaveStatus.SAVED
        }
    }

    // ---- Akcje notatki ----

    fun toggleFavorite() {
        // Favorite is not part of Draft and does not mark the note dirty, so an autosave would
        // never write it for an existing note; the use case below stores it instead. A new note
        // carries the flag only in its next save.
        val next = !isFavorite
        isFavorite = next
        // Istniejąca notatka ⇒ od razu zachowaj; nowa zostanie utrwalona przy następnym zapisie.
        if (currentId != 0L) {
            viewModelScope.launch { toggleFavorite(currentId, next) }
        }
    }

    fun moveToTrash() {
        viewModelScope.launch {
            // Saving first gives a new note with text an id to trash; a blank new note keeps id 0
            // and just closes.
            persist()
            // Nietknięta nowa notatka => nie ma nic do kosza. Zamknij bez komunikatu.
            if (currentId == 0L) {
                _events.send(EditorEvent.Close())
                return@launch
            }
            moveToTrash(currentId)
            isDeleted = true
            _events.send(EditorEvent.Close(R.string.msg_moved_to_trash, currentId))
        }
    }

    fun restore() {
        viewModelScope.launch {
            // A note that was never saved has nothing to restore.
            if (currentId == 0L) return@launch
            restoreNote(currentId)
            isDeleted = false
            _events.send(EditorEvent.Message(R.string.msg_restored))
        }
    }

    fun deletePermanently() {
        viewModelScope.launch {
            if (currentId != 0L) deleteNotePermanently(currentId)
            // Nothing is saved any more: the flush on leaving would write the deleted note back.
            isLoaded = false
            _events.send(EditorEvent.Close(R.string.msg_deleted_permanently))
        }
    }

    /** Eksportuj treść notatki (bez tytułu) do wskazanego `uri`. */
    fun exportTo(resolver: ContentResolver, uri: Uri) {
        // The text is captured before switching threads, so edits made during the export do not
        // affect it.
        val text = content.text
        viewModelScope.launch {
            val ok = withContext(Dispatchers.IO) {
                runCatching {
                    // "wt" truncates the target, so shorter text leaves no tail of the old file. A
                    // null stream counts as a failure.
                    val stream = resolver.openOutputStream(uri, "wt")
                        ?: error("no stream")
                    stream.use { it.write(text.toByteArray(Charsets.UTF_8)) }
                }.isSuccess
            }
            _events.send(
                EditorEvent.Message(if (ok) R.string.msg_exported else R.string.msg_export_failed),
            )
        }
    }

    /**
     * The note's content as a file in its language's export format, titled with the note's title;
     * null when the content is blank, so there is nothing to share.
     */
    suspend fun prepareShareAttachment(): ShareAttachment? {
        // Captured before switching threads, like exportTo.
        val text = content.text
        if (text.isBlank()) return null
        val format = language.defaultExport
        val bytes = withContext(Dispatchers.Default) { text.toByteArray(Charsets.UTF_8) }
        return ShareAttachment(buildFileName(title, format.extension), format.mimeType, bytes, title)
    }

    companion object {
        /** Nazwa argumentu nawigacji używana dla id edytowanej notatki. */
        const val ARG_NOTE_ID = "noteId"
        /**
         * The value must equal a NoteMode entry name.
         */
        const val ARG_MODE = "mode"

        /** Klucz id bieżącej notatki w `SavedStateHandle` (przetrwa śmierć procesu). */
        private const val KEY_CURRENT_ID = "currentId"

        /** Wartość argumentu nawigacji oznaczająca nową notatkę. */
        const val NEW_NOTE_ID = -1L

        /**
         * A save runs 500 ms after the last edit; each new edit restarts the wait.
         */
        const val AUTOSAVE_DEBOUNCE_MS = 500L
    }
}
