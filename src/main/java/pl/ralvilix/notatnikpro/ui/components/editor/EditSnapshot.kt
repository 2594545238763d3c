package pl.ralvilix.notatnikpro.ui.components.editor

/**
 * One point in a text editor's history: the text plus the caret/selection range.
 */
data class EditSnapshot(val text: String, val selStart: Int, val selEnd: Int)
