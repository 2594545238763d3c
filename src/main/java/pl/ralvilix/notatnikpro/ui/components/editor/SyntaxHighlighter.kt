package pl.ralvilix.notatnikpro.ui.components.editor

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import pl.ralvilix.notatnikpro.domain.model.CodeLanguage

object SyntaxHighlighter {

    fun tokenize(text: String, language: CodeLanguage): List<Token> {
        // Languages without a grammar produce no tokens, so highlight shows plain text.
        val grammar = Grammars.of(language) ?: return emptyList()
        // Past the limit nothing is highlighted, not even a prefix.
        if (text.length > MAX_HIGHLIGHT_CHARS) return emptyList()
        val tokens = ArrayList<Token>()
        // findAll does not overlap matches, so tokens come in ascending, disjoint order.
        for (m in grammar.regex.findAll(text)) {
            // which alternative (group) matched — it determines the token type
            val group = (1..grammar.types.size).firstOrNull { m.groups[it] != null } ?: continue
            // Token end is exclusive: a match over 10..11 becomes Token(10, 12).
            tokens.add(Token(m.range.first, m.range.last + 1, grammar.types[group - 1]))
        }
        return tokens
    }

    /**
     * Creates an [AnnotatedString], identical in text to the input,
     * with colors marking the found tokens.
     */
    fun highlight(text: String, language: CodeLanguage, colors: SyntaxColors): AnnotatedString {
        val tokens = tokenize(text, language)
        if (tokens.isEmpty()) return AnnotatedString(text)
        return buildAnnotatedString {
            append(text)
            for (token in tokens) {
                addStyle(
                    SpanStyle(color = colors.colorFor(token.type)),
                    token.start,
                    token.end,
                )
            }
        }
    }

    /** Text length above which tokenizing is skipped. */
    const val MAX_HIGHLIGHT_CHARS = 200_000
}
