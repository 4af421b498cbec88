/*
 * Stores a user in Realm, keyed by login, through @RealmClass with RealmModel rather than by
 * extending RealmObject.
 */
package info.talvelia.domain.models.realm

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class UserRealm : RealmModel {

    @PrimaryKey
    var login: String = ""
    var token: String? = null
    var name: String? = null
    /**
     * These defaults differ from User, which starts isStateSizeVideo at true and keeps payed as a
     * nullable Int.
     */
    var isStateSizeVideo: Boolean = false
    var regDate: String? = null
    var isPayed: Boolean = true
}
