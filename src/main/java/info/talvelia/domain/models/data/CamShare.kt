/*
 * Describes one account's share of a camera, mapped by Gson and passed between Android components
 * as a Parcelable. The access and notify flags are integers, and each reads true only when it is
 * 1. Every setter stores 1 or 0, so a value of 2 from JSON reads false until it is set again.
 * writeToParcel and createFromParcel must list the fields in the same order.
 */
package info.talvelia.domain.models.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CamShare(
    @SerializedName("id_camera_share")
    val id: Int,
    @SerializedName("id_account")
    val accountId: Int,
    val login: String,
    @SerializedName("is_access_archive")
    private var accessArchive: Int,
    @SerializedName("notify_by_push")
    private var byPush: Int,
    @SerializedName("notify_by_email")
    private var byEmail: Int,
    @SerializedName("notify_by_telegram")
    private var byTelegram: Int
): Parcelable {

    val isAccessArchive: Boolean get() = accessArchive == 1
    val isByPush: Boolean get() = byPush == 1
    val isByEmail: Boolean get() = byEmail == 1
    val isByTelegram: Boolean get() = byTelegram == 1

    fun setAccessArchive(state: Boolean) { accessArchive = if (state) 1 else 0 }
    fun setByPush(state: Boolean) { byPush = if (state) 1 else 0 }
    fun setByEmail(state: Boolean) { byEmail = if (state) 1 else 0 }
    fun setByTelegram(state: Boolean) { byTelegram = if (state) 1 else 0 }

    /**
     * Reads true if any one flag is 1. Setting it writes the same value to all four flags, so
     * false also takes away archive access.
     */
    var isByAll: Boolean
        get() = isAccessArchive || isByPush || isByEmail || isByTelegram
        set(state) {
            setAccessArchive(state); setByPush(state); setByEmail(state); setByTelegram(state)
        }

    override fun toString(): String {
        return "CamShare(id=$id, accountId=$accountId, login=$login, isAccessArchive=$accessArchive, " +
                "isByPush=$byPush, isByEmail=$byEmail, isByTelegram=$byTelegram)"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(accountId)
        dest.writeString(login)
        dest.writeInt(accessArchive)
        dest.writeInt(byPush)
        dest.writeInt(byEmail)
        dest.writeInt(byTelegram)
    }

    companion object CREATOR : Parcelable.Creator<CamShare> {
        /**
         * Reads the values in the order writeToParcel wrote them and passes each to the
         * constructor by name.
         */
        override fun createFromParcel(parcel: Parcel) = CamShare(
            id = parcel.readInt(),
            accountId = parcel.readInt(),
            login = parcel.readString()!!,
            accessArchive = parcel.readInt(),
            byPush = parcel.readInt(),
            byEmail = parcel.readInt(),
            byTelegram = parcel.readInt()
        )
        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int) = arrayOfNulls<CamShare>(size)
    }
}
