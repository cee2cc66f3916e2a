/*
 * Holds a JSON list array of untyped elements; list stays null when the field is absent.
 */
package chat

import com.google.gson.annotations.SerializedName

class ItemListResponse {

    @SerializedName("list")
    var list: List<Any>? = null

}
