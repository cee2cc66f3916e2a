/*
 * Adds a backing Java class to ji.g_2.
 */
package kotlin.jvm.internal

public interface ClassBasedDeclarationContainer : ji.g_2 {
    public val jClass: Class<*>
}
