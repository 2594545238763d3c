/*
 * Fixed table of export targets; each constant bundles two strings that must agree, so JSON
 * carries json and application/json, and a new format needs both.
 */
package pl.ralvilix.notatnikpro.domain.model

/**
 * File formats a note can be exported or shared as: the file [extension] (without the dot) and the
 * [mimeType] given to the document picker and the share intent.
 */
enum class ExportFormat(val extension: String, val mimeType: String) {
    TXT("txt", "text/plain"),
    HTML("html", "text/html"),
    CSS("css", "text/css"),
    JS("js", "text/javascript"),
    JSON("json", "application/json"),
    PHP("php", "application/x-php"),
    SQL("sql", "application/sql"),
}
