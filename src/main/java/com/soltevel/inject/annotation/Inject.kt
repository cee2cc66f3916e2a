package com.soltevel.inject.annotation

/**
 * 注入，标记的变量会被注入值
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.SOURCE)
annotation class Inject
