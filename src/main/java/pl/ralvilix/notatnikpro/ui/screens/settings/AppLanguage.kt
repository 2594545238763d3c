/*
 * Lists the selectable app languages, each carrying a tag string; SYSTEM's tag is empty.
 */
package pl.ralvilix.notatnikpro.ui.screens.settings

enum class AppLanguage(val tag: String) {
    SYSTEM(""), PL("pl"), EN("en")
}
