/*
 * Immutable snapshot of the login form: typed text, per-field errors, a form-wide error and the
 * shared-device flag. The view model replaces it with a copy on each change.
 */
package world.respect.shared.viewmodel.manageuser.login

import world.respect.shared.resources.UiText

data class LoginUiState(
    val username: String = "",
    val password: String = "",
    val usernameError: UiText? = null,
    val passwordError: UiText? = null,
    val errorText: UiText? = null,
    val isSharedDevice: Boolean = false,
)
