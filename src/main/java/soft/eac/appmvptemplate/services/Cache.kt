/*
 * Returns its stored value from tryData until liveTime milliseconds past createAt, then null.
 */
package soft.eac.appmvptemplate.services

class Cache<T>( val data: T, val liveTime: Long, val createAt: Long = System.currentTimeMillis() ) {
    fun tryData() : T? {
        if (System.currentTimeMillis() - createAt <= liveTime) {
            return data
        }
        return null
    }
}
