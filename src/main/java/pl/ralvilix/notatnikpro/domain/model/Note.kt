/*
 * Immutable note record whose language is held as a nullable string id, not a CodeLanguage, and
 * whose id and both timestamps default to 0.
 */
package pl.ralvilix.notatnikpro.domain.model

data class Note(
    val id: Long = 0,
    val title: String,
    val content: String,
    val mode: NoteMode,
    val language: String? = null,
    val isFavorite: Boolean = false,
    val isDeleted: Boolean = false,
    val createdAt: Long = 0,
    val updatedAt: Long = 0,
    val tags: List<String> = emptyList(),
)
