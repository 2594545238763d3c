package pl.ralvilix.notatnikpro.util

/** A document to be created by the picker: its suggested [fileName] and its [mimeType]. */
data class ExportRequest(val fileName: String, val mimeType: String)
