/*
 * Gson reply for selectAvatarByAlbum; avatarUrl stays null when nothing was uploaded.
 */
package dorteto

import com.google.gson.annotations.SerializedName

class AlbumAvatarResult(@field:SerializedName("avatarUrl") val avatarUrl: String?)
