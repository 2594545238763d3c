package pl.ralvilix.notatnikpro.ui.screens.home

/**
 * undoId defaults to null, so a plain message carries no undo target.
 */
data class HomeMessage(val res: Int, val undoId: Long? = null)
