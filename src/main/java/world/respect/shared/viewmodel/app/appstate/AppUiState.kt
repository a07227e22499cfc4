/*
 * App-wide status; the login view model sets loading to true only while it awaits a sign-in reply.
 */
package world.respect.shared.viewmodel.app.appstate

data class AppUiState(val loading: Boolean = false)
