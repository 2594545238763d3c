/*
 * Converts notes between the domain model and the stored entity, mapping mode to its enum name and
 * back, and packing the tag list into one string joined by a control-character separator.
 */
package pl.ralvilix.notatnikpro.data.repository

import pl.ralvilix.notatnikpro.data.local.NoteEntity
import pl.ralvilix.notatnikpro.domain.model.Note
import pl.ralvilix.notatnikpro.domain.model.NoteMode

/**
 * Tags are joined on this character, so it must not survive inside a tag.
 */
private const val TAG_SEPARATOR = '\u001F'

/** Falls back to NORMAL for unknown values. */
fun parseMode(value: String): NoteMode =
    NoteMode.entries.firstOrNull { it.name == value } ?: NoteMode.NORMAL

/**
 * Example: ["work", " home ", ""] becomes work and home joined by the separator; the blank tag is
 * dropped.
 */
fun encodeTags(tags: List<String>): String =
    tags
        .map { it.replace(TAG_SEPARATOR, ' ').trim() }
        .filter { it.isNotEmpty() }
        .joinToString(TAG_SEPARATOR.toString())

/**
 * An empty string yields no tags rather than one empty tag.
 */
fun decodeTags(value: String): List<String> =
    if (value.isEmpty()) {
        emptyList()
    } else {
        value.split(TAG_SEPARATOR).filter { it.isNotEmpty() }
    }

fun NoteEntity.toDomain(): Note =
    Note(
        id = id,
        title = title,
        content = content,
        mode = parseMode(mode),
        language = language,
        isFavorite = isFavorite,
        isDeleted = isDeleted,
        createdAt = createdAt,
        updatedAt = updatedAt,
        tags = decodeTags(tags),
    )

fun Note.toEntity(): NoteEntity =
    NoteEntity(
        id = id,
        title = title,
        content = content,
        mode = mode.name,
        language = language,
        isFavorite = isFavorite,
        isDeleted = isDeleted,
        createdAt = createdAt,
        updatedAt = updatedAt,
        tags = encodeTags(tags),
    )
