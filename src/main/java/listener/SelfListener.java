package listener;

/** Told when a bottom sheet has slid out of view by itself. */
public interface SelfListener {
    void onAction();
}
