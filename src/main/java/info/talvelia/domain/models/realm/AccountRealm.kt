/*
 * Stores an account in Realm, keyed by login, with its token and user name.
 */
package info.talvelia.domain.models.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class AccountRealm: RealmObject() {
    @PrimaryKey
    var login: String = ""
    var token: String = ""
    var userName: String = ""
}
