/*
 * Shows a two-button Material alert dialog whose title, message and confirm label come from the
 * caller, while the cancel label is a fixed string resource.
 */
package pl.ralvilix.notatnikpro.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import pl.ralvilix.notatnikpro.R

/**
 * Asks to confirm an action that cannot be undone. Cancel, a tap outside and Back all call
 * [onDismiss]; only the confirm button calls [onConfirm].
 */
@Composable
fun ConfirmDialog(
    title: String,
    message: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The dialog never closes itself; the caller must stop composing it in both callbacks, or it
    // stays on screen.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(confirmLabel) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.action_cancel)) }
        },
        title = { Text(title) },
        text = { Text(message) },
    )
}
