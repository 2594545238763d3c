package pl.ralvilix.notatnikpro.ui.components.editor

/**
 * One highlighted span from start to end, tagged with its kind.
 */
data class Token(val start: Int, val end: Int, val type: TokenType)
