package pl.ralvilix.notatnikpro.ui.components.editor

/**
 * Search and replace logic for the note editor — pure functions.
 */
object FindReplace {

    /** All match ranges of [query] in [text], non-overlapping. */
    fun findAll(text: String, query: String, matchCase: Boolean): List<IntRange> {
        if (query.isEmpty()) return emptyList()
        val out = mutableListOf<IntRange>()
        var from = 0
        // Stops once too few characters remain for a match.
        while (from <= text.length - query.length) {
            val i = text.indexOf(query, from, ignoreCase = !matchCase)
            if (i < 0) break
            out += i until (i + query.length)
            // Resuming after the match keeps results non-overlapping. For "aaa" with "aa", there
            // is one match at 0..1.
            from = i + query.length
        }
        return out
    }

    /** Replace every occurrence of [query] with [replacement]. Returns (newText, count). */
    fun replaceAll(
        text: String,
        query: String,
        replacement: String,
        matchCase: Boolean,
    ): Pair<String, Int> {
        val matches = findAll(text, query, matchCase)
        if (matches.isEmpty()) return text to 0
        val sb = StringBuilder(text.length)
        var last = 0
        matches.forEach { r ->
            sb.append(text, last, r.first)
            sb.append(replacement)
            // IntRange.last is inclusive, so copying resumes one past it.
            last = r.last + 1
        }
        sb.append(text, last, text.length)
        return sb.toString() to matches.size
    }
}
