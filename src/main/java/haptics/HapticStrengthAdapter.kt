/*
 * A Gson deserializer that reads the JSON element as an int style id and maps it to a
 * HapticStrength, so 1 gives Medium and 9 gives Unknown.
 */
package haptics

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class HapticStrengthAdapter : JsonDeserializer<HapticStrength> {
  override fun deserialize(
    json: JsonElement,
    typeOfT: Type?,
    context: JsonDeserializationContext?,
  ): HapticStrength = HapticStrength.fromStyleId(json.asInt)
}
