/*
 * Declares a() and b_6() returning m_2, plus p0 accepting an o_2 visitor.
 */
package descriptors;

public interface m_2 extends j0_2, ti.a_2 {

    m_2 a();

    m_2 b_6();

    <R, D> R p0(o_2<R, D> visitor, D data);
}
