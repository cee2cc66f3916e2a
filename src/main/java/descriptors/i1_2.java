/*
 * Extends a_2 with getType() and narrows b_6() to m_2.
 */
package descriptors;

public interface i1_2 extends a_2 {

    @Override
    m_2 b_6();

    jk.e0_2 getType();
}
