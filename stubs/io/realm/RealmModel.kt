// Part of the Realm stand-in (see Realm.kt).
package io.realm

interface RealmModel
