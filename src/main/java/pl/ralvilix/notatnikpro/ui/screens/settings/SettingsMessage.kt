/*
 * Holds an integer res and an optional integer arg, which is null when omitted.
 */
package pl.ralvilix.notatnikpro.ui.screens.settings

data class SettingsMessage(
    val res: Int,
    val arg: Int? = null
)
