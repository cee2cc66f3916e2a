/*
 * Extends y_2; c takes a jk.l1_2 substitutor and returns an l_2.
 */
package descriptors;

import java.util.List;

public interface l_2 extends y_2 {

    boolean Y();

    e_2 Z();

    i_2 b();

    l_2 c(jk.l1_2 substitutor);

    @Override
    jk.e0_2 getReturnType();

    @Override
    List<f1_2> getTypeParameters();
}
