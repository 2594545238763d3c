package pl.ralvilix.notatnikpro.ui.screens.editor

/**
 * Takes no arguments and calls the view model's toggleFind each time it is invoked.
 */
private class ToggleFindRef(private val viewModel: EditorViewModel) : Function0<Unit> {
    override fun invoke() = viewModel.toggleFind()
}
