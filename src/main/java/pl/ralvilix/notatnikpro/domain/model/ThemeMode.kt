/*
 * Theme choice: follow the system setting, or force light or dark.
 */
package pl.ralvilix.notatnikpro.domain.model

enum class ThemeMode { SYSTEM, LIGHT, DARK }
