/*
 * Fixed English messages shown under a field or as a form-wide error; each constant carries its
 * display text.
 */
package world.respect.shared.resources

enum class UiText(val text: String) {
    Required("Required"),
    InvalidUsernameOrPassword("Invalid username or password"),
}
