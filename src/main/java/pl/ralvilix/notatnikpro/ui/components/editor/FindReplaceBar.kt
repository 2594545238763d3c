/*
 * Lays out a find-and-replace panel as three rows in a tinted surface, with a divider under it.
 * The first row holds the query, counter and navigation, the second the replacement and its two
 * actions, the third the match-case toggle. The caller runs the search, counts matches, moves the
 * selection and replaces text; this code only shows values and forwards events. Each keystroke
 * goes out through onQueryChange or onReplacementChange and appears only once the caller passes
 * the new text back.
 */
package pl.ralvilix.notatnikpro.ui.components.editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import pl.ralvilix.notatnikpro.R

/**
 * The editor's find-and-replace bar: the query with the match counter and next / previous / close,
 * the replacement with replace one / replace all, and the match-case switch. It holds no state;
 * every value comes from the caller and every change goes back through the callbacks.
 *
 * [currentMatch] is the 1-based number of the selected match, 0 when the selection is not a match.
 */
@Composable
fun FindReplaceBar(
    query: String,
    replacement: String,
    matchCase: Boolean,
    matchCount: Int,
    currentMatch: Int,
    onQueryChange: (String) -> Unit,
    onReplacementChange: (String) -> Unit,
    onMatchCaseChange: (Boolean) -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
    onReplace: () -> Unit,
    onReplaceAll: () -> Unit,
    onClose: () -> Unit,
) {
    // The surfaceContainer colour sets the bar apart from the editor, and fillMaxWidth makes it
    // span the full width.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surfaceContainer,
    ) {
        Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the field whatever width the counter and three icon buttons
                // leave, so when the counter appears the field shrinks instead of pushing the
                // buttons off.
                OutlinedTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    label = { Text(stringResource(R.string.find_label)) },
                    singleLine = true,
                    // The keyboard's search key goes to the next match.
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { onNext() }),
                    modifier = Modifier
                        .weight(1f)
                        .testTag("find_query"),
                )
                // The counter shows only once there is a query, e.g. "2/5", or "0/0" for none.
                if (query.isNotEmpty()) {
                    // The numbers are shown exactly as passed; with five matches and the selection
                    // off all of them, the text reads 0/5.
                    Text(
                        text = "$currentMatch/$matchCount",
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .testTag("find_count"),
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                // Previous and next stay enabled even with no query or no matches; what they do
                // then is up to the caller.
                IconButton(onClick = onPrevious) {
                    Icon(Icons.Default.KeyboardArrowUp, contentDescription = stringResource(R.string.find_previous))
                }
                IconButton(onClick = onNext) {
                    Icon(Icons.Default.KeyboardArrowDown, contentDescription = stringResource(R.string.find_next))
                }
                // Close only calls onClose; the caller decides whether to clear the query or hide
                // the bar.
                IconButton(onClick = onClose) {
                    Icon(Icons.Default.Close, contentDescription = stringResource(R.string.find_close))
                }
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // This single-line field sets no IME action or keyboard handler, so the keyboard's
                // action key never triggers a replace.
                OutlinedTextField(
                    value = replacement,
                    onValueChange = onReplacementChange,
                    label = { Text(stringResource(R.string.replace_label)) },
                    singleLine = true,
                    modifier = Modifier
                        .weight(1f)
                        .testTag("find_replacement"),
                )
                // Neither replace callback takes arguments; the caller applies its own query,
                // replacement, match-case flag and selection.
                TextButton(onClick = onReplace) {
                    Text(stringResource(R.string.replace_one))
                }
                TextButton(onClick = onReplaceAll) {
                    Text(stringResource(R.string.replace_all))
                }
            }
            // The whole row toggles, so the label is as good a target as the box.
            Row(
                modifier = Modifier.toggleable(
                    value = matchCase,
                    onValueChange = onMatchCaseChange,
                    role = Role.Checkbox,
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onCheckedChange is null, so the box ignores taps itself and the toggleable row
                // handles each tap once, reading as a single checkbox to accessibility services.
                Checkbox(checked = matchCase, onCheckedChange = null)
                Text(stringResource(R.string.find_match_case), style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
    // The divider is emitted after the Surface as a sibling, so the caller's layout places it; in
    // a Column it sits under the bar.
    HorizontalDivider()
}
