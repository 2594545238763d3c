package pl.ralvilix.notatnikpro.ui.screens.editor

/**
 * Forwards each match-case boolean to the view model's onMatchCaseChange handler.
 */
private class MatchCaseChangeRef(private val viewModel: EditorViewModel) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) = viewModel.onMatchCaseChange(p1)
}
