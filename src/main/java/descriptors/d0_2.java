/*
 * Adds visibility, the e0_2 value from o() and three boolean flags.
 */
package descriptors;

public interface d0_2 extends n_2, q_2 {
    @Override
    u_2 getVisibility();

    e0_2 o();

    boolean U();

    boolean i0();

    boolean isExternal();
}
