package pl.ralvilix.notatnikpro.util

/** Why [ShareExporter.send] could not share a file. */
enum class ShareIssue {
    /** The share intent was too large for the system to pass on. */
    TOO_LARGE,

    /** No app can receive the share. */
    NO_APP,

    /** Any other failure while starting the share. */
    FAILED,
}
