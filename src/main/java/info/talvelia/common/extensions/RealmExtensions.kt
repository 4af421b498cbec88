/*
 * Converts the User and Account data models to and from their Realm counterparts by building a
 * fresh object and copying fields one by one.
 */
package info.talvelia.common.extensions

import info.talvelia.domain.models.data.Account
import info.talvelia.domain.models.data.User
import info.talvelia.domain.models.realm.AccountRealm
import info.talvelia.domain.models.realm.UserRealm

fun User.map2Realm(): UserRealm =
    UserRealm().apply {
        login = this@map2Realm.login
        name = this@map2Realm.name
        regDate = this@map2Realm.regDate
        token = this@map2Realm.token
        // payed is held as an Int flag, and only the value 1 becomes true.
        isPayed = this@map2Realm.payed == 1
        isStateSizeVideo = this@map2Realm.isStateSizeVideo
    }

/**
 * A null receiver gives null. payed is not set here, so the returned User keeps whatever User()
 * starts with.
 */
fun UserRealm?.map2Data(): User? =
    this?.let {
        User().apply {
            login = this@map2Data.login
            name = this@map2Data.name
            regDate = this@map2Data.regDate
            token = this@map2Data.token
            isStateSizeVideo = this@map2Data.isStateSizeVideo
        }
    }

fun Account.mapToRealm() = AccountRealm().apply {
    login = this@mapToRealm.login
    userName = this@mapToRealm.userName
    token = this@mapToRealm.token
}

fun AccountRealm.mapToData() = Account(
    this@mapToData.login,
    this@mapToData.userName,
    this@mapToData.token
)
