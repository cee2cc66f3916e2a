/*
 * Gson model of a user profile. Every field is nullable and stays null when its key is missing
 * from the JSON.
 */
package app.model

import com.google.gson.annotations.SerializedName
import com.zalberia.xuance.core.model.SimpleUserPhoto
import com.zalberia.xuance.core.model.UserTag

class UserProfile {
    @SerializedName("fans_count")
    var fansCount: Int? = null

    @SerializedName("following_count")
    var followingCount: Int? = null

    @SerializedName("friend_count")
    var friendCount: Int? = null

    @SerializedName("charm_value")
    var charmValue: Int? = null

    @SerializedName("mbti")
    var mbti: String? = null

    /**
     * If FriendTypeDeserializer is registered, a non-integer or unlisted code becomes Unknown.
     */
    @SerializedName("friend_type")
    var friendType: FriendType? = null

    @SerializedName("nickname")
    var nickname: String? = null

    /**
     * Kept as a string; isFemale treats only "2" as female.
     */
    @SerializedName("sex")
    var sex: String? = null

    @SerializedName("star")
    var star: String? = null

    @SerializedName("uid_show")
    var uidShow: String? = null

    @SerializedName("user_photos")
    var userPhotos: List<SimpleUserPhoto>? = null

    @SerializedName("user_tags")
    var userTags: List<UserTag>? = null

    @SerializedName("head_goodluck_dynamic")
    var headGoodluckDynamic: String? = null

    @SerializedName("head_ys")
    var headYs: String? = null
}
