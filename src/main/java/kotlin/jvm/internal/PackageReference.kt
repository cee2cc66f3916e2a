/*
 * Identifies a package by its Java class; equals and hashCode use only jClass and ignore
 * moduleName.
 */
package kotlin.jvm.internal

internal class PackageReference(override val jClass: Class<*>, private val moduleName: String) : ClassBasedDeclarationContainer {
    override fun equals(other: Any?): Boolean = other is PackageReference && jClass == other.jClass
    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
