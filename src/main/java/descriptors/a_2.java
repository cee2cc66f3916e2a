/*
 * Contract for return type, type parameters and related lists; f0 reads a value through a typed
 * a_3 key.
 */
package descriptors;

import java.util.Collection;
import java.util.List;

public interface a_2 extends n_2, q_2, c1_2<a_2> {

    jk.e0_2 getReturnType();

    List<f1_2> getTypeParameters();

    a_2 a_6();

    Collection<? extends a_2> d();

    List<x0_2> u0();

    x0_2 J();

    x0_2 M();

    List<j1_2> f();

    boolean d0();

    <V> V f0(a_3<V> key);

    interface a_3<V> {
    }
}
