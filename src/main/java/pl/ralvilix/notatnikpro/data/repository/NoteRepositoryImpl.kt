/*
 * Maps between the data source's NoteEntity rows and the domain Note model, passing reads, saves,
 * favorite and trash flags, and deletions straight through to NoteLocalDataSource. Export reads
 * every entity via getAll, decodes its tags and serializes a BackupFile stamped with the
 * TimeProvider time. Import parses that JSON back, rejects files from another app or a newer
 * version, skips notes already present by createdAt, title and content, and inserts the rest in
 * one insertAll call.
 */
package pl.ralvilix.notatnikpro.data.repository

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import pl.ralvilix.notatnikpro.data.local.NoteEntity
import pl.ralvilix.notatnikpro.data.local.NoteLocalDataSource
import pl.ralvilix.notatnikpro.domain.model.Note
import pl.ralvilix.notatnikpro.domain.repository.InvalidBackupException
import pl.ralvilix.notatnikpro.domain.repository.NoteRepository
import pl.ralvilix.notatnikpro.util.TimeProvider

/**
 * Repozytorium oparte na lokalnym źródle danych. Operuje na projekcjach [Note];
 * kodowanie tagów i (de)serializacja kopii zapasowej są wewnątrz warstwy data.
 */
class NoteRepositoryImpl @Inject constructor(
    private val local: NoteLocalDataSource,
    private val json: Json,
    private val time: TimeProvider,
) : NoteRepository {

    /**
     * Each list emitted by the data source is converted element by element into domain notes.
     */
    override fun observeAll(): Flow<List<Note>> =
        local.observeAll().map { list -> list.map { it.toDomain() } }

    override suspend fun get(id: Long): Note? = local.getById(id)?.toDomain()

    override suspend fun save(note: Note): Long = local.upsert(note.toEntity())

    override suspend fun setFavorite(id: Long, favorite: Boolean) {
        local.setFavorite(id, favorite)
    }

    override suspend fun setDeleted(id: Long, deleted: Boolean) {
        local.setDeleted(id, deleted)
    }

    override suspend fun deletePermanently(id: Long) {
        local.delete(id)
    }

    override suspend fun emptyTrash() {
        local.deleteTrashed()
    }

    /**
     * No id is passed to BackupNote, so row ids from this database do not travel with the backup.
     */
    override suspend fun exportBackup(): String {
        val backup = BackupFile(
            exportedAt = time.now(),
            notes = local.getAll().map { e ->
                BackupNote(
                    title = e.title,
                    content = e.content,
                    mode = e.mode,
                    language = e.language,
                    isFavorite = e.isFavorite,
                    isDeleted = e.isDeleted,
                    createdAt = e.createdAt,
                    updatedAt = e.updatedAt,
                    tags = decodeTags(e.tags),
                )
            },
        )
        return json.encodeToString(BackupFile.serializer(), backup)
    }

    /**
     * The parameter shadows the injected Json, hence this.json below; the result is the number of
     * notes actually inserted.
     */
    override suspend fun importBackup(json: String): Int {
        // Both parse failures and IllegalArgumentException from bad input become
        // InvalidBackupException, so callers handle one error type.
        val file = try {
            this.json.decodeFromString(BackupFile.serializer(), json)
        } catch (e: SerializationException) {
            throw InvalidBackupException("Not a valid Notatnik Pro backup", e)
        } catch (e: IllegalArgumentException) {
            // błędne dane wejściowe traktuj jak uszkodzoną kopię
            throw InvalidBackupException("Not a valid Notatnik Pro backup", e)
        }
        // Equal or older versions pass: version 1 is accepted, version 2 is rejected.
        if (file.app != "NotatnikPro" || file.version > SUPPORTED_BACKUP_VERSION) {
            throw InvalidBackupException(
                "Unsupported backup (app=${file.app}, version=${file.version})",
            )
        }

        // deduplikacja: nie wstawiaj duplikatu, jeśli identyczna notatka (createdAt+tytuł+treść)
        // już istnieje (idempotentny re-import).
        val existing = local.getAll()
            .map { Triple(it.createdAt, it.title, it.content) }
            .toHashSet()

        // HashSet.add returns false for a known key, so duplicates inside the same file are
        // dropped too: two identical notes imported into an empty database give one insert and a
        // result of 1. Mode is stored as the name parseMode returns.
        val toInsert = file.notes
            .filter { existing.add(Triple(it.createdAt, it.title, it.content)) }
            .map { n ->
                NoteEntity(
                    id = 0L,
                    title = n.title,
                    content = n.content,
                    mode = parseMode(n.mode).name,
                    language = n.language,
                    isFavorite = n.isFavorite,
                    isDeleted = n.isDeleted,
                    createdAt = n.createdAt,
                    updatedAt = n.updatedAt,
                    tags = encodeTags(n.tags),
                )
            }
        // Nothing new means no data-source call and a result of 0.
        if (toInsert.isNotEmpty()) local.insertAll(toInsert)
        return toInsert.size
    }

    private companion object {
        /**
         * Highest backup format version that importBackup accepts.
         */
        const val SUPPORTED_BACKUP_VERSION = 1
    }
}
