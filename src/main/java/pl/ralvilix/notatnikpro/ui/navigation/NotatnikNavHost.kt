/*
 * Builds the app's navigation graph around one controller, which every screen callback captures,
 * so screens only call lambdas that push a route or go back. Home opens the editor through
 * Routes.editor with a note id and a mode. The editor returns through closeEditor, which writes a
 * message and an undo id into Home's saved state before popping. Home reads them through the
 * savedStateHandle it is given.
 */
package pl.ralvilix.notatnikpro.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import pl.ralvilix.notatnikpro.ui.screens.about.AboutScreen
import pl.ralvilix.notatnikpro.ui.screens.about.PrivacyPolicyScreen
import pl.ralvilix.notatnikpro.ui.screens.editor.EditorScreen
import pl.ralvilix.notatnikpro.ui.screens.editor.EditorViewModel
import pl.ralvilix.notatnikpro.ui.screens.help.HelpScreen
import pl.ralvilix.notatnikpro.ui.screens.home.HomeScreen
import pl.ralvilix.notatnikpro.ui.screens.settings.SettingsScreen

/**
 * Changing this one value retimes all four transitions, and slide and fade share it so both finish
 * together.
 */
private const val ANIM_MS = 300

/**
 * Root NavHost: Home, Editor, Settings, Help, About and Privacy Policy.
 *
 * Every destination uses the same transitions: a horizontal slide combined
 * with a fade (300 ms tween) — towards the start on push and towards the end
 * on pop.
 */
@Composable
fun NotatnikNavHost() {
    // rememberNavController keeps the same controller and its back stack across recompositions, so
    // the lambdas below always act on one stack.
    val navController = rememberNavController()

    NavHost(
        navController    = navController,
        startDestination = Routes.HOME,
        enterTransition  = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start, animationSpec = tween(ANIM_MS)) + fadeIn(tween(ANIM_MS)) },
        exitTransition   = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start, animationSpec = tween(ANIM_MS)) + fadeOut(tween(ANIM_MS)) },
        popEnterTransition = { slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End, animationSpec = tween(ANIM_MS)) + fadeIn(tween(ANIM_MS)) },
        popExitTransition  = { slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End, animationSpec = tween(ANIM_MS)) + fadeOut(tween(ANIM_MS)) },
    ) {

        // Home's own savedStateHandle is passed in because closeEditor writes "home_message" and
        // "home_undo_id" into this same handle before popping the editor.
        composable(Routes.HOME) { entry ->
            HomeScreen(
                onOpenNote    = { id, mode -> navController.navigate(Routes.editor(id, mode)) },
                onNewNote     = { mode    -> navController.navigate(Routes.editor(EditorViewModel.NEW_NOTE_ID, mode)) },
                onOpenSettings = { navController.navigate(Routes.SETTINGS) },
                onOpenHelp    = { navController.navigate(Routes.HELP) },
                onOpenAbout   = { navController.navigate(Routes.ABOUT) },
                savedStateHandle = entry.savedStateHandle,
            )
        }

        // noteId is parsed as a Long, so Routes.editor must put a numeric value in that segment,
        // including the NEW_NOTE_ID passed by the FAB.
        composable(
            route     = Routes.EDITOR,
            arguments = listOf(
                navArgument(EditorViewModel.ARG_NOTE_ID) { type = NavType.LongType },
                navArgument(EditorViewModel.ARG_MODE) { type = NavType.StringType },
            ),
        ) {
            // onClose receives a message resource (or null) and an undo id, and closeEditor uses
            // them to decide whether Home gets a message.
            EditorScreen(
                onClose = { messageRes, undoId -> navController.closeEditor(messageRes, undoId) },
            )
        }

        composable(Routes.SETTINGS) {
            SettingsScreen(
                onBack           = { navController.navigateUp() },
                onShowHelp       = { navController.navigate(Routes.HELP) },
                onAbout          = { navController.navigate(Routes.ABOUT) },
                onPrivacyPolicy  = { navController.navigate(Routes.PRIVACY) },
            )
        }

        composable(Routes.HELP) {
            HelpScreen(onBack = { navController.navigateUp() })
        }

        composable(Routes.ABOUT) {
            AboutScreen(
                onBack           = { navController.navigateUp() },
                onPrivacyPolicy  = { navController.navigate(Routes.PRIVACY) { launchSingleTop = true } },
            )
        }

        composable(Routes.PRIVACY) {
            PrivacyPolicyScreen(onBack = { navController.navigateUp() })
        }
    }
}

/**
 * previousBackStackEntry is whichever entry lies under the editor. If there is none, nothing is
 * stored, but the pop still runs.
 */
private fun NavController.closeEditor(messageRes: Int?, undoId: Long?) {
    // Stash the message (and undo id) on the previous destination (Home)
    // so HomeScreen can show it as a snackbar.
    if (messageRes != null) {
        // Nothing is written when messageRes is null, so a plain close leaves Home's state as it
        // was. A message with a null undoId stores 0L, for example (res, null) gives home_undo_id
        // = 0.
        previousBackStackEntry?.savedStateHandle?.apply {
            set("home_undo_id", undoId ?: 0L)
            set("home_message", messageRes)
        }
    }
    // The pop comes after the writes because popping first would make previousBackStackEntry point
    // below Home.
    popBackStack()
}
