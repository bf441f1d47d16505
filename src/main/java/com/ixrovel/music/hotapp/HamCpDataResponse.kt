/*
 * Holds a Gson-parsed response made of a message, a status and an app info payload. Only the
 * payload is exposed, while equality, hashing and the text form cover all three fields.
 */
package com.ixrovel.music.hotapp

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ixrovel.themelib.AppDataResponse
import java.io.Serializable

class HamCpDataResponse(
    /* Message returned with the response */
    @Expose
    @SerializedName("message")
    private val message: String?,

    /* Status of the request */
    @Expose
    @SerializedName("status")
    private val status: Int?,

    /* The actual app details */
    @Expose
    @SerializedName("data")
    private val appData: AppDataResponse.AppInfoData
) : Serializable {

    fun getAppData(): AppDataResponse.AppInfoData {
        return appData
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is HamCpDataResponse) {
            return false
        }
        // Kotlin's != calls equals and handles nulls, so two null messages count as equal.
        if (this.message != other.message) {
            return false
        }
        if (this.status != other.status) {
            return false
        }
        return this.appData == other.appData
    }

    override fun hashCode(): Int {
        val str: String? = this.message
        // A null message adds 0, and status.hashCode() also gives 0 for null. For example, a null
        // message with status 1 gives 0*31+1 = 1, then 31 plus the appData hash.
        var result: Int = ((if (str != null) str.hashCode() else 0) * 31) + status.hashCode()
        return (result * 31) + appData.hashCode()
    }

    override fun toString(): String {
        return "HamCpDataResponse(response=" + message + ", status=" + status + ", appData=" + appData + ")"
    }
}
