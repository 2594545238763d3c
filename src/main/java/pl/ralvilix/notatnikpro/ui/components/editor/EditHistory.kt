package pl.ralvilix.notatnikpro.ui.components.editor

/**
 * Per-editor undo/redo over [EditSnapshot]s.
 *
 * Consecutive edits that occur within [mergeWindowMs] of the previous one are
 * merged into a single undo step. Any change after an undo clears the redo stack.
 */
class EditHistory(
    private val limit: Int = 200,
    private val mergeWindowMs: Long = 800,
) {
    private val undoStack = ArrayDeque<EditSnapshot>()
    private val redoStack = ArrayDeque<EditSnapshot>()
    private var lastChangeTime = 0L

    val canUndo: Boolean get() = undoStack.isNotEmpty()
    val canRedo: Boolean get() = redoStack.isNotEmpty()

    /** Record a text change. [previous] is the snapshot before the change. */
    fun onTextChanged(previous: EditSnapshot, now: Long) {
        redoStack.clear()
        // Merge rapid successive edits into the current undo group.
        val merge = undoStack.isNotEmpty() && (now - lastChangeTime) <= mergeWindowMs
        if (!merge) {
            undoStack.addLast(previous)
            // Past limit the oldest step is dropped.
            if (undoStack.size > limit) undoStack.removeFirst()
        }
        lastChangeTime = now
    }

    /** Undo: returns the snapshot to restore, pushing [current] onto redo. */
    fun undo(current: EditSnapshot): EditSnapshot? {
        val snapshot = undoStack.removeLastOrNull() ?: return null
        redoStack.addLast(current)
        // A zero time also breaks merging after redo and clear.
        lastChangeTime = 0L // the next edit starts a new undo step
        return snapshot
    }

    /** Redo: returns the snapshot to restore, pushing [current] onto undo. */
    fun redo(current: EditSnapshot): EditSnapshot? {
        val snapshot = redoStack.removeLastOrNull() ?: return null
        undoStack.addLast(current)
        lastChangeTime = 0L
        return snapshot
    }

    fun clear() {
        undoStack.clear(); redoStack.clear(); lastChangeTime = 0L
    }
}
