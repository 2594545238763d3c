package pl.ralvilix.notatnikpro.ui.components.editor

/** A regex [pattern] whose matches are highlighted as tokens of the given [type]. */
internal class Rule(val type: TokenType, val pattern: String)
