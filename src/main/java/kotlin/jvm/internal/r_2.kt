/*
 * Adds a Java reflection Type to ji.p_2.
 */
package kotlin.jvm.internal

import java.lang.reflect.Type

public interface r_2 : ji.p_2 {
    public val javaType: Type
}
