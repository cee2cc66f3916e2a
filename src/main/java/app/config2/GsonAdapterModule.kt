package app.config2

import app.bridge2.ErrorCode
import app.bridge2.ErrorCodeSerializer
import app.model.ChannelRoomListDeserializer
import app.model.ChannelRoomWrapper
import app.model.FriendType
import app.model.FriendTypeDeserializer
import app.model.MediaType
import app.model.MediaTypeDeserializer
import app.model.RoomBoxType
import app.model.RoomBoxTypeDeserializer
import callbacks.GsonConfigurer
import com.google.gson.GsonBuilder
import haptics.HapticStrength
import haptics.HapticStrengthAdapter

/** The app module's Gson adapters: bridge result codes, haptic styles and the backend's coded model types. */
class GsonAdapterModule : GsonConfigurer {
    override fun configure(builder: GsonBuilder) {
        builder.registerTypeHierarchyAdapter(ErrorCode::class.java, ErrorCodeSerializer())
        builder.registerTypeAdapter(HapticStrength::class.java, HapticStrengthAdapter())
        builder.registerTypeAdapter(FriendType::class.java, FriendTypeDeserializer())
        builder.registerTypeAdapter(RoomBoxType::class.java, RoomBoxTypeDeserializer())
        builder.registerTypeAdapter(MediaType::class.java, MediaTypeDeserializer())
        builder.registerTypeAdapter(ChannelRoomWrapper::class.java, ChannelRoomListDeserializer())
    }
}
