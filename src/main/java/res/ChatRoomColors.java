package res;

import com.zalberia.xuance.R;

/** Colours of the voice room's chat bubbles. */
public final class ChatRoomColors {
    /** The fill of the bubble's triangle (ChatRoomBubbleTriangleView). */
    public static final int bubbleColor = R.color.room_bubble_color;

    private ChatRoomColors() {
    }
}
