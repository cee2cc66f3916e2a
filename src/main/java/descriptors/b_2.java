/*
 * Extends si.a_2 and d0_2. z0 returns a b_2 for a given container, modality, visibility, kind and
 * copyOverrides flag.
 */
package descriptors;

import java.util.Collection;

public interface b_2 extends si.a_2, d0_2 {

    void B0(Collection<? extends b_2> overridden);

    b_2 a_7();

    a_2 g();

    @Override
    Collection<? extends b_2> d();

    b_2 z0(m_2 container, e0_2 modality,
           u_2 visibility,
           a_2 kind,
           boolean copyOverrides);

    enum a_2 {
        DECLARATION,
        FAKE_OVERRIDE,
        DELEGATION,
        SYNTHESIZED;

        a_2() {

        }

        /**
         * True for DECLARATION, DELEGATION and SYNTHESIZED; false only for FAKE_OVERRIDE.
         */
        public boolean a() {
            return this != FAKE_OVERRIDE;
        }
    }
}
