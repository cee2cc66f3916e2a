package chatroom.bridge

/** The data of the JS call "createChatRoom": `{roomName, roomType, micPermission}`. */
class CreateRoomParams(val roomName: String?, val roomType: String?, val micPermission: String?)
