package pl.ralvilix.notatnikpro.ui.components.editor

/** Auto-wcięcie nowej linii. Działa tylko, gdy jedyną zmianą tekstu jest
 * Enter wstawiony tuż przed kursorem. Wcięcie kopiujemy z linii, na której
 * padł Enter; po `{`, `(`, `[` dochodzi poziom; gdy za kursorem akurat
 * zamykający nawias — trafia on do osobnej linii z wcięciem bazowym,
 * a kursor zostaje w linii pośrodku. */
object AutoIndent {

    private const val UNIT = "    "

    data class Result(val text: String, val cursor: Int)

    fun apply(oldText: String, newText: String, newCursor: Int): Result? {
        /**
         * Only one inserted character, a newline right before the cursor, qualifies.
         */
        if (newText.length != oldText.length + 1) return null
        val pos = newCursor - 1
        if (pos !in newText.indices || newText[pos] != '\n') return null
        if (newText.removeRange(pos, pos + 1) != oldText) return null   // nie ruszaj cudzych edycji

        /**
         * For Enter at text start, lastIndexOf(-1) returns -1, so lineStart is 0.
         */
        val lineStart = newText.lastIndexOf('\n', pos - 1) + 1
        val prevLine = newText.substring(lineStart, pos)
        val base = prevLine.takeWhile { it == ' ' || it == '\t' }
        val opens = prevLine.trimEnd().let { it.endsWith("{") || it.endsWith("(") || it.endsWith("[") }
        /**
         * A tab-indented line gets a tab level. Otherwise it gets four spaces.
         */
        val extra = if (opens) (if (base.contains('\t')) "\t" else UNIT) else ""
        val next = newText.getOrNull(newCursor)
        /**
         * Any closing bracket counts; it is not matched against the opener.
         */
        val brace = opens && (next == '}' || next == ')' || next == ']')

        val insert = buildString {
            append(base)
            append(extra)
            if (brace) {
                append('\n')
                append(base)
            }
        }
        /**
         * For an unindented line without an opener nothing changes, so null is returned.
         */
        if (insert.isEmpty()) return null
        val result = newText.substring(0, newCursor) + insert + newText.substring(newCursor)
        /**
         * The cursor stays before the bracket's newline. For "f(){" + Enter + "}", four spaces are
         * inserted, then "\n", and the cursor moves +4.
         */
        return Result(result, newCursor + base.length + extra.length)
    }

    /** Wcięcie bieżącej linii: początkowe spacje i tabulatory aż do [cursor]. */
    fun currentLineIndent(text: String, cursor: Int): String {
        val c = cursor.coerceIn(0, text.length)
        val lineStart = text.lastIndexOf('\n', c - 1) + 1
        return text.substring(lineStart, c).takeWhile { it == ' ' || it == '\t' }
    }
}
