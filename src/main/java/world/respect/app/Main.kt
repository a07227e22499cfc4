/*
 * Opens a desktop window with the login form and, once the view model names a destination, shows
 * that destination's text in place of the form. The view model is built once, before the window
 * opens, so its state survives recomposition.
 */
package world.respect.app

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import world.respect.app.view.manageuser.login.LoginScreen
import world.respect.shared.viewmodel.manageuser.login.LoginViewModel
import world.respect.stubs.SignInServer

/**
 * Any argument exactly equal to "--shared-device" turns on shared-device mode; each login attempt
 * that passes validation calls SignInServer's signIn.
 */
fun loginViewModel(args: Array<String>) = LoginViewModel(SignInServer()::signIn, "--shared-device" in args)

fun main(args: Array<String>) {
    val viewModel = loginViewModel(args)
    application {
        Window(onCloseRequest = ::exitApplication, title = "Login") { App(viewModel) }
    }
}

/** The form, or where it sent the user: the next screens are not part of this project. */
@Composable
fun App(viewModel: LoginViewModel) = MaterialTheme {
    val destination by viewModel.destination.collectAsState()
    // A null destination keeps the form. Any non-null string replaces the form, whether it comes
    // from a login or from either link, and the view model never sets it back to null.
    destination?.let { Text(text = it) } ?: LoginScreen(viewModel)
}
