/*
 * Extends h_2 and nk.o_2 with an index, upper bounds and boolean flags.
 */
package descriptors;

import java.util.List;

import jk.r1_2;

public interface f1_2 extends h_2, nk.o_2 {

    ik.n_2 K();

    boolean O();

    f1_2 a();

    int getIndex();

    List<jk.e0_2> getUpperBounds();

    @Override
    jk.e1_2 h();

    r1_2 j();

    boolean w();
}
