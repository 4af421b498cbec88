package soft.eac.appmvptemplate.exceptions

/**
 * The request was refused for want of a valid sign-in.
 */
class AuthException(message: String? = null) : Exception(message)
