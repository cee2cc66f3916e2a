/*
 * Builds a table that maps chat-room classes implementing Injectable to the callbacks that set
 * them up and tear them down. Each key is a Class object and each value is an InjectorEntry
 * holding two callbacks. The first passes an instance and its injection parameters to the static
 * bind method of one injector or binder class. The second passes the instance to that same class's
 * clear or unbind method. Nothing is kept in fields: getInjectors builds the whole table anew on
 * every call, and @Implementation marks the class as an implementation of InjectorMapping for the
 * discovery library.
 */
package com.zalberia.xuance.feature.chat_room;

import cn.numeron.discovery.Implementation;

import com.soltevel.inject.annotation.InjectorMapping;
import com.soltevel.inject.annotation.KeepMember;

import dorteto.SelectAndUploadImageBridge;
import album.SelectAndUploadImageInjector;
import dorteto.SelectAvatarByAlbumBridge;
import album.SelectAvatarByAlbumInjector;
import dorteto.SelectAvatarByCameraBridge;
import album.SelectAvatarByCameraInjector;

import app.binding.core.InjectorEntry;
import app.binding.core.Injectable;

import alert.AlertDialogInjector;
import app.chat.alert.AlertDialogPresenter;

import app.chat.binding.RoomNoticeInjector;
import app.chat.binding.RoomNoticeSettingPresenter;

import app.chatroom.RecordPermissionBridge;
import permission.RecordPermissionInjector;

import entry.ChatRoomBasicInfoInjector;
import app.chatroom.entry.ChatRoomBasicInfoPresenter;
import entry.ChatRoomFollowInjector;
import app.chatroom.entry.ChatRoomFollowPresenter;
import entry.ChatRoomInitInjector;
import app.chatroom.entry.ChatRoomInitPresenter;
import entry.ChatRoomInjector;
import app.chatroom.entry.ChatRoomPresenter;
import app.chatroom.entry.OpenChatRoomJsHandler;
import entry.OpenChatRoomJsInjector;

import app.chatroom.inject.AstrolabeItemHolder;
import app.chatroom.inject.ChatRoomMessagePresenter;
import app.chatroom.inject.DiceItemHolder;
import app.chatroom.inject.ItemActivityInjector;
import app.chatroom.inject.ItemDataInjector;
import app.chatroom.inject.ItemHostInjector;
import app.chatroom.inject.ItemRoomInjector;
import app.chatroom.inject.RoomItemInjector;
import app.chatroom.inject.RoomSessionInjector;
import app.chatroom.inject.TarotMessageHolder;
import app.chatroom.inject.TextMessageHolder;
import app.chatroom.inject.UserMessageHolder;

import mic.ChatRoomMicEffectInjector;
import app.chatroom.mic.ChatRoomMicEffectPresenter;
import mic.ChatRoomMicInjector;
import app.chatroom.mic.ChatRoomMicPresenter;
import mic.ChatRoomMuteInjector;
import app.chatroom.mic.ChatRoomMutePresenter;
import mic.ChatRoomSelfMicInjector;
import app.chatroom.mic.ChatRoomSelfMicPresenter;
import mic.MicQueueItemInjector;
import app.chatroom.mic.MicQueueItemPresenter;
import mic.MicQueuePopInjector;
import mic.RoomMicQueuePopPresenter;
import mic.RoomMicNetStateInjector;
import app.chatroom.mic.RoomMicUserNetStatePresenter;
import mic.RoomMicPricePopInjector;
import app.chatroom.mic.RoomMicPricePopPresenter;

import props.ChatRoomPropsInjector;
import app.chatroom.props.ChatRoomPropsPresenter;
import props.DiceEffectInjector;
import app.chatroom.props.DiceEffectPresenter;
import props.TarotDrawInjector;
import app.chatroom.props.TarotDrawPresenter;
import props.TarotInjector;
import app.chatroom.props.TarotPresenter;

import app.dialog.option.ChatRoomFeedbackPresenter;
import app.dialog.option.FeedbackDialogBinder;
import app.dialog.option.FeedbackImageBinder;
import app.dialog.option.FeedbackImageOptionBinder;
import app.dialog.option.FeedbackIssueTypeBinder;
import app.dialog.option.FeedbackSelectImageBinder;
import app.dialog.option.PickOptionDialog;
import app.dialog.option.RoomFeedbackPopItemIssuePresenter;
import app.dialog.option.SelectImagePresenter;
import app.dialog.option.SelectedImagePresenter;

import app.room.users.JoinedUserItemHolder;
import users.JoinedUserItemInjector;
import app.room.users.OnlineUserItemHolder;
import users.OnlineUserItemInjector;
import users.OnlineUsersPopInjector;
import app.room.users.OnlineUsersPopPresenter;
import users.UserJoinedInjector;
import app.room.users.UserJoinedPresenter;

