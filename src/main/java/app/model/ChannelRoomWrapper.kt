/*
 * Holds a single optional channel room, null when the parsed list was empty.
 */
package app.model

import com.zalberia.xuance.model.room.XChannelRoom

class ChannelRoomWrapper(val room: XChannelRoom?)
