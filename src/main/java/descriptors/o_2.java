/*
 * Visitor interface: each of its thirteen methods takes one descriptor type plus a caller-supplied
 * D value and returns R.
 */
package descriptors;

public interface o_2<R, D> {

    R a(l_2 descriptor, D data);

    R b(j1_2 descriptor, D data);

    R c(q0_2 descriptor, D data);

    R d(e_2 descriptor, D data);

    R e(u0_2 descriptor, D data);

    R f(f1_2 descriptor, D data);

    R g(w0_2 descriptor, D data);

    R h(l0_2 descriptor, D data);

    R i(e1_2 descriptor, D data);

    R j(h0_2 descriptor, D data);

    R k(v0_2 descriptor, D data);

    R l(x0_2 descriptor, D data);

    R m(y_2 descriptor, D data);
}
