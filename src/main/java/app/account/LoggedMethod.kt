package app.account

/**
 * 标有此注解的函数调用需要记录到日志
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class LoggedMethod
