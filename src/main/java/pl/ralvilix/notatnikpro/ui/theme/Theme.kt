package pl.ralvilix.notatnikpro.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import pl.ralvilix.notatnikpro.domain.model.ThemeMode
import pl.ralvilix.notatnikpro.ui.components.editor.SyntaxColors

private val LightSyntaxColors = SyntaxColors(
    keyword = Color(0xFF0033B3),
    string = Color(0xFF067D17),
    number = Color(0xFF1750EB),
    comment = Color(0xFF8C8C8C),
    tag = Color(0xFF0033B3),
    attribute = Color(0xFF174AD4),
    function = Color(0xFF00627A),
)

private val DarkSyntaxColors = SyntaxColors(
    keyword = Color(0xFFCF8E6D),
    string = Color(0xFF6AAB73),
    number = Color(0xFF2AACB8),
    comment = Color(0xFF7A7E85),
    tag = Color(0xFFD5B778),
    attribute = Color(0xFFBABABA),
    function = Color(0xFF56A8F5),
)

/** Token colours of the code editor, set by [NotatnikTheme] for light or dark. */
val LocalSyntaxColors = staticCompositionLocalOf { LightSyntaxColors }

/** Monospace text of the code editor; its lineHeight is also the gutter's line stride. */
val codeTextStyle = TextStyle(fontFamily = FontFamily.Monospace, fontSize = 14.sp, lineHeight = 20.sp)

/** App theme: light or dark per [themeMode], SYSTEM following the device. */
@Composable
fun NotatnikTheme(themeMode: ThemeMode, content: @Composable () -> Unit) {
    val dark = when (themeMode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }
    CompositionLocalProvider(LocalSyntaxColors provides if (dark) DarkSyntaxColors else LightSyntaxColors) {
        MaterialTheme(
            colorScheme = if (dark) darkColorScheme() else lightColorScheme(),
            content = content,
        )
    }
}
