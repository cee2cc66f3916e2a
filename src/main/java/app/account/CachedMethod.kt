package app.account

/**
 * 配置带有此注释的方法需要使用cache缓存结果
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class CachedMethod
