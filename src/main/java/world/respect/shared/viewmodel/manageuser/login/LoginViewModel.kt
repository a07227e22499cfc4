/*
 * Drives the login form. Typing updates the form state. A login click validates both fields and
 * then calls the injected signIn on a background dispatcher. Three read-only state flows are
 * exposed: form contents and errors, a loading flag, and a destination string that ends the screen
 * once it is set.
 */
package world.respect.shared.viewmodel.manageuser.login

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import world.respect.shared.resources.UiText
import world.respect.shared.viewmodel.app.appstate.AppUiState

/** [destination]: where the user was sent, null while on this screen. */
class LoginViewModel(
    private val signIn: suspend (username: String, password: String) -> Boolean,
    isSharedDevice: Boolean = false,
) {
    private val _uiState = MutableStateFlow(LoginUiState(isSharedDevice = isSharedDevice))
    val uiState = _uiState.asStateFlow()

    private val _appUiState = MutableStateFlow(AppUiState())
    val appUiState = _appUiState.asStateFlow()

    private val _destination = MutableStateFlow<String?>(null)
    val destination = _destination.asStateFlow()

    fun onUsernameChanged(username: String) = _uiState.update { it.copy(username = username) }

    fun onPasswordChanged(password: String) = _uiState.update { it.copy(password = password) }

    fun onClickLogin() {
        val state = _uiState.value
        val usernameError = UiText.Required.takeIf { state.username.isBlank() }
        val passwordError = UiText.Required.takeIf { state.password.isBlank() }
        // Errors from the previous attempt are cleared here, so each click starts clean. Blank
        // means empty or whitespace only, so "  " gives Required.
        _uiState.value = state.copy(usernameError = usernameError, passwordError = passwordError, errorText = null)
        if (usernameError != null || passwordError != null) return

        // Set before the launch so the screen locks input at once; it is reset after the reply,
        // whether the sign-in succeeded or was refused.
        _appUiState.value = AppUiState(loading = true)
        CoroutineScope(Dispatchers.Default).launch {
            // Uses the state captured at the click, so edits made while waiting do not change what
            // is sent.
            if (signIn(state.username, state.password)) {
                _destination.value = "Signed in as ${state.username}"
            } else {
                _uiState.update { it.copy(errorText = UiText.InvalidUsernameOrPassword) }
            }
            _appUiState.value = AppUiState(loading = false)
        }
    }

    fun onClickInviteCode() {
        _destination.value = "Enter invite code"
    }

    fun onClickSelectAnotherSchool() {
        _destination.value = "Choose a school"
    }
}
