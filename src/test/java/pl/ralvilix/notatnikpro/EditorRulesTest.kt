/*
 * Unit-tests the pure rules under the editor jobs, without an activity: FindReplace, AutoIndent,
 * Snippets.insert and EditHistory. Each test feeds literal inputs and compares exact results, so
 * the expected values also serve as worked examples of each rule.
 */
package pl.ralvilix.notatnikpro

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import pl.ralvilix.notatnikpro.ui.components.editor.AutoIndent
import pl.ralvilix.notatnikpro.ui.components.editor.EditHistory
import pl.ralvilix.notatnikpro.ui.components.editor.EditSnapshot
import pl.ralvilix.notatnikpro.ui.components.editor.FindReplace
import pl.ralvilix.notatnikpro.ui.components.editor.Snippet
import pl.ralvilix.notatnikpro.ui.components.editor.Snippets

/** The rules under the editor's jobs: find/replace, auto-indent, snippet insertion, undo history. */
class EditorRulesTest {

    @Test
    fun findReplaceIsNonOverlappingAndFollowsMatchCase() {
        // "aa" matches once in "aaa". After the match at 0..1 the search resumes at 2, so the
        // overlapping match at 1 is skipped. Ranges are inclusive.
        assertEquals(listOf(0..1), FindReplace.findAll("aaa", "aa", matchCase = true))
        assertEquals(listOf(0..2, 4..6), FindReplace.findAll("Cat cat", "cat", matchCase = false))
        assertEquals(listOf(4..6), FindReplace.findAll("Cat cat", "cat", matchCase = true))
        // An empty query finds nothing, rather than matching at every position.
        assertEquals(emptyList<IntRange>(), FindReplace.findAll("abc", "", matchCase = false))
        // Without match case, both "ab" and "AB" are replaced and the count 2 comes back with the
        // new text. No match returns the text unchanged with 0.
        assertEquals("x-x!" to 2, FindReplace.replaceAll("ab-AB!", "ab", "x", matchCase = false))
        assertEquals("ab-AB!" to 0, FindReplace.replaceAll("ab-AB!", "zz", "x", matchCase = false))
    }

    @Test
    fun autoIndentKeepsTheLineIndentAddsALevelAfterAnOpenerAndSplitsACloser() {
        // The arguments are the old text, the new text and the cursor after the edit. Enter after
        // "  a" repeats the two-space indent, and the cursor ends at 6, the end of the text.
        assertEquals(AutoIndent.Result("  a\n  ", 6), AutoIndent.apply("  a", "  a\n", 4))
        // Enter between "{" and "}" adds one level of four spaces and moves the closer to its own
        // line. The cursor at 9 sits right after that indent.
        assertEquals(AutoIndent.Result("f(){\n    \n}", 9), AutoIndent.apply("f(){}", "f(){\n}", 5))
        // A tab-indented line ending in an opener gets its tab plus one more tab, so the added
        // level follows the line's own indent character. The cursor ends at 8, the end of the
        // text.
        assertEquals(AutoIndent.Result("\tif {\n\t\t", 8), AutoIndent.apply("\tif {", "\tif {\n", 6))
        // Nothing to add, or not a lone Enter before the cursor: left alone.
        assertNull(AutoIndent.apply("a", "a\n", 2))
        assertNull(AutoIndent.apply("  a", "  ab", 4))
        assertNull(AutoIndent.apply("  ab", "  a\nc", 4))
        assertNull(AutoIndent.apply("  a", "  a\n\n", 5))
    }

    @Test
    fun snippetReplacesTheSelectionIndentsItsLinesAndPutsTheCursorAtTheMarker() {
        // The selection was made backwards; the marker sits on the first line.
        val value = TextFieldValue("  x = sel;", TextRange(9, 6))
        // The selection 6..9 covers "sel", and the snippet replaces it. The snippet's second line
        // takes the line's two-space indent. The cursor lands at 8, inside "a()", where the CURSOR
        // marker was removed.
        val result = Snippets.insert(value, Snippet("t", "a(${Snippets.CURSOR})\nb"))
        assertEquals(TextFieldValue("  x = a()\n  b;", TextRange(8)), result)
        // Without a marker the cursor goes after the inserted text.
        assertEquals(TextRange(3), Snippets.insert(TextFieldValue("z"), Snippet("t", "a\nb")).selection)
    }

    @Test
    fun editHistoryMergesQuickEditsAndForgetsRedoOnANewEdit() {
        fun snap(text: String) = EditSnapshot(text, text.length, text.length)
        // At most two undo steps are kept, and edits less than 800 ms apart join one step.
        val history = EditHistory(limit = 2, mergeWindowMs = 800)
        history.onTextChanged(snap(""), 1_000)
        history.onTextChanged(snap("a"), 1_500) // within the window: same step
        history.onTextChanged(snap("ab"), 3_000) // later: a new step
        // Undo takes the current state and returns the one before the latest step. The stored
        // steps are "" and "ab", because "a" at 1 500 joined the step started at 1 000.
        assertEquals(snap("ab"), history.undo(snap("abc")))
        assertEquals(snap(""), history.undo(snap("ab")))
        assertNull(history.undo(snap("")))
        // Redo returns "ab", the state the last undo moved away from.
        assertEquals(snap("ab"), history.redo(snap("")))
        // After undo/redo the next edit starts its own step, even within the window, and drops redo.
        history.onTextChanged(snap("ab"), 3_100)
        // canRedo is false, so the new edit dropped the redo entry.
        assertFalse(history.canRedo)
        // The edit at 3 100 formed its own step even though it came within 800 ms of 3 000.
        assertEquals(snap("ab"), history.undo(snap("abX")))
        // The limit keeps the two newest steps.
        history.onTextChanged(snap("1"), 10_000)
        history.onTextChanged(snap("2"), 20_000)
        history.onTextChanged(snap("3"), 30_000)
        assertEquals(snap("3"), history.undo(snap("4")))
        assertEquals(snap("2"), history.undo(snap("3")))
        // "1" was pushed out by the limit of 2, so a third undo returns null.
        assertNull(history.undo(snap("2")))
    }
}