import dorvarel.DorvaRelWindowBasicInjector;
import dorvarel.DorvaRelWindowBasicPresenter;
import dorvarel.DorvaRelWindowInjector;
import dorvarel.DorvaRelWindowMicInjector;
import app.dorvarel.DorvaRelWindowMicPresenter;
import app.dorvarel.DorvaRelWindowPresenter;

import keyboard.KeyboardInputInjector;
import chat.keyboard.KeyboardInputPresenter;

import exit.ChatRoomDisbandInjector;
import chat.room.exit.ChatRoomDisbandPresenter;
import exit.ChatRoomExitInjector;
import chat.room.exit.ChatRoomExitPresenter;

import chatroom.bridge.CreateRoomBridge;
import createroom.CreateRoomInjector;
import chatroom.bridge.CreateRoomPresenter;
import createroom.CreateRoomPresenterInjector;

import chatroom.notice.RoomNoticePresenter;
import notice.RoomNoticePresenterInjector;
import chatroom.notice.SettingListFragment;
import notice.SettingListInjector;
import chatroom.notice.SettingSheetItem;
import notice.SettingSheetItemInjector;
import chatroom.notice.ChatRoomSettingFragment;
import notice.ChatRoomSettingInjector;

import home.tabs.HomeChatTabs;
import home.HomeChatTabsInjector;

import java.util.HashMap;
import java.util.Map;

/**
 * Injector 的映射表
 */
@Implementation
public class InjectorMappingImpl implements InjectorMapping {

	@KeepMember
	public InjectorMappingImpl() {
	}

