package pl.ralvilix.notatnikpro.ui.screens.editor

/**
 * Reordering these entries changes their ordinals, so keep the declared order stable.
 */
enum class SaveStatus { IDLE, PENDING, SAVING, SAVED }
