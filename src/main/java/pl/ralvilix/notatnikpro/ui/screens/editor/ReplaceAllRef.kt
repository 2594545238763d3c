package pl.ralvilix.notatnikpro.ui.screens.editor

/**
 * Takes no arguments and calls the view model's replaceAll each time it is invoked.
 */
private class ReplaceAllRef(private val viewModel: EditorViewModel) : Function0<Unit> {
    override fun invoke() = viewModel.replaceAll()
}
