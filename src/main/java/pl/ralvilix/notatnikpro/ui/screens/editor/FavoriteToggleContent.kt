/*
 * Draws a star toggle button whose checked state, icon, spoken label and tint all come from the
 * view model's isFavorite flag. A tap goes back through toggleFavorite, and the button keeps no
 * state of its own. Its look therefore changes only through that flag.
 */
package pl.ralvilix.notatnikpro.ui.screens.editor

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import pl.ralvilix.notatnikpro.R

class FavoriteToggleContent(private val viewModel: EditorViewModel) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // onCheckedChange ignores the boolean it is given and asks the view model to flip the
        // flag, so isFavorite stays the one source of truth.
        IconToggleButton(
            checked = viewModel.isFavorite,
            onCheckedChange = { viewModel.toggleFavorite() },
        ) {
            // A filled star marks a favorite and an outlined one marks a plain note. The label
            // names what a tap would do, so a favorite reads as unfavorite.
            val icon = if (viewModel.isFavorite) Icons.Filled.Star else Icons.Filled.StarBorder
            val label = stringResource(
                if (viewModel.isFavorite) R.string.action_unfavorite else R.string.action_favorite
            )
            val tint =
                if (viewModel.isFavorite) MaterialTheme.colorScheme.primary
                else MaterialTheme.colorScheme.onSurfaceVariant

            Icon(
                imageVector = icon,
                contentDescription = label,
                tint = tint,
            )
        }
    }
}
