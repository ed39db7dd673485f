/*
 * Wraps an integer offer id so it can pass through kotlinx serialization, Parcels and the shared
 * Id interface.
 */
package pl.norririo.framework.treespotOffersRepository.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import pl.norririo.framework.core.id.Id

@Serializable
data class OfferId(override val rawValue: Int) : Parcelable, Id {

    // region PARCELABLE

    override fun describeContents(): Int = 0

    /**
     * Writes only rawValue, and createFromParcel reads it back with readInt, so the two must stay
     * in step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rawValue)
    }

    companion object {

        /**
         * Copies the raw integer of any Id without checking what kind of Id it came from.
         */
        fun fromId(id: Id): OfferId = OfferId(id.rawValue)

        @JvmField
        val CREATOR: Parcelable.Creator<OfferId> = object : Parcelable.Creator<OfferId> {
            override fun createFromParcel(parcel: Parcel): OfferId {
                return OfferId(parcel.readInt())
            }

            override fun newArray(size: Int): Array<OfferId?> {
                return arrayOfNulls(size)
            }
        }
    }

    // endregion
}
