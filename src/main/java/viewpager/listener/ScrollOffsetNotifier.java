/*
 * Turns scroll callbacks made of a position plus a fraction into direction-aware reports. It
 * remembers the last combined offset to tell forward from backward scrolling and to drop repeats.
 */
package viewpager.listener;

import listener.OnPageScrollListener;

public class ScrollOffsetNotifier {

    public OnPageScrollListener listener;
    public double offset;

    public void setOffset(int position, float positionOffset) {
        double newOffset = position + positionOffset;

        boolean nextActive = offset <= newOffset;
        // Repeated offsets return early, without notifying and without updating offset.
        if (newOffset == offset) {
            return;
        }

        // Reports the page being entered, the page being left and how far the scroll has gone
        int currentPosition;
        int usePosition;
        float useOffset;
        if (nextActive) {
            // Forward, e.g. from 1.5 to position 2 with fraction 0: usePosition is 1,
            // currentPosition 2 and useOffset 1, so the move into page 2 has finished.
            if (0 == positionOffset) {
                usePosition = position - 1;
            } else {
                usePosition = position;
            }
            currentPosition = usePosition + 1;
            if (0 == positionOffset) {
                useOffset = 1f;
            } else {
                useOffset = positionOffset;
            }
        } else {
            // Backward, e.g. from 2.0 to position 1 with fraction 0.7: usePosition is 2,
            // currentPosition 1 and useOffset 0.3.
            usePosition = position + 1;
            currentPosition = position;
            useOffset = 1 - positionOffset;
        }

        if (null != listener) {
            listener.onPageScroll(currentPosition, usePosition, useOffset);
        }

        // Updated even when no listener is set, so the direction is right once one is attached.
        offset = newOffset;
    }

    public void setListener(OnPageScrollListener listener) {
        this.listener = listener;
    }
}
