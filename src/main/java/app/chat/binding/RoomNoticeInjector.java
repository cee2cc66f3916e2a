/*
 * Fills a RoomNoticeSettingPresenter's activity and params fields from the InjectParams data map,
 * and unbind clears both back to null.
 */
package app.chat.binding;

import com.zalberia.xuance.feature.chat_room.room.setting.notice.RoomNoticeSettingParams;
import com.soltevel.component.activity.BaseActivity;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;

public class RoomNoticeInjector {
    @KeepMember
    public static void unbind(Injectable data) {
        RoomNoticeSettingPresenter member = (RoomNoticeSettingPresenter) data;
        member.activity = null;
        member.params = null;
    }

    @KeepMember
    public static void bind(Injectable data, InjectParams params) {
        RoomNoticeSettingPresenter member = (RoomNoticeSettingPresenter) data;
        // Entries are read under namespaced string keys, so a key spelled differently by the code
        // that fills the map gives a mismatch only visible at run time.
        member.activity = (BaseActivity) params.getData().get("framework:mvp:Activity");
        // The entry is read under the RoomNoticeStartParams key but cast to
        // RoomNoticeSettingParams, so a value of any other type throws ClassCastException here.
        member.params = (com.zalberia.xuance.feature.chat_room.room.setting.notice.RoomNoticeSettingParams) params.getData().get("feature:chat_room:RoomNoticeStartParams");
    }
}
