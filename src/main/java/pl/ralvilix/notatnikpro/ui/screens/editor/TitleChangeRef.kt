package pl.ralvilix.notatnikpro.ui.screens.editor

/**
 * Hands each new title string to the view model's onTitleChange handler.
 */
private class TitleChangeRef(private val viewModel: EditorViewModel) : Function1<String, Unit> {
    override fun invoke(p1: String) = viewModel.onTitleChange(p1)
}
