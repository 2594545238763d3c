/*
 * Maps each code language to an ordered list of regex rules, each rule tagging its matches with a
 * token type, with shared pattern strings spliced into several grammars. Grammars.of is the single
 * entry point: PLAIN yields null, and every other language gets a Grammar built lazily on its
 * first request and reused afterwards.
 */
package pl.ralvilix.notatnikpro.ui.components.editor

import pl.ralvilix.notatnikpro.domain.model.CodeLanguage

/**
 * The highlighting grammar of each language. Rules are tried in the order listed, so comments and
 * strings come first (a keyword inside them stays part of them) and keywords come before function
 * names. Each grammar is compiled once, on first use.
 */
internal object Grammars {

    /** Returns the grammar of [language], or null for PLAIN, which is not highlighted. */
    fun of(language: CodeLanguage): Grammar? = when (language) {
        // The when has no else, so adding a CodeLanguage constant stops the build until it gets a
        // branch here.
        CodeLanguage.PLAIN -> null
        CodeLanguage.HTML -> html
        CodeLanguage.CSS -> css
        CodeLanguage.JAVASCRIPT -> javascript
        CodeLanguage.JSON -> json
        CodeLanguage.PHP -> php
        CodeLanguage.SQL -> sql
        CodeLanguage.KOTLIN -> kotlin
        CodeLanguage.XML -> xml
    }

    // Shared patterns. An unclosed block comment runs to the end of the text.
    private const val LINE_COMMENT = """//[^\n]*"""
    private const val BLOCK_COMMENT = """/\*[\s\S]*?(?:\*/|\z)"""
    /**
     * One line only; a backslash escapes any next character, so "a\"b" is one token, while a quote
     * left open on its line matches nothing.
     */
    private const val DQ_STRING = """"(?:[^"\\\n]|\\.)*""""
    /**
     * Same form with single quotes, which also covers Kotlin character literals such as 'x'.
     */
    private const val SQ_STRING = """'(?:[^'\\\n]|\\.)*'"""
    /**
     * Hex such as 0xFF, or decimal with optional fraction and exponent such as 1.5e-3, with an
     * optional f or L suffix as in 2f or 10L; the leading \b keeps the digit in x1 out.
     */
    private const val NUMBER = """\b(?:0[xX][0-9a-fA-F]+|\d+(?:\.\d+)?(?:[eE][+-]?\d+)?)[fFlL]?\b"""
    /** A name directly followed by an opening parenthesis (a call or a declaration). */
    private const val FUNCTION = """\b[A-Za-z_$][\w$]*(?=\s*\()"""

    /** Case-sensitive whole-word alternatives. */
    private fun words(vararg w: String) = w.joinToString("|", prefix = """\b(?:""", postfix = """)\b""")

    /** Case-insensitive whole-word alternatives (SQL, PHP keywords). */
    private fun wordsIgnoreCase(vararg w: String) = "(?i:${words(*w)})"

    /** Markup shared by HTML and XML; [extra] rules go after comments. */
    private fun markup(extra: List<Rule>) = Grammar(
        listOf(Rule(TokenType.COMMENT, """<!--[\s\S]*?(?:-->|\z)""")) + extra + listOf(
            Rule(TokenType.TAG, """</?[A-Za-z][\w:.-]*|/?>"""),
            Rule(TokenType.ATTRIBUTE, """[A-Za-z_:][\w:.-]*(?=\s*=\s*["'])"""),
            // Only quoted values after '=', so an apostrophe in the text does not start a string.
            Rule(TokenType.STRING, """(?<==\s{0,3})(?:"[^"]*"|'[^']*')"""),
        ),
    )

    /**
     * A declaration such as <!DOCTYPE html> becomes one keyword token, closing '>' included,
     * instead of leaving that '>' to the tag rule.
     */
    private val html by lazy {
        markup(listOf(Rule(TokenType.KEYWORD, """<![A-Za-z][^>]*>""")))
    }

    /**
     * CDATA sections and processing instructions such as <?xml version="1.0"?> come before tags,
     * so each is one token and the version="1.0" inside is not split into attribute and string.
     */
    private val xml by lazy {
        markup(
            listOf(
                Rule(TokenType.STRING, """<!\[CDATA\[[\s\S]*?(?:]]>|\z)"""),
                Rule(TokenType.KEYWORD, """<\?[\s\S]*?(?:\?>|\z)|<![A-Za-z][^>]*>"""),
            ),
        )
    }

    /**
     * The unit-number rule skips digits after '#', a letter, '.' or '-', so neither #123 nor h1
     * yields one, while -2px keeps its sign. TAG precedes ATTRIBUTE, so in a:hover { the a is a
     * tag; FUNCTION needs '(' right after the name, as in rgba(.
     */
    private val css by lazy {
        Grammar(
            listOf(
                Rule(TokenType.COMMENT, BLOCK_COMMENT),
                Rule(TokenType.STRING, "$DQ_STRING|$SQ_STRING"),
                Rule(TokenType.KEYWORD, """@[\w-]+|!important\b"""),
                // A number with its unit: 16px, 1fr, .5em, 100%.
                Rule(TokenType.NUMBER, """(?<![\w.#-])-?(?:\d+\.?\d*|\.\d+)(?:%|[a-zA-Z]+)?"""),
                // A selector part: a name before the next '{' with no ';' or '}' in between.
                Rule(TokenType.TAG, """[.#]?[A-Za-z_-][\w-]*(?=[^{};]*\{)"""),
                Rule(TokenType.ATTRIBUTE, """(?<![\w-])-{0,2}[A-Za-z][\w-]*(?=\s*:)"""),
                Rule(TokenType.NUMBER, """#[0-9a-fA-F]{3,8}\b"""),
                Rule(TokenType.FUNCTION, """[A-Za-z-][\w-]*(?=\()"""),
            ),
        )
    }

