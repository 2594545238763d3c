package pl.ralvilix.notatnikpro.ui.screens.editor

/** One-off editor UI events (messages, closing the screen). */
sealed interface EditorEvent {
    data class Message(val res: Int, val arg: Int? = null) : EditorEvent
    /**
     * Both fields default to null, so Close() carries no message or undo.
     */
    data class Close(val messageRes: Int? = null, val undoId: Long? = null) : EditorEvent
}
