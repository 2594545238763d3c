package pl.ralvilix.notatnikpro.util

/** Źródło bieżącego czasu (ms od epoki); podmienialne w testach. */
fun interface TimeProvider {
    fun now(): Long
}
