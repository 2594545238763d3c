package pl.ralvilix.notatnikpro.ui.components.editor

/**
 * The kinds a Token can carry; each value names one span category.
 */
enum class TokenType {
    KEYWORD, STRING, NUMBER, COMMENT, TAG, ATTRIBUTE, FUNCTION
}
