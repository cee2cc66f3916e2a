/*
 * Shared JSON media type constant with an explicit UTF-8 charset.
 */
package app.network2

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

val jsonMediaType: MediaType = "application/json; charset=UTF-8".toMediaType()
