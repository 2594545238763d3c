package pl.ralvilix.notatnikpro.ui.screens.editor

/**
 * A note prepared for sharing: the file's name, MIME type and bytes, plus the note's [title] for
 * the share intent.
 */
class ShareAttachment(
    val fileName: String,
    val mimeType: String,
    val bytes: ByteArray,
    val title: String,
)
