package callbacks;

/** A tab page told when it becomes (un)selected. */
public interface SelectionAware {
    void setSelected(boolean selected);
}
