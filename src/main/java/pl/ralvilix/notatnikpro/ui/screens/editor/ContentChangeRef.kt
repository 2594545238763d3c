/*
 * Passes each TextFieldValue it is invoked with straight to the view model's onContentChange
 * handler.
 */
package pl.ralvilix.notatnikpro.ui.screens.editor

import androidx.compose.ui.text.input.TextFieldValue

private class ContentChangeRef(private val viewModel: EditorViewModel) : Function1<TextFieldValue, Unit> {
    override fun invoke(p1: TextFieldValue) = viewModel.onContentChange(p1)
}
