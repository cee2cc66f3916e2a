/*
 * Models group chat events as a closed set of subclasses, each handing the base class a readable
 * description built from its own fields. Because the class is sealed, a `when` over ImGroupEvent
 * can cover every case without an else branch.
 */
package app.rtc.room

sealed class ImGroupEvent(val description: String) {
    /**
     * A singleton event that carries no payload.
     */
    object InitEvent : ImGroupEvent("init")

    class MemberChangedEvent(val memberCount: Int, val participant: String) :
        ImGroupEvent("memberChanged $participant $memberCount")

    class MemberRemovedEvent(val reason: Int, val participant: String) :
        ImGroupEvent("memberRemoved $reason $participant")

    class WhiteListAddedEvent(val whitelist: List<String>) :
        ImGroupEvent("whiteListAdded whitelist:$whitelist")

    class AdminAddedEvent(val admin: String) :
        ImGroupEvent("adminAdded admin:$admin")

    class AdminRemovedEvent(val admin: String) :
        ImGroupEvent("adminRemoved admin:$admin")

    class OwnerChangedEvent(val oldOwner: String, val newOwner: String) :
        ImGroupEvent("ownerChanged oldOwner:$oldOwner newOwner:$newOwner")

    class AnnouncementChangedEvent(val announcement: String) :
        ImGroupEvent("announcementChanged announcement:$announcement")

    /**
     * expireTime is a plain constructor parameter, not a property, so its value is kept only
     * inside the description text.
     */
    class MuteListAddedEvent(val mutes: List<String>, expireTime: Long) :
        ImGroupEvent("muteListAdded mutes:$mutes expireTime:$expireTime")

    class MuteListRemovedEvent(val mutes: List<String>) :
        ImGroupEvent("muteListRemoved mutes:$mutes")

    class AllMemberMuteChangedEvent(val isMuted: Boolean) :
        ImGroupEvent("allMemberMuteStateChanged isMuted:$isMuted")
}
