// Stand-in for the cn.numeron "discovery" build plugin's annotations (see Discoverable.kt).
package cn.numeron.discovery

/** Marks a class that implements a [Discoverable] type. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class Implementation
