/*
 * Builds a table that maps each home-feature class to a Pair of one of four type classes and a
 * Factory that makes new instances of the key class. Each call to getInstanceMappings() fills a
 * fresh HashMap with 21 entries: eight under TabEntry, ten under BasicInstanceType, two under
 * ResultHandler and one under JsonCallback. Nothing is created until a caller invokes a Factory,
 * so the map holds only classes and factories. Six of the keys are also keys in
 * InjectorMappingImpl's injector map.
 */
package com.zalberia.xuance.feature.home;

import app.bridge.DynamicScrollBridge;
import app.bridge.OnHomeTabChangeBridge;
import app.bridge.OpenHomeBridge;
import app.bridge.RefreshDynamicBridge;
import app.bridge.SetHomeTabBridge;
import app.bridge.SetShowTabbarBridge;

import callbacks.ResultHandler;

import cn.numeron.discovery.Implementation;

import com.soltevel.basic.mapping.anno.IInstanceMapping;

import kotlin.Pair;

import factory.Factory;

import app.home.HomeModule;
import app.home.HomeStartConfigConsumer;

import app.home.tab.HomeTabProvider;
import app.home.tab.HomeTabProvider2;

import imsend.SendMessageBridge;

import instance.BasicInstanceType;

import java.util.HashMap;
import java.util.Map;

import app.json.JsonCallback;

import app.notice.NoticePlugin;

import home.notification.NotificationAuthRequest;
import home.notification.NotificationPermissionRequest;

import app.home.tabs2.TabEntry;

import app.home.tabs.ConsultTabProvider;
import app.home.tabs.MessageTabProvider;
import app.home.tabs.MineTabProvider;
import app.home.tabs.PlazaTabProvider;
import app.home.tabs.QuestionTabProvider;
import app.home.tabs.SosTabProvider;

import app.welvomex.WelvoMexBridgeFunction;

/**
 * Stateless: nothing is cached, so each getInstanceMappings() call builds a new map and new
 * Factory objects.
 */
