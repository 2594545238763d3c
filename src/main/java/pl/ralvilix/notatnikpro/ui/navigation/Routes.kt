package pl.ralvilix.notatnikpro.ui.navigation

import pl.ralvilix.notatnikpro.domain.model.NoteMode

object Routes {
    const val HOME = "home"
    const val EDITOR = "editor/{noteId}/{mode}"
    const val SETTINGS = "settings"
    const val ABOUT = "about"
    const val HELP = "help"
    const val PRIVACY = "privacy_policy"

    /**
     * Fills the EDITOR pattern, sending mode by enum name, e.g. "editor/5/NORMAL".
     */
    fun editor(noteId: Long, mode: NoteMode): String = "editor/$noteId/${mode.name}"
}
