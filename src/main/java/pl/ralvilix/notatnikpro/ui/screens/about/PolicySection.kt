package pl.ralvilix.notatnikpro.ui.screens.about

/**
 * Private, so only this file can build or read these sections.
 */
private data class PolicySection(val title: Int, val body: Int)
