/*
 * Colors editor text for display by passing it through SyntaxHighlighter.highlight with a fixed
 * language and palette. Only the plain text is passed on, so styles already on the incoming
 * AnnotatedString are dropped.
 */
package pl.ralvilix.notatnikpro.ui.components.editor

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import pl.ralvilix.notatnikpro.domain.model.CodeLanguage

class SyntaxVisualTransformation(
    private val language: CodeLanguage,
    private val colors: SyntaxColors,
) : VisualTransformation {
    /**
     * The identity mapping holds because highlight returns exactly the input text and only adds
     * styles.
     */
    override fun filter(text: AnnotatedString): TransformedText =
        TransformedText(
            SyntaxHighlighter.highlight(text.text, language, colors),
            OffsetMapping.Identity, // highlighting does not change text length
        )
}
