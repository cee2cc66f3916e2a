package annotations

/** A field Gson leaves out when writing JSON (see [SerializeExcludeStrategy]). */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class SerializeExclude
