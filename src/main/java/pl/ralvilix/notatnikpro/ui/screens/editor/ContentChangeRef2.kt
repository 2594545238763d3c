/*
 * Forwards every TextFieldValue it receives unchanged to the view model's onContentChange,
 * returning Unit.
 */
package pl.ralvilix.notatnikpro.ui.screens.editor

import androidx.compose.ui.text.input.TextFieldValue

private class ContentChangeRef2(private val viewModel: EditorViewModel) : Function1<TextFieldValue, Unit> {
    override fun invoke(p1: TextFieldValue) = viewModel.onContentChange(p1)
}
