/*
 * Extends i1_2 with isConst() and three more accessors.
 */
package descriptors;

public interface k1_2 extends i1_2 {
    boolean L();

    boolean isConst();

    xj.g_2<?> l0();

    boolean v0();
}
