/*
 * Combines g_2 and i_2 and narrows the return types of b_6, getVisibility, m, n and o. u takes a
 * jk.j1_2 substitution and returns a ck.h_2, while i and y return collections of d_2 and e_2.
 */
package descriptors;

import java.util.Collection;
import java.util.List;

public interface e_2 extends
        g_2,
        i_2 {

    d_2 D();

    boolean E0();

    x0_2 F0();

    ck.h_2 Q();

    h1_2<jk.m0_2> R();

    ck.h_2 T();

    List<x0_2> V();

    boolean X();

    e_2 a();

    @Override
    m_2 b_6();

    boolean b0();

    f_2 g();

    @Override
    u_2 getVisibility();

    boolean h0();

    Collection<d_2> i();

    boolean isInline();

    ck.h_2 j0();

    e_2 k0();

    @Override
    jk.m0_2 m();

    @Override
    List<f1_2> n();

    @Override
    e0_2 o();

    ck.h_2 u(jk.j1_2 substitution);

    Collection<e_2> y();
}
