/*
 * UI tests that render the whole App with a default or injected view model and drive it through
 * tagged fields and visible texts. The login helper types into the "username" and "password" tags
 * and presses Login. Because sign-in finishes on a background coroutine, await polls until the
 * expected text appears.
 */
package world.respect.app.view.manageuser.login

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import world.respect.app.App
import world.respect.app.loginViewModel
import world.respect.shared.viewmodel.manageuser.login.LoginViewModel

class LoginScreenTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Defaults to the view model main builds with no arguments, so shared-device mode is off and
     * SignInServer answers.
     */
    private fun start(viewModel: LoginViewModel = loginViewModel(arrayOf())) = rule.setContent { App(viewModel) }

    private fun tag(tag: String) = rule.onNodeWithTag(tag)

    private fun node(text: String) = rule.onNodeWithText(text)

    private fun login(username: String, password: String) {
        tag("username").performTextInput(username)
        tag("password").performTextInput(password)
        node("Login").performClick()
    }

    /**
     * Waits until at least one node with this text exists; waitUntil fails after its default
     * timeout.
     */
    private fun await(text: String) = rule.waitUntil { rule.onAllNodesWithText(text).fetchSemanticsNodes().any() }

    @Test
    fun typedTextShowsWithPasswordMasked() {
        start()
        login("alice", "secret")
        tag("username").assertTextContains("alice")
        // Six bullets for the six letters of "secret".
        tag("password").assertTextContains("••••••")
        // Passes only if the packaged /version.txt holds exactly 0.1.0.
        node("Version 0.1.0").assertExists()
    }

    @Test
    fun listedAccountSignsIn() {
        start()
        login("alice", "wonderland")
        // Passes only if the default server accepts alice with the password wonderland.
        await("Signed in as alice")
    }

    @Test
    fun refusalShowsErrorAndUnlocks() {
        start()
        login("alice", "wrong")
        await("Invalid username or password")
        tag("password").assertIsEnabled()
    }

    @Test
    fun emptyFieldsAreRequiredAndNotSent() {
        var tries = 0
        // The lambda counts calls, so tries stays 0 only if blank fields stop the click before
        // signIn runs.
        start(LoginViewModel({ _, _ -> tries++ > 0 }))
        node("Login").performClick()
        rule.onAllNodesWithText("Required").assertCountEquals(2)
        assertEquals(0, tries)
    }

    @Test
    fun inputLockedWhileSigningIn() {
        val reply = CompletableDeferred<Boolean>()
        // The reply is never completed, so the view model stays loading for the rest of the test.
        start(LoginViewModel({ _, _ -> reply.await() }))
        login("alice", "x")
        tag("username").assertIsNotEnabled()
        node("Login").assertIsNotEnabled()
        // Only the sign-in controls lock; the invite-code link stays usable while loading.
        node("Invite code").assertIsEnabled()
    }

    @Test
    fun inviteCodeGoesOnAndNoSchoolChoiceUnlessShared() {
        start()
        // Without --shared-device, the school link is not rendered at all.
        node("Select another school").assertDoesNotExist()
        node("Invite code").performClick()
        node("Enter invite code").assertExists()
    }

    @Test
    fun sharedDeviceOffersAnotherSchool() {
        start(loginViewModel(arrayOf("--shared-device")))
        node("Select another school").performClick()
        node("Choose a school").assertExists()
    }
}
