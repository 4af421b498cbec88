/*
 * Lists the media encryption choices: none, SRTP, ZRTP or DTLS.
 */
package soft.eac.sipservice.common

/**
 * Encryption media
 */
enum class EncryptionMedia {
    None,
    SRTP,
    ZRTP,
    DTLS
}
