/*
 * Draws the login form and sends the user's input back to a login view model. The first
 * LoginScreen collects the view model's login state and app state. It passes each user action on
 * as a method reference to the second overload. That overload only draws fields, buttons and
 * messages from the values it is given, so it can be driven with plain state objects and lambdas.
 * While app state reports loading, both text fields and the Login button are disabled.
 */
package world.respect.app.view.manageuser.login

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import kotlinx.coroutines.Dispatchers
import world.respect.app.components.RespectPasswordField
import world.respect.app.components.RespectShortVersionInfoText
import world.respect.app.components.defaultItemPadding
import world.respect.app.components.defaultScreenPadding
import world.respect.app.components.uiTextStringResource
import world.respect.shared.util.ext.isLoading
import world.respect.shared.viewmodel.app.appstate.AppUiState
import world.respect.shared.viewmodel.manageuser.login.LoginUiState
import world.respect.shared.viewmodel.manageuser.login.LoginViewModel

@Composable
fun LoginScreen(viewModel: LoginViewModel) {
    // Login state is collected on Dispatchers.Main.immediate, so new values reach the text fields
    // without an extra dispatch when already on the main thread.
    val uiState by viewModel.uiState.collectAsState(context = Dispatchers.Main.immediate)
    // App state is collected with the default context and is used only to tell whether loading is
    // in progress.
    val appUiState by viewModel.appUiState.collectAsState()

    LoginScreen(
        uiState = uiState,
        appUiState = appUiState,
        onUsernameChanged = viewModel::onUsernameChanged,
        onPasswordChanged = viewModel::onPasswordChanged,
        onClickLogin = viewModel::onClickLogin,
        onClickInviteCode = viewModel::onClickInviteCode,
        onClickSelectAnotherSchool = viewModel::onClickSelectAnotherSchool,
    )
}

/**
 * onClickInviteCode defaults to a no-op, so a caller that leaves it out gets an Invite code button
 * that does nothing.
 */
@Composable
fun LoginScreen(
    uiState: LoginUiState,
    appUiState: AppUiState,
    onUsernameChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onClickLogin: () -> Unit,
    onClickInviteCode: () -> Unit = {},
    onClickSelectAnotherSchool: () -> Unit,
){
    Column(
        modifier = Modifier
            .fillMaxSize()
            .defaultScreenPadding(),
    ){
        // The shown text comes only from uiState.username, so a keystroke appears only once
        // onUsernameChanged has produced a new state with that text.
        OutlinedTextField(
            value = uiState.username,
            onValueChange = onUsernameChanged,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("username")
                .defaultItemPadding()
                .onKeyEvent {
                    // Key events are left unconsumed
                    false
                },
            enabled = !appUiState.isLoading(),
            label = {
                Text(text = "Username")
            },
            supportingText = uiState.usernameError?.let {
                {
                    // This lambda exists only when usernameError is non-null; otherwise
                    // supportingText is null, no helper text is drawn and isError is false.
                    Text(text = uiTextStringResource(it))
                }
            },
            isError = uiState.usernameError != null,
            singleLine = true,
        )

        // The password field follows the same rules as the username field, with its errors taken
        // from passwordError and a password keyboard type.
        RespectPasswordField(
            password = uiState.password,
            onPasswordChange = onPasswordChanged,
            label = {
                Text(text = "Password")
            },
            modifier = Modifier.fillMaxWidth()
                .defaultItemPadding()
                .testTag("password"),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            isError = uiState.passwordError != null,
            enabled = !appUiState.isLoading(),
            supportingText = uiState.passwordError?.let {
                {
                    Text(text = uiTextStringResource(it))
                }
            },
        )

        // The button is disabled while loading, so taps during an ongoing login do not call
        // onClickLogin again.
        Button(
            modifier = Modifier.fillMaxWidth()
                .defaultItemPadding(),
            onClick = onClickLogin,
            enabled = !appUiState.isLoading(),
        ) {
            Text(text = "Login")
        }

        // The school-selection button appears only when the state marks the device as shared.
        if(uiState.isSharedDevice) {
            OutlinedButton(
                modifier = Modifier.fillMaxWidth()
                    .defaultItemPadding(),
                onClick = onClickSelectAnotherSchool,
            ) {
                Text(text = "Select another school")
            }
        }

        // Unlike the fields and the Login button, this button has no enabled flag, so it stays
        // clickable while loading.
        OutlinedButton(
            modifier = Modifier.fillMaxWidth()
                .defaultItemPadding(),
            onClick = onClickInviteCode,
        ) {
            Text(text = "Invite code")
        }

        // A general error that is tied to neither field is drawn here in the theme's error colour,
        // and only when errorText is non-null.
        uiState.errorText?.also { errorText ->
            Text(
                modifier = Modifier.defaultItemPadding(),
                text = uiTextStringResource(errorText),
                color = MaterialTheme.colorScheme.error
            )
        }


        RespectShortVersionInfoText(
            modifier = Modifier.defaultItemPadding().fillMaxWidth()
        )
    }
}
