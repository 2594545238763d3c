/*
 * Maps each TokenType to one of seven colors, which the highlighter uses to pick span colors.
 */
package pl.ralvilix.notatnikpro.ui.components.editor

import androidx.compose.ui.graphics.Color

/** Colors used for each token type by the syntax highlighter. */
data class SyntaxColors(
    val keyword: Color,
    val string: Color,
    val number: Color,
    val comment: Color,
    val tag: Color,
    val attribute: Color,
    val function: Color,
) {
    /**
     * The when is an expression with no else branch, so it must cover every TokenType, and a new
     * type needs a new branch here.
     */
    fun colorFor(type: TokenType): Color = when (type) {
        TokenType.KEYWORD -> keyword
        TokenType.STRING -> string
        TokenType.NUMBER -> number
        TokenType.COMMENT -> comment
        TokenType.TAG -> tag
        TokenType.ATTRIBUTE -> attribute
        TokenType.FUNCTION -> function
    }
}
