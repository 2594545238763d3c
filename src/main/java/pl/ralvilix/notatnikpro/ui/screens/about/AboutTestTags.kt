package pl.ralvilix.notatnikpro.ui.screens.about

/** Test tags for About screen components. */
object AboutTestTags {
    /**
     * Keep these values unique, since tests find each About component by them.
     */
    const val VERSION = "about_version"
    const val CONTACT = "about_contact"
    const val PRIVACY_IN_APP = "about_privacy_in_app"
    const val PRIVACY_ONLINE = "about_privacy_online"
    const val BACK = "about_back"
}
