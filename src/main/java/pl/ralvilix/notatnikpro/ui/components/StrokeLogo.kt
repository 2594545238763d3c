/*
 * Draws a notebook-and-pen logo that appears stroke by stroke as progress rises from 0 to 1.
 * buildLogoPaths creates the paths once in a 100×100 space, and the composable remembers them. A
 * PathMeasure is kept for each path. On every draw the canvas scales to fit, then works out a
 * fraction for each path and draws either the whole path or only its leading part.
 */
package pl.ralvilix.notatnikpro.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.minDimension
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale

/** Logo (zeszyt z pisakiem) rysowane kreska po kresce: elementy powstają
 * po kolei, a postęp [progress] ∈ 0..1 odsłania kolejne pociągnięcia.
 * Rysunek jest w układzie 100×100, skalowanym do mniejszego wymiaru płótna. */
@Composable
fun StrokeLogo(
    progress: Float,
    color: Color,
    modifier: Modifier = Modifier,
    strokeWidth: Float = 3.5f,
) {
    val parts = remember { buildLogoPaths() }
    // Each measure is keyed on the remembered paths, so path lengths are measured once rather than
    // on every frame.
    val measures = remember(parts) { parts.map { p -> PathMeasure().apply { setPath(p, false) } } }

    Canvas(modifier) {
        // For a 200×300 canvas, s = 2, so the 100×100 drawing fills the 200-pixel side.
        val s = size.minDimension / 100f
        val n = parts.size
        val stroke = Stroke(width = strokeWidth, cap = StrokeCap.Round, join = StrokeJoin.Round)
        scale(s, s, pivot = Offset.Zero) {
            // Elementy rysują się sekwencyjnie; przedział (n+2) sprawia, że całość
            // jest dorysowana, zanim postęp dojdzie do 1.
            for (i in 0 until n) {
                // There are 10 parts, so local = 12·progress − i. At progress 0.5, parts 0–5 are
                // drawn whole and parts 6 and later are skipped. The last part is complete once
                // progress reaches 10/12 ≈ 0.83.
                val local = ((n + 2) * progress - i).coerceIn(0f, 1f)
                if (local <= 0f) continue
                val m = measures[i]
                if (local >= 1f) {
                    drawPath(parts[i], color, style = stroke)
                } else {
                    val seg = Path()
                    // Takes the path from its start up to the fraction local of its length, so
                    // each stroke grows from its first point.
                    m.getSegment(0f, m.length * local, seg, true)
                    drawPath(seg, color, style = stroke)
                }
            }
        }
    }
}

private fun line(x1: Float, y1: Float, x2: Float, y2: Float): Path =
    Path().apply { moveTo(x1, y1); lineTo(x2, y2) }

/**
 * The order of this list sets the order in which the strokes are drawn.
 */
private fun buildLogoPaths(): List<Path> {
    val list = mutableListOf<Path>()
    // Zeszyt (okładka)
    list += Path().apply { addRoundRect(RoundRect(22f, 12f, 82f, 88f, 8f, 8f)) }   // kontur zeszytu
    list += line(14f, 26f, 30f, 26f)   // pierścienie
    list += line(14f, 42f, 30f, 42f)
    list += line(14f, 58f, 30f, 58f)
    list += line(14f, 74f, 30f, 74f)
    // wiersze notatki
    list += line(40f, 30f, 70f, 30f)
    list += line(40f, 44f, 70f, 44f)
    list += line(40f, 58f, 56f, 58f)
    // pisak
    list += Path().apply {
        moveTo(54f, 92f); lineTo(58f, 80f); lineTo(86f, 52f); lineTo(92f, 58f); lineTo(64f, 86f); close()
    }
    list += line(60f, 78f, 68f, 86f)
    return list
}
