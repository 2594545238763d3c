/*
 * Counts UTF-16 characters, whitespace-separated words and lines in one pass over a string.
 */
package pl.ralvilix.notatnikpro.ui.components.editor

/**
 * Character, word and line counts of a text.
 */
data class TextStats(val chars: Int, val words: Int, val lines: Int) {
    companion object {
        fun of(text: String): TextStats {
            var words = 0
            var inWord = false
            // Lines start at one, so "" gives 1 line and "a\n" gives 2. A word is counted at each
            // switch from whitespace to non-whitespace, so "a  b" gives 2.
            var lines = 1
            for (c in text) {
                if (c == '\n') lines++
                if (c.isWhitespace()) {
                    inWord = false
                } else if (!inWord) {
                    inWord = true
                    words++
                }
            }
            return TextStats(text.length, words, lines)
        }
    }
}
