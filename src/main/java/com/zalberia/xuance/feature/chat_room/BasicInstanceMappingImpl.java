/*
 * Registers the chat room feature's ten instances, each keyed by its class and paired with the
 * type it is filed under and a factory that calls its no-argument constructor. Six are filed under
 * BasicInstanceType, and the rest go one each under JsonCallback, ContextInitializer, TabEntry,
 * ResultHandler and GsonConfigurer. getInstanceMappings returns a new HashMap on each call, so
 * nothing is cached between calls.
 */
package com.zalberia.xuance.feature.chat_room;

import factory.Factory;

import app.chatroom.ChatRoomAppLike;
import app.chatroom.ChatRoomGsonPlugin;
import app.chatroom.ChatRoomPlugin;
import app.chatroom.RecordPermissionBridge;
import app.chatroom.RoomToolsConfigHandler;

import app.chatroom.entry.OpenChatRoomJsHandler;

import app.home.tabs2.TabEntry;

import dorteto.SelectAndUploadImageBridge;
import dorteto.SelectAvatarByAlbumBridge;
import dorteto.SelectAvatarByCameraBridge;

import chatroom.bridge.CreateRoomBridge;

import cn.numeron.discovery.Implementation;

import com.soltevel.basic.mapping.anno.IInstanceMapping;

import instance.BasicInstanceType;

import home.tabs.OnlineTabFactory;

import java.util.HashMap;
import java.util.Map;

import app.json.JsonCallback;

import callbacks.ContextInitializer;
import callbacks.GsonConfigurer;
import callbacks.ResultHandler;

import kotlin.Pair;

@Implementation
public class BasicInstanceMappingImpl implements IInstanceMapping {

    @Override
    public Map<Class<?>, Pair<Class<?>, Factory<?>>> getInstanceMappings() {
        // A HashMap keeps no insertion order, so the sequence of puts below sets no order among
        // the entries, and a repeated key would keep only the last pair.
        Map<Class<?>, Pair<Class<?>, Factory<?>>> instanceMapping = new HashMap<>();

        // Filed under BasicInstanceType, like the bridges registered by the statistic and chat
        // modules.
        instanceMapping.put(OpenChatRoomJsHandler.class, new Pair<Class<?>, Factory<?>>(BasicInstanceType.class, new Factory<OpenChatRoomJsHandler>() {
          @Override
          public OpenChatRoomJsHandler create() {
            return new OpenChatRoomJsHandler();
          }
        }));
        instanceMapping.put(RecordPermissionBridge.class, new Pair<Class<?>, Factory<?>>(BasicInstanceType.class, new Factory<RecordPermissionBridge>() {
          @Override
          public RecordPermissionBridge create() {
            return new RecordPermissionBridge();
          }
        }));
        // The only entry here filed under JsonCallback.
        instanceMapping.put(RoomToolsConfigHandler.class, new Pair<Class<?>, Factory<?>>(JsonCallback.class, new Factory<RoomToolsConfigHandler>() {
          @Override
          public RoomToolsConfigHandler create() {
            return new RoomToolsConfigHandler();
          }
        }));
        // Filed under ContextInitializer, the type the statistic module also uses for
        // UserActiveTimeInitializer.
        instanceMapping.put(ChatRoomAppLike.class, new Pair<Class<?>, Factory<?>>(ContextInitializer.class, new Factory<ChatRoomAppLike>() {
          @Override
          public ChatRoomAppLike create() {
            return new ChatRoomAppLike();
          }
        }));
        // OnlineTabFactory goes under TabEntry. The pair only records the filed type, and the
        // compiler does not check that the key relates to it, as the chat module's ImInitializer
        // filed under AccountServiceImpl shows.
        instanceMapping.put(OnlineTabFactory.class, new Pair<Class<?>, Factory<?>>(TabEntry.class, new Factory<OnlineTabFactory>() {
          @Override
          public OnlineTabFactory create() {
            return new OnlineTabFactory();
          }
        }));
        // The three dorteto bridges come from another package but are registered here, all
        // under BasicInstanceType.
        instanceMapping.put(SelectAndUploadImageBridge.class, new Pair<Class<?>, Factory<?>>(BasicInstanceType.class, new Factory<SelectAndUploadImageBridge>() {
          @Override
          public SelectAndUploadImageBridge create() {
            return new SelectAndUploadImageBridge();
          }
        }));
        instanceMapping.put(SelectAvatarByAlbumBridge.class, new Pair<Class<?>, Factory<?>>(BasicInstanceType.class, new Factory<SelectAvatarByAlbumBridge>() {
          @Override
          public SelectAvatarByAlbumBridge create() {
            return new SelectAvatarByAlbumBridge();
          }
        }));
        instanceMapping.put(SelectAvatarByCameraBridge.class, new Pair<Class<?>, Factory<?>>(BasicInstanceType.class, new Factory<SelectAvatarByCameraBridge>() {
          @Override
          public SelectAvatarByCameraBridge create() {
            return new SelectAvatarByCameraBridge();
          }
        }));
        // Under ResultHandler, alongside the chat module's ChatPluginRegistrar and the statistic
        // module's StatisticPluginInstaller.
        instanceMapping.put(ChatRoomPlugin.class, new Pair<Class<?>, Factory<?>>(ResultHandler.class, new Factory<ChatRoomPlugin>() {
          @Override
          public ChatRoomPlugin create() {
            return new ChatRoomPlugin();
          }
        }));
        // Under GsonConfigurer, as the chat module files ChatGsonConfig.
        instanceMapping.put(ChatRoomGsonPlugin.class, new Pair<Class<?>, Factory<?>>(GsonConfigurer.class, new Factory<ChatRoomGsonPlugin>() {
          @Override
          public ChatRoomGsonPlugin create() {
            return new ChatRoomGsonPlugin();
          }
        }));
        // Last BasicInstanceType entry; each factory call builds a new CreateRoomBridge rather
        // than reusing one.
        instanceMapping.put(CreateRoomBridge.class, new Pair<Class<?>, Factory<?>>(BasicInstanceType.class, new Factory<CreateRoomBridge>() {
          @Override
          public CreateRoomBridge create() {
            return new CreateRoomBridge();
          }
        }));

        return instanceMapping;
    }
}
