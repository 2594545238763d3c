package pl.ralvilix.notatnikpro.ui.components.editor

/**
 * A named text template; the [Snippets.CURSOR] marker in [body] sets where
 * the cursor ends up after insertion.
 */
data class Snippet(val label: String, val body: String)
