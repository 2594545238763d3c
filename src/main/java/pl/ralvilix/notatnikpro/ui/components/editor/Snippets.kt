/*
 * Holds fixed snippet lists for each CodeLanguage and splices a chosen snippet into a
 * TextFieldValue. forLanguage builds a new list on every call, in the order its add calls run, so
 * no state is shared between calls. insert adds indentation after each line break in the body,
 * removes the CURSOR marker and replaces the current selection with the result. The cursor lands
 * where the first marker was, or after the inserted text when the body has none.
 */
package pl.ralvilix.notatnikpro.ui.components.editor

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import pl.ralvilix.notatnikpro.domain.model.CodeLanguage

/**
 * Per-language snippet templates and their insertion into the editor text,
 * with the cursor placed at the [CURSOR] marker.
 */
object Snippets {

    /** Marker for the cursor position inside a snippet's [Snippet.body]. */
    const val CURSOR = "¦"

    /**
     * Returns the snippets available for the given language.
     */
    fun forLanguage(language: CodeLanguage): List<Snippet> = buildList {
        // Each branch appends its templates in display order, and the first CURSOR in a body is
        // where typing resumes after insert.
        when (language) {
            CodeLanguage.PLAIN -> {
                add(Snippet("TODO", "TODO: $CURSOR"))
                // Only the first box holds the marker, so the cursor stays there while the later
                // "[ ] " lines just receive the line indent.
                add(Snippet("Checklist", "[ ] $CURSOR\n[ ] \n[ ] "))
                add(Snippet("---", "\n---\n$CURSOR"))
            }

            CodeLanguage.HTML -> {
                add(
                    Snippet(
                        "HTML5",
                        "<!DOCTYPE html>\n<html lang=\"en\">\n<head>\n  <meta charset=\"utf-8\">\n  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n  <title>$CURSOR</title>\n</head>\n<body>\n\n</body>\n</html>",
                    ),
                )
                add(Snippet("div", "<div class=\"$CURSOR\">\n\n</div>"))
                add(Snippet("a", "<a href=\"$CURSOR\"></a>"))
                add(Snippet("img", "<img src=\"$CURSOR\" alt=\"\">"))
                add(Snippet("ul", "<ul>\n  <li>$CURSOR</li>\n</ul>"))
                add(Snippet("link css", "<link rel=\"stylesheet\" href=\"$CURSOR\">"))
                add(Snippet("script", "<script src=\"$CURSOR\"></script>"))
                add(Snippet("form", "<form action=\"$CURSOR\" method=\"post\">\n  <input type=\"text\" name=\"\">\n  <button type=\"submit\">OK</button>\n</form>"))
            }

            CodeLanguage.CSS -> {
                // These two CSS bodies have no marker, so insert leaves the cursor just past the
                // last inserted semicolon.
                add(Snippet("flex center", "display: flex;\nalign-items: center;\njustify-content: center;"))
                add(Snippet("grid", "display: grid;\ngrid-template-columns: repeat(3, 1fr);\ngap: 16px;"))
                add(Snippet("media query", "@media (max-width: 768px) {\n  $CURSOR\n}"))
                add(Snippet("variables", ":root {\n  --color-primary: #2f5da8;\n  $CURSOR\n}"))
                add(Snippet("keyframes", "@keyframes name {\n  from { $CURSOR }\n  to { }\n}"))
            }

            CodeLanguage.JAVASCRIPT -> {
                add(Snippet("function", "function name($CURSOR) {\n  \n}"))
                add(Snippet("arrow fn", "const name = ($CURSOR) => {\n  \n};"))
                add(Snippet("for", "for (let i = 0; i < $CURSOR; i++) {\n  \n}"))
                add(
                    Snippet(
                        "fetch",
                        "fetch('$CURSOR')\n  .then((res) => res.json())\n  .then((data) => console.log(data))\n  .catch((err) => console.error(err));",
                    ),
                )
                add(Snippet("try/catch", "try {\n  $CURSOR\n} catch (err) {\n  console.error(err);\n}"))
                add(Snippet("event", "document.addEventListener('$CURSOR', (e) => {\n  \n});"))
                add(Snippet("console.log", "console.log($CURSOR);"))
            }

            CodeLanguage.JSON -> {
                add(Snippet("object", "{\n  \"$CURSOR\": \"\"\n}"))
                add(Snippet("array", "[\n  $CURSOR\n]"))
                add(Snippet("key: value", "\"$CURSOR\": \"\","))
            }

            CodeLanguage.PHP -> {
                add(Snippet("<?php", "<?php\n\n$CURSOR\n"))
                add(Snippet("function", "function name($CURSOR)\n{\n    \n}"))
                // The backslashes escape Kotlin's $, so PHP variables such as $items stay literal
                // while $CURSOR is still interpolated as the marker.
                add(Snippet("foreach", "foreach (\$items as \$item) {\n    $CURSOR\n}"))
                add(Snippet("if", "if ($CURSOR) {\n    \n}"))
                add(Snippet("class", "class Name\n{\n    public function __construct()\n    {\n        $CURSOR\n    }\n}"))
                add(
                    Snippet(
                        "PDO",
                        "\$pdo = new PDO('mysql:host=localhost;dbname=$CURSOR;charset=utf8mb4', 'user', 'pass', [\n    PDO::ATTR_ERRMODE => PDO::ERRMODE_EXCEPTION,\n]);",
                    ),
                )
                add(Snippet("echo", "echo $CURSOR;"))
            }

            CodeLanguage.SQL -> {
                add(Snippet("SELECT", "SELECT $CURSOR\nFROM table\nWHERE "))
                add(Snippet("INSERT", "INSERT INTO table (col1, col2)\nVALUES ($CURSOR);"))
                add(Snippet("UPDATE", "UPDATE table\nSET $CURSOR\nWHERE ;"))
                add(Snippet("DELETE", "DELETE FROM table\nWHERE $CURSOR;"))
                add(Snippet("CREATE TABLE", "CREATE TABLE $CURSOR (\n  id INTEGER PRIMARY KEY,\n  name TEXT NOT NULL\n);"))
                add(Snippet("JOIN", "SELECT a.*, b.*\nFROM a\nINNER JOIN b ON a.id = b.a_id$CURSOR"))
            }

            CodeLanguage.KOTLIN -> {
                add(Snippet("fun", "fun name($CURSOR) {\n    \n}"))
                add(Snippet("data class", "data class Name(\n    val $CURSOR\n)"))
                add(Snippet("when", "when ($CURSOR) {\n    else -> {}\n}"))
                add(Snippet("class", "class Name {\n    $CURSOR\n}"))
                add(Snippet("for", "for (item in $CURSOR) {\n    \n}"))
                add(Snippet("main", "fun main() {\n    $CURSOR\n}"))
            }

            CodeLanguage.XML -> {
                add(Snippet("XML header", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n$CURSOR"))
                add(Snippet("element", "<element attr=\"$CURSOR\">\n</element>"))
                add(Snippet("self-closing", "<element $CURSOR/>"))
                add(Snippet("CDATA", "<![CDATA[$CURSOR]]>"))
            }
        }
    }

    /**
     * Inserts a snippet at the cursor's (or selection's) position, replacing the selection.
     * The marker [CURSOR] sets the final cursor position; insertion uses
     * auto-indentation for lines after line breaks in the snippet.
     */
    fun insert(value: TextFieldValue, snippet: Snippet): TextFieldValue {
        // min and max put the bounds in order even for a selection made backwards, as replaceRange
        // needs start <= end. With no selection both equal the cursor, so nothing is removed.
        val start = value.selection.min
        val end = value.selection.max
        // The indent is read at start, before the text changes, and is reused for every following
        // line of the snippet.
        val lineIndent = AutoIndent.currentLineIndent(value.text, start)

        // Indentation is added only after line breaks, because the first line continues the
        // current one. A body line that already starts with spaces gets the indent on top, so "\n
        // " under a two-space line becomes "\n      ".
        val expanded = snippet.body.replace("\n", "\n" + lineIndent)
        // The index is taken before the marker is removed. Text before the first marker keeps its
        // positions, so the index also fits clean. Any later markers are simply dropped.
        val markerIndex = expanded.indexOf(CURSOR)
        val clean = expanded.replace(CURSOR, "")

        val newText = value.text.replaceRange(start, end, clean).toString()
        // For example, body "echo ¦;" inserted at start 7 gives markerIndex 5 and cursor 12,
        // between echo and the semicolon. A body with no marker puts the cursor at start +
        // clean.length.
        val cursor = start + if (markerIndex >= 0) markerIndex else clean.length
        // A fresh value with a collapsed selection is returned, so the old value's composition
        // range is not carried over.
        return TextFieldValue(text = newText, selection = TextRange(cursor))
    }
}
