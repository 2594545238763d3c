/*
 * Exposes the theme and line-wrap settings as state flows, and writes or reads JSON backups
 * through a ContentResolver. Setting changes go to the repository in view-model-scoped coroutines.
 * Each backup outcome is sent as a one-shot message into a channel, which the UI reads as a flow.
 */
package pl.ralvilix.notatnikpro.ui.screens.settings

import android.content.ContentResolver
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.text.Charsets
import pl.ralvilix.notatnikpro.R
import pl.ralvilix.notatnikpro.domain.model.ThemeMode
import pl.ralvilix.notatnikpro.domain.repository.InvalidBackupException
import pl.ralvilix.notatnikpro.domain.repository.SettingsRepository
import pl.ralvilix.notatnikpro.domain.usecase.ExportBackupUseCase
import pl.ralvilix.notatnikpro.domain.usecase.ImportBackupUseCase

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val settings: SettingsRepository,
    private val exportBackup: ExportBackupUseCase,
    private val importBackup: ImportBackupUseCase,
) : ViewModel() {

    /**
     * Collectors see SYSTEM until the repository emits. Upstream collection stops 5 seconds after
     * the last subscriber leaves, so a brief gap such as a configuration change does not restart
     * it.
     */
    val themeMode: StateFlow<ThemeMode> = settings.themeMode
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ThemeMode.SYSTEM)

    val wrapLines: StateFlow<Boolean> = settings.wrapLines
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /**
     * With a buffered channel, a message sent while nothing collects waits in the buffer.
     * receiveAsFlow hands each message to only one collector.
     */
    private val _messages = Channel<SettingsMessage>(Channel.BUFFERED)
    val messages: Flow<SettingsMessage> = _messages.receiveAsFlow()

    fun setThemeMode(mode: ThemeMode) {
        viewModelScope.launch { settings.setThemeMode(mode) }
    }

    fun setWrapLines(wrap: Boolean) {
        viewModelScope.launch { settings.setWrapLines(wrap) }
    }

    fun writeBackup(resolver: ContentResolver, uri: Uri) {
        viewModelScope.launch {
            // Any failure, including a null stream rejected by checkNotNull, becomes the failure
            // message instead of escaping the coroutine.
            val ok = runCatching {
                val json = exportBackup()
                withContext(Dispatchers.IO) {
                    // The "wt" mode truncates the target, so a shorter backup leaves no old bytes
                    // behind.
                    checkNotNull(resolver.openOutputStream(uri, "wt")) { "no stream" }
                        .use { it.write(json.toByteArray(Charsets.UTF_8)) }
                }
            }.isSuccess
            _messages.send(SettingsMessage(if (ok) R.string.msg_backup_saved else R.string.msg_backup_failed))
        }
    }

    fun readBackup(resolver: ContentResolver, uri: Uri) {
        viewModelScope.launch {
            val message = try {
                val json = withContext(Dispatchers.IO) {
                    val stream = checkNotNull(resolver.openInputStream(uri)) { "no stream" }
                    stream.use { String(it.readBytes(), Charsets.UTF_8) }
                }
                val imported = importBackup(json)
                // The import use case's result is carried with the message, alongside the resource
                // id.
                SettingsMessage(R.string.msg_import_done, imported)
            } catch (e: InvalidBackupException) {
                SettingsMessage(R.string.msg_import_invalid)
            } catch (e: Exception) {
                SettingsMessage(R.string.msg_import_failed)
            }
            _messages.send(message)
        }
    }
}