    /**
     * Template literals in backticks may span lines, unlike the quoted forms. Keywords precede
     * FUNCTION, so "if (" stays a keyword while "foo (" becomes a function name.
     */
    private val javascript by lazy {
        Grammar(
            listOf(
                Rule(TokenType.COMMENT, "$LINE_COMMENT|$BLOCK_COMMENT"),
                Rule(TokenType.STRING, """$DQ_STRING|$SQ_STRING|`(?:[^`\\]|\\[\s\S])*`"""),
                Rule(
                    TokenType.KEYWORD,
                    words(
                        "async", "await", "break", "case", "catch", "class", "const", "continue",
                        "debugger", "default", "delete", "do", "else", "export", "extends", "false",
                        "finally", "for", "function", "if", "import", "in", "instanceof", "let", "new",
                        "null", "of", "return", "static", "super", "switch", "this", "throw", "true",
                        "try", "typeof", "undefined", "var", "void", "while", "with", "yield",
                    ),
                ),
                Rule(TokenType.NUMBER, NUMBER),
                Rule(TokenType.FUNCTION, FUNCTION),
            ),
        )
    }

    /**
     * The key rule must precede STRING, or "name" in "name": 1 would be coloured as a plain
     * string; the number rule carries the sign, so -12.5e3 is one token.
     */
    private val json by lazy {
        Grammar(
            listOf(
                // A string followed by ':' is a key.
                Rule(TokenType.ATTRIBUTE, """$DQ_STRING(?=\s*:)"""),
                Rule(TokenType.STRING, DQ_STRING),
                Rule(TokenType.NUMBER, """-?\b\d+(?:\.\d+)?(?:[eE][+-]?\d+)?\b"""),
                Rule(TokenType.KEYWORD, words("true", "false", "null")),
            ),
        )
    }

    /**
     * Adds '#' line comments and the <?php, <?= and ?> markers as tags; keywords match in any
     * case, so ECHO counts like echo.
     */
    private val php by lazy {
        Grammar(
            listOf(
                Rule(TokenType.COMMENT, """$LINE_COMMENT|#[^\n]*|$BLOCK_COMMENT"""),
                Rule(TokenType.TAG, """<\?php\b|<\?=|\?>"""),
                Rule(TokenType.STRING, "$DQ_STRING|$SQ_STRING"),
                Rule(
                    TokenType.KEYWORD,
                    wordsIgnoreCase(
                        "abstract", "and", "array", "as", "break", "case", "catch", "class", "clone",
                        "const", "continue", "declare", "default", "do", "echo", "else", "elseif",
                        "empty", "extends", "false", "final", "finally", "fn", "for", "foreach",
                        "function", "global", "if", "implements", "include", "include_once",
                        "instanceof", "interface", "isset", "list", "match", "namespace", "new", "null",
                        "or", "print", "private", "protected", "public", "require", "require_once",
                        "return", "static", "switch", "throw", "trait", "true", "try", "unset", "use",
                        "var", "while", "yield",
                    ),
                ),
                Rule(TokenType.NUMBER, NUMBER),
                Rule(TokenType.FUNCTION, FUNCTION),
            ),
        )
    }

    /**
     * Strings here may span lines, unlike DQ_STRING. Keywords match in any case and precede
     * FUNCTION, so "VALUES (" stays a keyword while "COUNT(" becomes a function.
     */
    private val sql by lazy {
        Grammar(
            listOf(
                Rule(TokenType.COMMENT, """--[^\n]*|$BLOCK_COMMENT"""),
                // SQL doubles a quote to escape it: 'it''s'.
                Rule(TokenType.STRING, """'(?:[^']|'')*'|"(?:[^"]|"")*""""),
                Rule(
                    TokenType.KEYWORD,
                    wordsIgnoreCase(
                        "add", "all", "alter", "and", "as", "asc", "begin", "between", "by", "case",
                        "check", "commit", "constraint", "create", "cross", "default", "delete", "desc",
                        "distinct", "drop", "else", "end", "exists", "foreign", "from", "full", "group",
                        "having", "if", "in", "index", "inner", "insert", "integer", "into", "is", "join",
                        "key", "left", "like", "limit", "not", "null", "offset", "on", "or", "order",
                        "outer", "primary", "references", "right", "rollback", "select", "set", "table",
                        "text", "then", "union", "unique", "update", "values", "varchar", "view", "when",
                        "where",
                    ),
                ),
                Rule(TokenType.NUMBER, NUMBER),
                Rule(TokenType.FUNCTION, FUNCTION),
            ),
        )
    }

    private val kotlin by lazy {
        Grammar(
            listOf(
                Rule(TokenType.COMMENT, "$LINE_COMMENT|$BLOCK_COMMENT"),
                Rule(TokenType.STRING, """"{3}[\s\S]*?"{3}|$DQ_STRING|$SQ_STRING"""),
                // Annotations.
                Rule(TokenType.ATTRIBUTE, """@[A-Za-z_][\w.]*"""),
                Rule(
                    TokenType.KEYWORD,
                    words(
                        "abstract", "as", "break", "by", "catch", "class", "companion", "const",
                        "constructor", "continue", "data", "do", "else", "enum", "false", "finally",
                        "for", "fun", "if", "import", "in", "init", "inline", "interface", "internal",
                        "is", "lateinit", "null", "object", "open", "operator", "override", "package",
                        "private", "protected", "public", "return", "sealed", "super", "suspend",
                        "this", "throw", "true", "try", "typealias", "val", "var", "when", "while",
                    ),
                ),
                Rule(TokenType.NUMBER, NUMBER),
                Rule(TokenType.FUNCTION, FUNCTION),
            ),
        )
    }
}
