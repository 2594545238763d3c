/*
 * Lists the supported code languages, each with a stored id, a label and the export format it uses
 * by default.
 */
package pl.ralvilix.notatnikpro.domain.model

enum class CodeLanguage(val id: String, val displayName: String, val defaultExport: ExportFormat) {
    PLAIN("plain", "Plain text", ExportFormat.TXT),
    HTML("html", "HTML", ExportFormat.HTML),
    CSS("css", "CSS", ExportFormat.CSS),
    JAVASCRIPT("javascript", "JavaScript", ExportFormat.JS),
    JSON("json", "JSON", ExportFormat.JSON),
    PHP("php", "PHP", ExportFormat.PHP),
    SQL("sql", "SQL", ExportFormat.SQL),
    KOTLIN("kotlin", "Kotlin", ExportFormat.TXT),
    XML("xml", "XML", ExportFormat.TXT);

    companion object {
        /**
         * Unknown or null ids fall back to PLAIN, so fromId("rust") and fromId(null) both return
         * PLAIN.
         */
        fun fromId(id: String?): CodeLanguage = entries.firstOrNull { it.id == id } ?: PLAIN
    }
}
