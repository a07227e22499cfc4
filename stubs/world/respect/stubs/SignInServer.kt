// Stand-in for the school's sign-in server, not part of this project: it accepts exactly the
// accounts in stubs/accounts.txt, one "username password" a line, and refuses any other.
package world.respect.stubs

import java.io.File

class SignInServer(private val accounts: File = File("stubs/accounts.txt")) {
    fun signIn(username: String, password: String): Boolean =
        accounts.readLines().any { it.trim().split(" ") == listOf(username, password) }
}
