/*
 * Maps each Injectable class of the home feature to the pair of functions that inject and clear
 * its fields. getInjectors() returns a fresh HashMap of 12 InjectorEntry objects. In each entry,
 * the inject function gets the target and its InjectParams, and the clear function gets the target
 * alone. Ten entries pass these on to an injector's injectFields and clearFields; the two WelvoMex
 * entries call bind and clear instead. The functions only forward their arguments, so what is set
 * or cleared is decided by those injector classes.
 */
package com.zalberia.xuance.feature.home;

import app.binding.core.InjectParams;
import app.binding.core.Injectable;
import app.binding.core.InjectorEntry;

import app.bridge.OpenHomeBridge;
import bridge.OpenHomeBridgeInjector;
import app.bridge.SetHomeTabBridge;
import bridge.SetHomeTabBridgeInjector;
import app.bridge.SetShowTabbarBridge;
import bridge.SetShowTabbarBridgeInjector;

import cn.numeron.discovery.Implementation;

import com.soltevel.inject.annotation.InjectorMapping;
import com.soltevel.inject.annotation.KeepMember;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.HashMap;
import java.util.Map;

import notification.NotificationAuthInjector;
import home.notification.NotificationAuthRequest;
import notification.NotificationPermissionInjector;
import home.notification.NotificationPermissionRequest;
import home.notification.ReqNotificationPopup;
import notification.ReqNotificationPopupInjector;

import app.inject.MainPopInjector;
import app.inject.PopPrivacyInjector;
import app.inject.PrivacyAgreementDialog;
import app.inject.PrivacyExitDialog;

import splash.SplashGuideInjector;
import app.splash.SplashGuidePresenter;
import splash.SplashInjector;
import app.splash.SplashPresenter;

import app.welvomex.ActivityFragmentInjector;
import app.welvomex.ActivityInjector;
import app.welvomex.WelvoMexBridgeFunction;
import app.welvomex.WelvoMexDialog2;

@Implementation
public class InjectorMappingImpl implements InjectorMapping {
    @KeepMember
    public InjectorMappingImpl() {}

    @Override
    public Map<Class<? extends Injectable>, InjectorEntry> getInjectors() {
        // Keys are typed Class<? extends Injectable>, so only classes that implement Injectable
        // compile as keys. A duplicate key would overwrite the earlier entry in this HashMap.
        Map<Class<? extends Injectable>, InjectorEntry> map = new HashMap<>();
        // The first argument, a Function2, runs injection for a target and its InjectParams. The
        // second, a Function1, is the clear step. Both pass the Injectable through without a cast.
        map.put(SplashGuidePresenter.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                SplashGuideInjector.injectFields(injectable, params);
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                // The clear path gets only the target, with no InjectParams, and calls the
                // injector's clearFields.
                SplashGuideInjector.clearFields(injectable);
                return null;
            }
        }));
        // SplashPresenter has its own SplashInjector, separate from SplashGuideInjector above.
        map.put(SplashPresenter.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                SplashInjector.injectFields(injectable, params);
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                SplashInjector.clearFields(injectable);
                return null;
            }
        }));
        // PrivacyExitDialog is served by MainPopInjector, while PrivacyAgreementDialog below uses
        // PopPrivacyInjector. The injector name does not follow the key name, so check this map
        // before renaming either one.
        map.put(PrivacyExitDialog.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                MainPopInjector.injectFields(injectable, params);
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                MainPopInjector.clearFields(injectable);
                return null;
            }
        }));
        map.put(PrivacyAgreementDialog.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                PopPrivacyInjector.injectFields(injectable, params);
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                PopPrivacyInjector.clearFields(injectable);
                return null;
            }
        }));

        // These are the three notification entries. NotificationPermissionRequest and
        // NotificationAuthRequest are also instance-mapped in BasicInstanceMappingImpl;
        // ReqNotificationPopup is not.
        map.put(NotificationPermissionRequest.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                NotificationPermissionInjector.injectFields(injectable, params);
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                NotificationPermissionInjector.clearFields(injectable);
                return null;
            }
        }));
        map.put(ReqNotificationPopup.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                ReqNotificationPopupInjector.injectFields(injectable, params);
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                ReqNotificationPopupInjector.clearFields(injectable);
                return null;
            }
        }));
        map.put(NotificationAuthRequest.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                NotificationAuthInjector.injectFields(injectable, params);
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                NotificationAuthInjector.clearFields(injectable);
                return null;
            }
        }));

        // The three bridge entries each pair a bridge with its matching injector from the bridge
        // package. All three are also keys in BasicInstanceMappingImpl.
        map.put(SetShowTabbarBridge.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                SetShowTabbarBridgeInjector.injectFields(injectable, params);
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                SetShowTabbarBridgeInjector.clearFields(injectable);
                return null;
            }
        }));
        map.put(OpenHomeBridge.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                OpenHomeBridgeInjector.injectFields(injectable, params);
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                OpenHomeBridgeInjector.clearFields(injectable);
                return null;
            }
        }));
        map.put(SetHomeTabBridge.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                SetHomeTabBridgeInjector.injectFields(injectable, params);
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                SetHomeTabBridgeInjector.clearFields(injectable);
                return null;
            }
        }));
        // WelvoMexDialog2 and WelvoMexBridgeFunction call bind and clear, on
        // ActivityFragmentInjector and ActivityInjector respectively, instead of injectFields and
        // clearFields.
        map.put(WelvoMexDialog2.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                ActivityFragmentInjector.bind(injectable, params);
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                ActivityFragmentInjector.clear(injectable);
                return null;
            }
        }));
        // Bound through ActivityInjector, unlike WelvoMexDialog2 above, which uses
        // ActivityFragmentInjector.
        map.put(WelvoMexBridgeFunction.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                ActivityInjector.bind(injectable, params);
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                ActivityInjector.clear(injectable);
                return null;
            }
        }));
        // Returns the newly built, mutable map. No entry is shared with earlier calls, so changes
        // a caller makes do not carry over.
        return map;
    }
}
