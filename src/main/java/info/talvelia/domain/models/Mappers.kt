/*
 * Converts between the stored SipConfigRealm and the plain SipConfig model in both directions. A
 * null input always yields null.
 */
package info.talvelia.domain.models

import info.talvelia.domain.models.data.SipConfig
import info.talvelia.domain.models.realm.SipConfigRealm

/**
 * Маппер [SipConfigRealm] и [SipConfig]
 */
fun SipConfigRealm?.toBase(): SipConfig? {
    // Null strings become empty strings, so a round trip stores "" where null was.
    return this?.let {
        SipConfig(
                serverHost = serverHost ?: "",
                serverPort = serverPort,
                userName = userName ?: "",
                userPassword = userPassword ?: "",
                isTcp = isTcp,
                addressName = addressName ?: ""
        )
    }
}

fun SipConfig?.toRealm(): SipConfigRealm? {
    return this?.let {
        // Builds a new SipConfigRealm and copies the same six fields that toBase reads.
        SipConfigRealm().apply {
            serverHost = it.serverHost
            serverPort = it.serverPort
            userName = it.userName
            userPassword = it.userPassword
            isTcp = it.isTcp
            addressName = it.addressName
        }
    }
}