@Implementation
public class BasicInstanceMappingImpl implements IInstanceMapping {
    @Override
    public Map<Class<?>, Pair<Class<?>, Factory<?>>> getInstanceMappings() {
        // In a HashMap the entry order is not kept, and a second put with the same class key would
        // replace the first, so each key below appears only once.
        Map<Class<?>, Pair<Class<?>, Factory<?>>> map = new HashMap<>();
        // Pair is used as a raw type, so the compiler does not check that its first element fits
        // the key. Here JsonCallback is the first element, and the factory builds the key class
        // itself.
        map.put(HomeStartConfigConsumer.class, new Pair(JsonCallback.class, new Factory<HomeStartConfigConsumer>() {
            @Override
            public HomeStartConfigConsumer create() {
                // Calls the no-argument constructor, so each create() call gives a new, separate
                // instance; every factory below follows the same pattern.
                return new HomeStartConfigConsumer();
            }
        }));
        // HomeModule and, further down, NoticePlugin are the only two entries paired with
        // ResultHandler.
        map.put(HomeModule.class, new Pair(ResultHandler.class, new Factory<HomeModule>() {
            @Override
            public HomeModule create() {
                return new HomeModule();
            }
        }));
        // Both notification request classes are paired with BasicInstanceType here, and each also
        // has a field injector in InjectorMappingImpl.
        map.put(NotificationPermissionRequest.class, new Pair(BasicInstanceType.class, new Factory<NotificationPermissionRequest>() {
            @Override
            public NotificationPermissionRequest create() {
                return new NotificationPermissionRequest();
            }
        }));
        map.put(NotificationAuthRequest.class, new Pair(BasicInstanceType.class, new Factory<NotificationAuthRequest>() {
            @Override
            public NotificationAuthRequest create() {
                return new NotificationAuthRequest();
            }
        }));
        // From here to MessageTabProvider, eight tab providers share TabEntry as the first
        // element. HomeTabProvider2 and HomeTabProvider are kept under separate keys.
        map.put(HomeTabProvider2.class, new Pair(TabEntry.class, new Factory<HomeTabProvider2>() {
            @Override
            public HomeTabProvider2 create() {
                return new HomeTabProvider2();
            }
        }));
        map.put(HomeTabProvider.class, new Pair(TabEntry.class, new Factory<HomeTabProvider>() {
            @Override
            public HomeTabProvider create() {
                return new HomeTabProvider();
            }
        }));
        map.put(MineTabProvider.class, new Pair(TabEntry.class, new Factory<MineTabProvider>() {
            @Override
            public MineTabProvider create() {
                return new MineTabProvider();
            }
        }));
        map.put(QuestionTabProvider.class, new Pair(TabEntry.class, new Factory<QuestionTabProvider>() {
            @Override
            public QuestionTabProvider create() {
                return new QuestionTabProvider();
            }
        }));
        map.put(SosTabProvider.class, new Pair(TabEntry.class, new Factory<SosTabProvider>() {
            @Override
            public SosTabProvider create() {
                return new SosTabProvider();
            }
        }));
        map.put(PlazaTabProvider.class, new Pair(TabEntry.class, new Factory<PlazaTabProvider>() {
            @Override
            public PlazaTabProvider create() {
                return new PlazaTabProvider();
            }
        }));
        map.put(ConsultTabProvider.class, new Pair(TabEntry.class, new Factory<ConsultTabProvider>() {
            @Override
            public ConsultTabProvider create() {
                return new ConsultTabProvider();
            }
        }));
        map.put(MessageTabProvider.class, new Pair(TabEntry.class, new Factory<MessageTabProvider>() {
            @Override
            public MessageTabProvider create() {
                return new MessageTabProvider();
            }
        }));
        map.put(NoticePlugin.class, new Pair(ResultHandler.class, new Factory<NoticePlugin>() {
            @Override
            public NoticePlugin create() {
                return new NoticePlugin();
            }
        }));
        // From SendMessageBridge down, each bridge is paired with BasicInstanceType.
        // SetShowTabbarBridge, OpenHomeBridge and SetHomeTabBridge also have injectors in
        // InjectorMappingImpl; SendMessageBridge, RefreshDynamicBridge, DynamicScrollBridge and
        // OnHomeTabChangeBridge do not.
        map.put(SendMessageBridge.class, new Pair(BasicInstanceType.class, new Factory<SendMessageBridge>() {
            @Override
            public SendMessageBridge create() {
                return new SendMessageBridge();
            }
        }));
        map.put(SetShowTabbarBridge.class, new Pair(BasicInstanceType.class, new Factory<SetShowTabbarBridge>() {
            @Override
            public SetShowTabbarBridge create() {
                return new SetShowTabbarBridge();
            }
        }));
        map.put(OpenHomeBridge.class, new Pair(BasicInstanceType.class, new Factory<OpenHomeBridge>() {
            @Override
            public OpenHomeBridge create() {
                return new OpenHomeBridge();
            }
        }));
        map.put(RefreshDynamicBridge.class, new Pair(BasicInstanceType.class, new Factory<RefreshDynamicBridge>() {
            @Override
            public RefreshDynamicBridge create() {
                return new RefreshDynamicBridge();
            }
        }));
        map.put(SetHomeTabBridge.class, new Pair(BasicInstanceType.class, new Factory<SetHomeTabBridge>() {
            @Override
            public SetHomeTabBridge create() {
                return new SetHomeTabBridge();
            }
        }));
        map.put(DynamicScrollBridge.class, new Pair(BasicInstanceType.class, new Factory<DynamicScrollBridge>() {
            @Override
            public DynamicScrollBridge create() {
                return new DynamicScrollBridge();
            }
        }));
        map.put(OnHomeTabChangeBridge.class, new Pair(BasicInstanceType.class, new Factory<OnHomeTabChangeBridge>() {
            @Override
            public OnHomeTabChangeBridge create() {
                return new OnHomeTabChangeBridge();
            }
        }));
        // WelvoMexBridgeFunction is also registered in InjectorMappingImpl, so it must stay under
        // the same class key in both maps.
        map.put(WelvoMexBridgeFunction.class, new Pair(BasicInstanceType.class, new Factory<WelvoMexBridgeFunction>() {
            @Override
            public WelvoMexBridgeFunction create() {
                return new WelvoMexBridgeFunction();
            }
        }));
        // Returns the mutable HashMap as built. A caller that changes it affects only this call's
        // map, since the next call builds a new one.
        return map;
    }
}
