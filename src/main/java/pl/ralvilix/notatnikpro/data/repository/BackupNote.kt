/*
 * Serializable note record with no id field; mode is plain text, tags a list, and optional fields
 * default when absent.
 */
package pl.ralvilix.notatnikpro.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class BackupNote(
    val title: String,
    val content: String,
    val mode: String,
    val language: String? = null,
    val isFavorite: Boolean = false,
    val isDeleted: Boolean = false,
    val createdAt: Long,
    val updatedAt: Long,
    val tags: List<String> = emptyList(),
)
