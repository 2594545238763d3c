package pl.ralvilix.notatnikpro.ui.components.editor

import kotlin.text.Regex

/**
 * Transforms a list of rules into one master regex (rules separated by "|" in the order passed)
 * and a list of types where index i belongs to capture group i + 1.
 */
internal class Grammar(rules: List<Rule>) {
    val types: List<TokenType> = rules.map { it.type }
    /**
     * Patterns must use only non-capturing groups, or group numbers stop lining up with types
     * indices.
     */
    val regex: Regex = Regex(rules.joinToString("|") { "(${it.pattern})" })
}
