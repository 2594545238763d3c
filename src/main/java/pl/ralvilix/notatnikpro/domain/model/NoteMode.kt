/*
 * Distinguishes normal notes from developer notes, two modes in all.
 */
package pl.ralvilix.notatnikpro.domain.model

enum class NoteMode { NORMAL, DEVELOPER }
