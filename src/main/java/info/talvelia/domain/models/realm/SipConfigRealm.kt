/*
 * Stores SIP connection settings in Realm: server host and port, a TCP flag, credentials and an
 * address name.
 */
package info.talvelia.domain.models.realm

import io.realm.RealmObject

open class SipConfigRealm : RealmObject() {
    var serverHost: String? = null
    var serverPort: Int = 0
    var isTcp: Boolean = false
    var userName: String? = null
    var userPassword: String? = null
    var addressName: String? = null
}
