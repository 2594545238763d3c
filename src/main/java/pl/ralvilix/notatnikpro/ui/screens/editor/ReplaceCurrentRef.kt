package pl.ralvilix.notatnikpro.ui.screens.editor

/**
 * Takes no arguments and calls the view model's replaceCurrent each time it is invoked.
 */
private class ReplaceCurrentRef(private val viewModel: EditorViewModel) : Function0<Unit> {
    override fun invoke() = viewModel.replaceCurrent()
}
