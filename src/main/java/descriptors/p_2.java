/*
 * Extends m_2 with getSource(), which returns a SourceElement.
 */
package descriptors;

public interface p_2 extends m_2 {

    SourceElement getSource();
}
