package app.account

/**
 * 标注在这个注释上的函数需要重试
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RetryMethod
