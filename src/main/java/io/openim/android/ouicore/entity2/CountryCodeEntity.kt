/*
 * Country dial-code entry (code, name, pinyin, icon) that can be passed through Android Parcels.
 * writeToParcel writes the four strings, and the Parcel constructor reads them back in the same
 * order. The CREATOR field is what Android uses to rebuild instances and arrays.
 */
package io.openim.android.ouicore.entity2

import android.os.Parcel
import android.os.Parcelable

class CountryCodeEntity : Parcelable {
    var code: String? = null // 国家区号
    var name: String? = null // 国家名称
    var pying: String? = null // 拼音
    var icon: String? = null // 国家图标

    constructor()

    /**
     * The reads must follow the write order code, name, pying, icon; swapping one side silently
     * moves values into the wrong fields.
     */
    protected constructor(`in`: Parcel) {
        code = `in`.readString()
        name = `in`.readString()
        pying = `in`.readString()
        icon = `in`.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(pying)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CountryCodeEntity?> =
            object : Parcelable.Creator<CountryCodeEntity?> {
                override fun createFromParcel(`in`: Parcel): CountryCodeEntity {
                    return CountryCodeEntity(`in`)
                }

                override fun newArray(size: Int): Array<CountryCodeEntity?> {
                    // The array starts with every slot null, which is why the element type is
                    // nullable.
                    return arrayOfNulls(size)
                }
            }
    }
}
