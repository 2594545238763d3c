package pl.ralvilix.notatnikpro.ui.screens.editor

/**
 * Sends each find-query string to the view model's onFindQueryChange handler.
 */
private class FindQueryChangeRef(private val viewModel: EditorViewModel) : Function1<String, Unit> {
    override fun invoke(p1: String) = viewModel.onFindQueryChange(p1)
}
