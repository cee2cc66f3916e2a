package com.soltevel.inject.annotation

/**
 * 待注入的变量、方法及构造方法都会在代码混淆后发生错误，此注解用来标记不需要被混淆的变量、方法及构造方法
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR)
annotation class KeepMember
