package app.account

/**
 * 标有此注解的函数，需要进行速率限制。
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ThrottledMethod
