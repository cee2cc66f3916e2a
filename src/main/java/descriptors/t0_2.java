/*
 * Extends y_2 with a boolean F() and an S() returning u0_2.
 */
package descriptors;

public interface t0_2 extends y_2 {
    boolean F();

    u0_2 S();
}