	/**
	 * Lookups in the returned table match the exact Class object put here. Calling get with a
	 * subclass or superclass of a listed key, or with any unlisted class, returns null, so each
	 * class that needs injection must have its own entry.
	 */
	@Override
	public Map<Class<? extends Injectable>, InjectorEntry> getInjectors() {
		// The map is created raw and returned where Map<Class<? extends Injectable>,
		// InjectorEntry> is expected, so the compiler does not check what is passed to put. When
		// adding an entry, the key has to be the class object of an Injectable and the value an
		// InjectorEntry, or the mismatch only shows where a caller reads the entry.
		Map map = new HashMap<>();
		// Every entry follows this shape: the two-argument lambda forwards the instance and its
		// parameters to bind, and the one-argument lambda forwards the instance to clear. Both
		// return null because the callback types require a return value that this table never
		// supplies. HashMap keeps no insertion order, so the order of these puts carries no
		// meaning, and since each key class appears once, no put replaces an earlier one.
		map.put(ChatRoomFollowPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			ChatRoomFollowInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			ChatRoomFollowInjector.clear(injectable);
			return null;
		}));
		// These four props presenters are each served by an injector from the props package, with
		// the same bind and clear pair as above.
		map.put(TarotDrawPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			TarotDrawInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			TarotDrawInjector.clear(injectable);
			return null;
		}));
		map.put(DiceEffectPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			DiceEffectInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			DiceEffectInjector.clear(injectable);
			return null;
		}));
		map.put(ChatRoomPropsPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			ChatRoomPropsInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			ChatRoomPropsInjector.clear(injectable);
			return null;
		}));
		map.put(TarotPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			TarotInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			TarotInjector.clear(injectable);
			return null;
		}));
		// A key need not be a presenter: the only requirement the map type sets is that it be the
		// Class of an Injectable subtype, and OpenChatRoomJsHandler is listed on those terms.
		map.put(OpenChatRoomJsHandler.class, new InjectorEntry((injectable, injectParams) -> {
			OpenChatRoomJsInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			OpenChatRoomJsInjector.clear(injectable);
			return null;
		}));
		// The mic entries run from here through RoomMicPricePopPresenter, and each is served by an
		// injector from the mic package. This key is written fully qualified although the class is
		// also imported, so it is the same Class object the import names.
		map.put(app.chatroom.mic.ChatRoomMicPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			ChatRoomMicInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			ChatRoomMicInjector.clear(injectable);
			return null;
		}));
		map.put(RoomMicQueuePopPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			MicQueuePopInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			MicQueuePopInjector.clear(injectable);
			return null;
		}));
		map.put(ChatRoomMutePresenter.class, new InjectorEntry((injectable, injectParams) -> {
			ChatRoomMuteInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			ChatRoomMuteInjector.clear(injectable);
			return null;
		}));
		map.put(MicQueueItemPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			MicQueueItemInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			MicQueueItemInjector.clear(injectable);
			return null;
		}));
		map.put(ChatRoomMicEffectPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			ChatRoomMicEffectInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			ChatRoomMicEffectInjector.clear(injectable);
			return null;
		}));
		map.put(ChatRoomSelfMicPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			ChatRoomSelfMicInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			ChatRoomSelfMicInjector.clear(injectable);
			return null;
		}));
		map.put(RoomMicUserNetStatePresenter.class, new InjectorEntry((injectable, injectParams) -> {
			RoomMicNetStateInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			RoomMicNetStateInjector.clear(injectable);
			return null;
		}));
		map.put(RoomMicPricePopPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			RoomMicPricePopInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			RoomMicPricePopInjector.clear(injectable);
			return null;
		}));
		// From here through AstrolabeItemHolder, the keys from app.chatroom.inject are each paired
		// with an injector from that package. The pairing is set by this table alone:
		// UserMessageHolder is bound by ItemRoomInjector, and TextMessageHolder by
		// ItemDataInjector. To change an injector's use, find its key here rather than matching
		// names.
		map.put(UserMessageHolder.class, new InjectorEntry((injectable, injectParams) -> {
			ItemRoomInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			ItemRoomInjector.clear(injectable);
			return null;
		}));
		map.put(ChatRoomMessagePresenter.class, new InjectorEntry((injectable, injectParams) -> {
			RoomSessionInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			RoomSessionInjector.clear(injectable);
			return null;
		}));
		map.put(TarotMessageHolder.class, new InjectorEntry((injectable, injectParams) -> {
			ItemHostInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			ItemHostInjector.clear(injectable);
			return null;
		}));
		map.put(DiceItemHolder.class, new InjectorEntry((injectable, injectParams) -> {
			ItemActivityInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			ItemActivityInjector.clear(injectable);
			return null;
		}));
		map.put(TextMessageHolder.class, new InjectorEntry((injectable, injectParams) -> {
			ItemDataInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			ItemDataInjector.clear(injectable);
			return null;
		}));
		map.put(AstrolabeItemHolder.class, new InjectorEntry((injectable, injectParams) -> {
			RoomItemInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			RoomItemInjector.clear(injectable);
			return null;
		}));
		// Chat-room entry presenters follow, each bound and cleared by the injector of the same
		// base name from the entry package.
		map.put(ChatRoomInitPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			ChatRoomInitInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			ChatRoomInitInjector.clear(injectable);
			return null;
		}));
		map.put(ChatRoomPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			ChatRoomInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			ChatRoomInjector.clear(injectable);
			return null;
		}));
		map.put(ChatRoomBasicInfoPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			ChatRoomBasicInfoInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			ChatRoomBasicInfoInjector.clear(injectable);
			return null;
		}));
		// User list holders and presenters from app.room.users are paired with injectors from the
		// users package.
		map.put(OnlineUserItemHolder.class, new InjectorEntry((injectable, injectParams) -> {
			OnlineUserItemInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			OnlineUserItemInjector.clear(injectable);
			return null;
		}));
		map.put(UserJoinedPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			UserJoinedInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			UserJoinedInjector.clear(injectable);
			return null;
		}));
		map.put(JoinedUserItemHolder.class, new InjectorEntry((injectable, injectParams) -> {
			JoinedUserItemInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			JoinedUserItemInjector.clear(injectable);
			return null;
		}));
		map.put(OnlineUsersPopPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			OnlineUsersPopInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			OnlineUsersPopInjector.clear(injectable);
			return null;
		}));
		// The exit and disband presenters are bound by injectors from the exit package. The two
		// entries share no callback objects, so either can be changed alone.
		map.put(ChatRoomExitPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			ChatRoomExitInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			ChatRoomExitInjector.clear(injectable);
			return null;
		}));
		map.put(ChatRoomDisbandPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			ChatRoomDisbandInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			ChatRoomDisbandInjector.clear(injectable);
			return null;
		}));
		// RoomNoticePresenter uses RoomNoticePresenterInjector, not the RoomNoticeInjector that
		// serves RoomNoticeSettingPresenter further down.
		map.put(RoomNoticePresenter.class, new InjectorEntry((injectable, injectParams) -> {
			RoomNoticePresenterInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			RoomNoticePresenterInjector.clear(injectable);
			return null;
		}));
		// The feedback entries from app.dialog.option start here. Their binders release through
		// unbind instead of clear, so the second callback must call unbind for each of them.
		// PickOptionDialog, a dialog rather than a presenter, is keyed the same way.
		map.put(SelectImagePresenter.class, new InjectorEntry((injectable, injectParams) -> {
			FeedbackSelectImageBinder.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			FeedbackSelectImageBinder.unbind(injectable);
			return null;
		}));
		map.put(PickOptionDialog.class, new InjectorEntry((injectable, injectParams) -> {
			FeedbackImageOptionBinder.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			FeedbackImageOptionBinder.unbind(injectable);
			return null;
		}));
		map.put(SelectedImagePresenter.class, new InjectorEntry((injectable, injectParams) -> {
			FeedbackImageBinder.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			FeedbackImageBinder.unbind(injectable);
			return null;
		}));
		map.put(RoomFeedbackPopItemIssuePresenter.class, new InjectorEntry((injectable, injectParams) -> {
			FeedbackIssueTypeBinder.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			FeedbackIssueTypeBinder.unbind(injectable);
			return null;
		}));
		map.put(ChatRoomFeedbackPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			FeedbackDialogBinder.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			FeedbackDialogBinder.unbind(injectable);
			return null;
		}));
		// RoomNoticeSettingPresenter also releases through unbind, on RoomNoticeInjector from
		// app.chat.binding, while the notice entries after it go back to clear.
		map.put(RoomNoticeSettingPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			RoomNoticeInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			RoomNoticeInjector.unbind(injectable);
			return null;
		}));
		// The settings fragment and list entries use injectors from the notice package. As this
		// table sets them, SettingListFragment is bound by SettingSheetItemInjector and
		// SettingSheetItem by SettingListInjector.
		map.put(ChatRoomSettingFragment.class, new InjectorEntry((injectable, injectParams) -> {
			ChatRoomSettingInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			ChatRoomSettingInjector.clear(injectable);
			return null;
		}));
		map.put(SettingListFragment.class, new InjectorEntry((injectable, injectParams) -> {
			SettingSheetItemInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			SettingSheetItemInjector.clear(injectable);
			return null;
		}));
		map.put(SettingSheetItem.class, new InjectorEntry((injectable, injectParams) -> {
			SettingListInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			SettingListInjector.clear(injectable);
			return null;
		}));
		// The next three entries each take a single class from a different package: the alert
		// dialog presenter, the record-permission bridge and the home chat tabs.
		map.put(AlertDialogPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			AlertDialogInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			AlertDialogInjector.clear(injectable);
			return null;
		}));
		map.put(RecordPermissionBridge.class, new InjectorEntry((injectable, injectParams) -> {
			RecordPermissionInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			RecordPermissionInjector.clear(injectable);
			return null;
		}));
		map.put(HomeChatTabs.class, new InjectorEntry((injectable, injectParams) -> {
			HomeChatTabsInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			HomeChatTabsInjector.clear(injectable);
			return null;
		}));
		// The three image bridges from dorteto are bound by injectors from the album package. Each
		// bridge has its own injector and its own entry, so they are bound and cleared
		// independently.
		map.put(SelectAndUploadImageBridge.class, new InjectorEntry((injectable, injectParams) -> {
			SelectAndUploadImageInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			SelectAndUploadImageInjector.clear(injectable);
			return null;
		}));
		map.put(SelectAvatarByAlbumBridge.class, new InjectorEntry((injectable, injectParams) -> {
			SelectAvatarByAlbumInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			SelectAvatarByAlbumInjector.clear(injectable);
			return null;
		}));
		map.put(SelectAvatarByCameraBridge.class, new InjectorEntry((injectable, injectParams) -> {
			SelectAvatarByCameraInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			SelectAvatarByCameraInjector.clear(injectable);
			return null;
		}));
		// The three DorvaRel window presenters, one from dorvarel and two from app.dorvarel, are
		// each served by an injector from dorvarel.
		map.put(DorvaRelWindowBasicPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			DorvaRelWindowBasicInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			DorvaRelWindowBasicInjector.clear(injectable);
			return null;
		}));
		map.put(DorvaRelWindowMicPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			DorvaRelWindowMicInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			DorvaRelWindowMicInjector.clear(injectable);
			return null;
		}));
		map.put(DorvaRelWindowPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			DorvaRelWindowInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			DorvaRelWindowInjector.clear(injectable);
			return null;
		}));
		// CreateRoomBridge and CreateRoomPresenter both come from chatroom.bridge but take
		// different injectors from createroom, so binding one does not bind the other.
		map.put(CreateRoomBridge.class, new InjectorEntry((injectable, injectParams) -> {
			CreateRoomInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			CreateRoomInjector.clear(injectable);
			return null;
		}));
		map.put(CreateRoomPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			CreateRoomPresenterInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			CreateRoomPresenterInjector.clear(injectable);
			return null;
		}));
		// KeyboardInputPresenter is the last key. A new class joins the table only through its own
		// put like this one, placed before the return below.
		map.put(KeyboardInputPresenter.class, new InjectorEntry((injectable, injectParams) -> {
			KeyboardInputInjector.bind(injectable, injectParams);
			return null;
		}, injectable -> {
			KeyboardInputInjector.clear(injectable);
			return null;
		}));
		// Hands back the map itself rather than a read-only view. Since each call builds a new
		// map, changes a caller makes stay in that caller's copy, and the next call still returns
		// the full table.
		return map;
	}
}
