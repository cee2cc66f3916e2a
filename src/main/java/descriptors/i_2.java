/*
 * Joins h_2, q_2, d0_2 and c1_2, adding n() and z().
 */
package descriptors;

import java.util.List;

public interface i_2 extends
        h_2,
        q_2,
        d0_2,
        c1_2<i_2> {

    List<f1_2> n();

    boolean z();
}
