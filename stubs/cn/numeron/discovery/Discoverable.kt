// Stand-in for the cn.numeron "discovery" build plugin's annotations (not served by any registry here).
// The plugin generated the service tables at build time; here service/registry/ImplementationRegistry
// names the tables itself, so the annotations only mark the types.
package cn.numeron.discovery

/** Marks an abstract type whose implementations are looked up at run time. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class Discoverable
