/*
 * Holds two Gson exclusion strategies, each skipping only the fields that carry its own
 * annotation. A field can therefore be left out of writing, of reading, or of both.
 */
package annotations

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

/** Skips fields marked [SerializeExclude]; for GsonBuilder.addSerializationExclusionStrategy. */
object SerializeExcludeStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean = f.getAnnotation(SerializeExclude::class.java) != null

    /**
     * No whole class is excluded; the choice is made field by field.
     */
    override fun shouldSkipClass(clazz: Class<*>): Boolean = false
}

/** Skips fields marked [DeserializeExclude]; for GsonBuilder.addDeserializationExclusionStrategy. */
object DeserializeExcludeStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean = f.getAnnotation(DeserializeExclude::class.java) != null

    override fun shouldSkipClass(clazz: Class<*>): Boolean = false
}
