package pl.ralvilix.notatnikpro.ui.components.editor

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import pl.ralvilix.notatnikpro.domain.model.CodeLanguage
import pl.ralvilix.notatnikpro.ui.theme.LocalSyntaxColors
import pl.ralvilix.notatnikpro.ui.theme.codeTextStyle

/**
 * A code editor: a single plain-text BasicTextField (only the syntax-color
 * transformation) plus a Canvas-drawn line-number gutter. Gutter and field sit
 * in one vertically scrolling row; the gutter numbers are placed from the
 * field's own TextLayoutResult, so they stay aligned with soft-wrapped lines.
 *
 * When line wrapping is off, only the field's box scrolls horizontally. The
 * current line is tinted behind the field from the same layout.
 */
@Composable
fun CodeEditor(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    language: CodeLanguage,
    wrapLines: Boolean,
    readOnly: Boolean,
    /** Bumped to ask the editor to scroll to the selection. 0 = never. */
    revealKey: Int,
    modifier: Modifier = Modifier,
    testTag: String = "editor_content",
) {
    val syntax = LocalSyntaxColors.current
    // Keyed on language and palette, so the highlighter is rebuilt only when either changes.
    val transformation = remember(language, syntax) { SyntaxVisualTransformation(language, syntax) }
    val textStyle = codeTextStyle.copy(color = MaterialTheme.colorScheme.onSurface)
    val gutterTextStyle = codeTextStyle.copy(color = MaterialTheme.colorScheme.onSurfaceVariant)
    val gutterBg = MaterialTheme.colorScheme.surfaceContainerLow
    val lineHighlight = MaterialTheme.colorScheme.primary.copy(alpha = 0.10f)
    val cursorBrush = SolidColor(MaterialTheme.colorScheme.primary)
    val density = LocalDensity.current
    val measurer = rememberTextMeasurer()
    val vScroll = rememberScrollState()
    val hScroll = rememberScrollState()
    // Held in state so the gutter and the line tint redraw whenever a new layout arrives.
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    // Height of the editor viewport (the scrollable area). Used as the minimum
    // field height, so a drag on empty space below the last line (or anywhere in
    // a too-short file) still lands on the field.
    val viewportHeight = remember { mutableIntStateOf(0) }
    // Width of the field's box; the minimum field width in no-wrap mode.
    val viewportWidth = remember { mutableIntStateOf(0) }
    // Measured height of the field, used as the gutter height so its number rows
    // align with the field's text rows.
    val contentHeight = remember { mutableIntStateOf(0) }

    // Reveal = keep a margin of a third of the viewport above the caret when
    // scrolling it into view, not park it on the top edge.
    LaunchedEffect(revealKey) {
        // The effect also runs on first composition; 0 means no reveal was asked for.
        if (revealKey == 0) return@LaunchedEffect
        // There is nothing to measure before the first text layout.
        val r = layoutResult.value ?: return@LaunchedEffect
        // The layout can lag behind the value, so the selection is clamped to the layout's text
        // before asking for a cursor rect.
        val off = value.selection.start.coerceIn(0, r.layoutInput.text.length)
        val cursor = r.getCursorRect(off)
        // The 8dp matches the field's top padding, which getCursorRect does not include.
        val pt = with(density) { 8.dp.toPx() }
        val targetY = cursor.top + pt
        // For example, a caret top of 900px, 24px of padding and a 1500px viewport give 924 − 500
        // = 424. Near the start the result is floored at 0.
        vScroll.animateScrollTo((targetY - viewportHeight.intValue / 3f).toInt().coerceAtLeast(0))
    }

    // The outer box size is the viewport; its height sets the field's minimum height and the
    // reveal margin.
    Box(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surface)
            .onSizeChanged { viewportHeight.intValue = it.height },
        contentAlignment = Alignment.TopStart,
    ) {
        // Explicit state objects (not the by-delegate read) so the scroll/flags are
        // tracked reliably inside the Canvas draw lambda.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(vScroll),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Gutter: does NOT consume the touch stream (so a drag over the line
            // numbers still scrolls).
            Canvas(
                modifier = Modifier
                    // Width from the digit count of the line count (at least two digits).
                    .width((9 * maxOf(2, (value.text.count { it == '\n' } + 1).toString().length) + 20).dp)
                    // Height mirrors the field's measured height.
                    .height(with(density) { contentHeight.intValue.toDp() })
                // The gutter is presentation-only: keep it out of the a11y tree.
                .clearAndSetSemantics { },
            ) {
                drawRect(gutterBg)
                // Before the first layout, only the gutter background is drawn.
                val r = layoutResult.value ?: return@Canvas
                val raw = r.layoutInput.text
                val len = raw.length
                val vTop = vScroll.value.toFloat()
                // Both bounds are in scrolled-content coordinates, the same space as line tops.
                val vBottom = vScroll.value + viewportHeight.intValue.toFloat()
                // Stop one line below the viewport bottom and clamp the offset so
                // we never index past the layout's end.
                val lineStride = with(density) { codeTextStyle.lineHeight.toPx() }
                // Walk the hard lines directly: a hard line starts at the beginning of
                // the text and after each '\n' — this is the displayed number.
                var off = 0
                // Numbers are 1-based and count hard lines only; a soft-wrapped continuation row
                // gets no number.
                var num = 1
                while (true) {
                    // The clamp keeps the lookup inside the layout. At the end of the text, the
                    // offset maps to the last visual line.
                    val v = r.getLineForOffset(off.coerceAtMost(len))
                    // Line tops are in un-padded text coords; add the field's
                    // content padding so the number sits exactly on its row.
                    val y = r.getLineTop(v) + with(density) { 8.dp.toPx() }
                    // Hard lines are walked top to bottom, so y only grows. Once a line starts
                    // more than one stride below the viewport, no later line can be visible.
                    if (y > vBottom + lineStride) break // this line and everything after is below the view
                    // Rows starting up to one stride above the viewport top are still drawn, so a
                    // partly scrolled-off first row keeps its number.
                    if (y >= vTop - lineStride) { // at/below the viewport top
                        val label = measurer.measure(num.toString(), gutterTextStyle)
                        drawText(
                            label,
                            topLeft = Offset(
                                size.width - label.size.width - with(density) { 8.dp.toPx() },
                                y,
                            ),
                        )
                    }
                    // The search runs over value.text while offsets are looked up in the layout's
                    // text. The clamp on off covers a layout that is still shorter than the
                    // current value.
                    val nl = value.text.indexOf('\n', off)
                    // With no further newline, the line just handled is the last one.
                    if (nl < 0) break
                    off = nl + 1
                    num++
                }
            }
            // Editor viewport: when wrapping is off the BasicTextField is inside
            // the horizontal scroller and grows to the longest line; when wrapping
            // is on the field is width-constrained and instead grows to its wrapped
            // content height so the vertical scroller takes over.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .onSizeChanged { viewportWidth.intValue = it.width }
                    // No-wrap mode scrolls horizontally; the field is set to at
                    // least the viewport width so a short line still gets a full
                    // tap area.
                    .then(if (wrapLines) Modifier else Modifier.horizontalScroll(hScroll)),
                contentAlignment = Alignment.TopStart,
            ) {
                // Clamp every indexing into the layout result in case the value has
                // just shrunk below the cached offsets.
                val textRaw = value.text
                // onTextLayout feeds layoutResult, which the gutter, the tint and the reveal
                // effect read.
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .testTag(testTag)
                        // At least the viewport height.
                        .heightIn(min = with(density) { viewportHeight.intValue.toDp() })
                        .then(
                            if (!wrapLines) Modifier.widthIn(
                                min = with(density) { viewportWidth.intValue.toDp() },
                            ) else Modifier,
                        )
                        // The field's own laid-out height — the gutter mirrors this.
                        .onSizeChanged { contentHeight.intValue = it.height }
                        // The current-line tint drawn behind the caret's hard line.
                        .drawBehind {
                            val r = layoutResult.value ?: return@drawBehind
                            val len = r.layoutInput.text.length
                            // The caret is clamped to both the value and the layout, which can
                            // briefly differ in length.
                            val caret = value.selection.end.coerceIn(0, minOf(textRaw.length, len))
                            // When caret is 0, lastIndexOf with -1 finds nothing, so lineStart is
                            // 0. For "ab\ncd" with caret 4, '\n' is at 2, giving lineStart 3 and
                            // lineEnd 5.
                            val lineStart = textRaw.lastIndexOf('\n', caret - 1) + 1
                            val lineEnd = textRaw.indexOf('\n', caret).let { if (it < 0) textRaw.length else it }
                            val v0 = r.getLineForOffset(lineStart.coerceAtMost(len))
                            // v0..v1 spans every wrapped row of the caret's hard line, so the tint
                            // covers the whole hard line.
                            val v1 = r.getLineForOffset(lineEnd.coerceAtMost(len))
                            val top = r.getLineTop(v0)
                            val bottom = r.getLineBottom(v1)
                            // drawBehind comes before padding, so it draws over the padded box.
                            // The 8dp top shift matches the vertical padding, since line tops
                            // exclude it.
                            drawRect(
                                color = lineHighlight,
                                topLeft = Offset(0f, top + with(density) { 8.dp.toPx() }),
                                size = Size(size.width, bottom - top),
                            )
                        }
                        .padding(horizontal = 8.dp, vertical = 8.dp),
                    enabled = true,
                    readOnly = readOnly,
                    textStyle = textStyle,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrectEnabled = false,
                    ),
                    singleLine = false,
                    visualTransformation = transformation,
                    onTextLayout = { layoutResult.value = it },
                    cursorBrush = cursorBrush,
                )
            }
        }
    }
}
