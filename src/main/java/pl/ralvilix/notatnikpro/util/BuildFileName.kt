package pl.ralvilix.notatnikpro.util

/** Characters that file systems or the document picker do not accept in a file name. */
private val UNSAFE_FILE_NAME_CHARS = Regex("[\\\\/:*?\"<>|\\p{Cntrl}]")

/** Longest base name kept, so the name with its extension stays well under file system limits. */
private const val MAX_BASE_NAME_LENGTH = 100

/**
 * File name for a note: its title with unsafe characters replaced by `_`, trimmed and shortened,
 * plus `.`[extension]. A blank title gives "note", so "a/b?" with "txt" is "a_b_.txt".
 */
fun buildFileName(title: String, extension: String): String {
    val base = title.replace(UNSAFE_FILE_NAME_CHARS, "_").trim().take(MAX_BASE_NAME_LENGTH).trim()
    return "${base.ifEmpty { "note" }}.$extension"
}
