package pl.ralvilix.notatnikpro.ui.screens.editor

/**
 * Hands each replacement string to the view model's onReplaceTextChange handler.
 */
private class ReplaceTextChangeRef(private val viewModel: EditorViewModel) : Function1<String, Unit> {
    override fun invoke(p1: String) = viewModel.onReplaceTextChange(p1)
}
