package pl.ralvilix.notatnikpro.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.TransactionTooLargeException
import androidx.core.content.FileProvider
import java.io.File

/**
 * Shares a note as a file attachment: the bytes are written to a file in the app's cache, which
 * the receiving app reads through the app's FileProvider, and are sent through the system chooser.
 */
object ShareExporter {

    /** Cache subfolder of the attachments; the FileProvider's paths name the same folder. */
    private const val DIR = "shared"

    /**
     * Writes [bytes] to [fileName] in the cache (replacing an older file of that name) and returns
     * its content Uri. [mimeType] is not stored with the file; [send] passes it to the receiver.
     * Throws when the file cannot be written or the FileProvider is missing.
     */
    @Suppress("UNUSED_PARAMETER")
    fun writeTempAttachment(context: Context, fileName: String, mimeType: String, bytes: ByteArray): Uri {
        val dir = File(context.cacheDir, DIR).apply { mkdirs() }
        val file = File(dir, fileName)
        file.writeBytes(bytes)
        return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    }

    /**
     * Opens the chooser for an ACTION_SEND of [uri] with read permission granted, [title] as
     * subject. Returns null when the chooser was started, otherwise why it was not.
     */
    fun send(context: Context, uri: Uri, mimeType: String, title: String, chooserTitle: String): ShareIssue? {
        val intent = Intent(Intent.ACTION_SEND)
            .setType(mimeType)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TITLE, title)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // ClipData carries the read grant through the chooser to the app the user picks.
        intent.clipData = ClipData.newRawUri(title, uri)
        val chooser = Intent.createChooser(intent, chooserTitle)
        // Outside an activity a new task is needed to start one.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(chooser)
            null
        } catch (e: ActivityNotFoundException) {
            ShareIssue.NO_APP
        } catch (e: RuntimeException) {
            // The system wraps a TransactionTooLargeException (intent over the binder limit).
            if (generateSequence<Throwable>(e) { it.cause }.any { it is TransactionTooLargeException }) {
                ShareIssue.TOO_LARGE
            } else {
                ShareIssue.FAILED
            }
        }
    }
}
