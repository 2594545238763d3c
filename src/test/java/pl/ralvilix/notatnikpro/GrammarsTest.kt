/*
 * Checks SyntaxHighlighter.tokenize for each CodeLanguage, listing every token as its type and the
 * text it covers, so the expectations read like the source. Grammars.of gives a language one
 * combined regex whose groups map in order onto its types list, and PLAIN has no grammar and gives
 * no tokens. Text no rule claims, such as names, operators and whitespace, yields no token, which
 * is why the expected lists skip it.
 */
package pl.ralvilix.notatnikpro

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import pl.ralvilix.notatnikpro.domain.model.CodeLanguage
import pl.ralvilix.notatnikpro.ui.components.editor.Grammars
import pl.ralvilix.notatnikpro.ui.components.editor.SyntaxHighlighter
import pl.ralvilix.notatnikpro.ui.components.editor.TokenType
import pl.ralvilix.notatnikpro.ui.components.editor.TokenType.ATTRIBUTE
import pl.ralvilix.notatnikpro.ui.components.editor.TokenType.COMMENT
import pl.ralvilix.notatnikpro.ui.components.editor.TokenType.FUNCTION
import pl.ralvilix.notatnikpro.ui.components.editor.TokenType.KEYWORD
import pl.ralvilix.notatnikpro.ui.components.editor.TokenType.NUMBER
import pl.ralvilix.notatnikpro.ui.components.editor.TokenType.STRING
import pl.ralvilix.notatnikpro.ui.components.editor.TokenType.TAG

/** The tokens each language's grammar finds, through SyntaxHighlighter as the editor uses it. */
class GrammarsTest {
    /**
     * Turns tokens back into the text they cover, so a mismatch shows readable slices rather than
     * offsets.
     */
    private fun tokens(text: String, language: CodeLanguage) =
        SyntaxHighlighter.tokenize(text, language).map { it.type to text.substring(it.start, it.end) }

    /**
     * The language name is the failure message, so it names the grammar that failed.
     */
    private fun check(language: CodeLanguage, text: String, vararg expected: Pair<TokenType, String>) =
        assertEquals(language.name, expected.toList(), tokens(text, language))

    @Test
    fun plainHasNoGrammarAndEveryRuleIsOneGroup() {
        assertNull(Grammars.of(CodeLanguage.PLAIN))
        assertEquals(emptyList<Any>(), tokens("if (x) 42 // c", CodeLanguage.PLAIN))
        // A capturing group inside a rule would shift the types of the rules after it.
        CodeLanguage.entries.mapNotNull { Grammars.of(it) }.forEach {
            // Matching against "" still reports the pattern's group count, which must equal the
            // number of token types, one group per rule.
            assertEquals(it.types.size, it.regex.toPattern().matcher("").groupCount())
        }
    }

    @Test
    fun tokensPerLanguage() {
        // A keyword inside a string and a call inside a comment get no tokens of their own; the
        // whole string or comment is one token. A template literal with an interpolation also
        // stays one string.
        check(
            CodeLanguage.JAVASCRIPT, "const s = \"if\"; // f(x)\nrun(0x1F, `a\${b}`)",
            KEYWORD to "const", STRING to "\"if\"", COMMENT to "// f(x)", FUNCTION to "run",
            NUMBER to "0x1F", STRING to "`a\${b}`",
        )
        // An annotation is an attribute, a triple-quoted string may hold a lone quote, and an
        // unclosed block comment runs to the end of the text.
        check(
            CodeLanguage.KOTLIN, "@Test fun go() = \"\"\"a\"b\"\"\" /* c",
            ATTRIBUTE to "@Test", KEYWORD to "fun", FUNCTION to "go", STRING to "\"\"\"a\"b\"\"\"", COMMENT to "/* c",
        )
        // The keyword matches regardless of case (ECHO), and the variable $x gets no token.
        check(
            CodeLanguage.PHP, "<?php ECHO \$x; # c\nstrlen('a') ?>",
            TAG to "<?php", KEYWORD to "ECHO", COMMENT to "# c", FUNCTION to "strlen", STRING to "'a'", TAG to "?>",
        )
        // A doubled quote stays inside the string, and keywords match in any case.
        check(
            CodeLanguage.SQL, "Select 'it''s', 2.5 FROM t -- c",
            KEYWORD to "Select", STRING to "'it''s'", NUMBER to "2.5", KEYWORD to "FROM", COMMENT to "-- c",
        )
        // A key string is an attribute while other strings are strings. Numbers take a sign, a
        // fraction and an exponent.
        check(
            CodeLanguage.JSON, "{\"k\": [-1.5e3, true, \"v\"]}",
            ATTRIBUTE to "\"k\"", NUMBER to "-1.5e3", KEYWORD to "true", STRING to "\"v\"",
        )
        // The apostrophe in element text starts no string; only attribute values are strings. An
        // unclosed comment still becomes a comment token.
        check(
            CodeLanguage.HTML, "<!DOCTYPE html><a href=\"x\">It's</a><!-- c",
            KEYWORD to "<!DOCTYPE html>", TAG to "<a", ATTRIBUTE to "href", STRING to "\"x\"", TAG to ">",
            TAG to "</a", TAG to ">", COMMENT to "<!-- c",
        )
        // The declaration is a single keyword token and CDATA a single string token, so the markup
        // inside CDATA is not read as a tag.
        check(
            CodeLanguage.XML, "<?xml version=\"1.0\"?><r><![CDATA[<b>]]></r>",
            KEYWORD to "<?xml version=\"1.0\"?>", TAG to "<r", TAG to ">", STRING to "<![CDATA[<b>]]>",
            TAG to "</r", TAG to ">",
        )
        // Selector parts before and after the colon are tags. Values with units and hex colours
        // are numbers, and calc is a function.
        check(
            CodeLanguage.CSS, ".box:hover { margin: -8px; color: #fff; width: calc(1em) } /* c */",
            TAG to ".box", TAG to "hover", ATTRIBUTE to "margin", NUMBER to "-8px", ATTRIBUTE to "color",
            NUMBER to "#fff", ATTRIBUTE to "width", FUNCTION to "calc", NUMBER to "1em", COMMENT to "/* c */",
        )
    }
}
