package annotations

/** A field Gson leaves out when reading JSON (see [DeserializeExcludeStrategy]). */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class DeserializeExclude
