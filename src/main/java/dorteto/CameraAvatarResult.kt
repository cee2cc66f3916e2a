/*
 * Gson reply for selectAvatarByCamera; avatarUrl stays null when nothing was uploaded.
 */
package dorteto

import com.google.gson.annotations.SerializedName

class CameraAvatarResult(@field:SerializedName("avatarUrl") val avatarUrl: String?)
