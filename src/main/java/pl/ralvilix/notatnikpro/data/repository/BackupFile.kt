/*
 * Describes a kotlinx-serializable backup: app label, format version defaulting to 1, export time
 * and notes.
 */
package pl.ralvilix.notatnikpro.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class BackupFile(
    val app: String = "NotatnikPro",
    val version: Int = 1,
    val exportedAt: Long,
    val notes: List<BackupNote>
)
