/*
 * Extends n_2 with the accessors a(), h() and m().
 */
package descriptors;

public interface h_2 extends n_2 {
    h_2 a();

    jk.e1_2 h();

    jk.m0_2 m();
}
