/*
 * Holds one local web resource bundle's mapping path, version, directory and zip path, with fixed
 * JSON names for Gson.
 */
package app.resource

import com.google.gson.annotations.SerializedName

class ResourceEntry(
    @field:SerializedName("mappingPath") val mappingPath: String,
    @field:SerializedName("version") val version: Int,
    @field:SerializedName("dir") val dir: String,
    @field:SerializedName("zipPath") val zipPath: String
)
