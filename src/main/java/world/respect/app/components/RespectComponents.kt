/*
 * Shared Compose building blocks for the screens: padding modifiers, a text lookup for UiText, a
 * masked single-line password field and a version label. The version comes from a classpath
 * resource.
 */
package world.respect.app.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import world.respect.shared.resources.UiText

fun Modifier.defaultScreenPadding() = padding(16.dp)

fun Modifier.defaultItemPadding() = padding(vertical = 8.dp)

/**
 * Returns the enum's fixed English text directly, with no resource lookup.
 */
@Composable
fun uiTextStringResource(uiText: UiText) = uiText.text

@Composable
fun RespectPasswordField(
    password: String,
    onPasswordChange: (String) -> Unit,
    label: @Composable () -> Unit,
    modifier: Modifier,
    keyboardOptions: KeyboardOptions,
    isError: Boolean,
    enabled: Boolean,
    supportingText: (@Composable () -> Unit)?,
) {
    // Thin wrapper that forces a single line and masks every typed character through
    // PasswordVisualTransformation. A test that reads the field sees bullets, for example six for
    // "secret".
    OutlinedTextField(
        value = password,
        onValueChange = onPasswordChange,
        label = label,
        modifier = modifier,
        keyboardOptions = keyboardOptions,
        isError = isError,
        enabled = enabled,
        supportingText = supportingText,
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
    )
}

/**
 * Read once, the first time this file's top-level code is used. The !! throws if /version.txt is
 * not on the classpath, so the resource must be packaged. The whole file content is shown,
 * including any trailing newline.
 */
private val version = UiText::class.java.getResource("/version.txt")!!.readText()

@Composable
fun RespectShortVersionInfoText(modifier: Modifier) {
    Text(text = "Version $version", modifier = modifier)
}
