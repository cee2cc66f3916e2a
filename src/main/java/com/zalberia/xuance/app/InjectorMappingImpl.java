/*
 * Builds a table from each of 16 Injectable classes to an InjectorEntry holding two callbacks: one
 * that injects a target using InjectParams and one that clears it. Each callback only forwards its
 * arguments to the static inject or clear method of one injector class. Both halves of an entry
 * always name the same injector, so filling and clearing a target go through matching code. A new
 * map and new callback objects are made on each getInjectors call. The key classes and their
 * injectors do not share names, so each pairing has to be read from the table itself.
 */
package com.zalberia.xuance.app;

import app.binding.core.InjectParams;
import app.binding.core.InjectorEntry;
import app.binding.core.Injectable;

import app.bridge2.AppStartSensorBridge;
import app.bridge2.BaseInjector;
import app.bridge2.CacheInjector;
import app.bridge2.CategoryInjector;
import app.bridge2.BookDetailInjector;
import app.bridge2.CommentInjector;
import app.bridge2.LoginInjector;
import app.bridge2.NotificationInjector;
import app.bridge2.OpenPageHandler;
import app.bridge2.PaymentBridge;
import app.bridge2.QqAuthBridge;
import app.bridge2.RankingInjector;
import app.bridge2.ReaderInjector;
import app.bridge2.SearchInjector;
import app.bridge2.ShelfInjector;
import app.bridge2.StatusBarStyleBridge;
import app.bridge2.StopSensorListeningHandler;
import app.bridge2.AlbumShareImageBridge;
import app.bridge2.WxAuthBridge;
import app.bridge2.WxShareImageBridge;
import app.bridge2.WxShareLinkHandler;
import app.bridge2.WxShareMiniAppHandler;

import app.chat.BackButtonPresenter;
import app.chat.LaunchInjector;
import app.chat.MessagePresenter;
import app.chat.SplashInjector;
import app.chat.WebInjector;
import app.chat.WebMessagePresenter;

import cn.numeron.discovery.Implementation;

import com.soltevel.inject.annotation.InjectorMapping;
import com.soltevel.inject.annotation.KeepMember;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.web.presenter.DialogH5Presenter;
import app.web.presenter.DialogH5StatusPresenter;
import app.web.presenter.DialogInjector;
import app.web.presenter.UpdateInjector;

/**
 * Marked as an Implementation of InjectorMapping; it keeps no state, so every instance returns the
 * same pairs.
 */
@Implementation
public class InjectorMappingImpl implements InjectorMapping {
    /**
     * Empty public no-argument constructor, marked KeepMember; the class has nothing to set up.
     */
    @KeepMember
    public InjectorMappingImpl() {
    }

    /**
     * Builds a map keyed by the target's class. Each value gives an inject callback that takes a
     * target and its InjectParams, and a clear callback that takes only the target. Keys are
     * bounded by Injectable at compile time, so only classes implementing it can be added.
     */
    @Override
    public Map<Class<? extends Injectable>, InjectorEntry> getInjectors() {
        // All 16 keys are distinct class literals, so no put replaces another; the raw HashMap
        // fits the declared type unchecked.
        Map<Class<? extends Injectable>, InjectorEntry> injectors = new HashMap();
        // WebMessagePresenter is served by LaunchInjector for both steps. In every entry the
        // Function2 comes first and is the inject callback, and the Function1 comes second and is
        // the clear callback.
        injectors.put(WebMessagePresenter.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable target, InjectParams params) {
                // Forwards the target and params unchanged; this wrapper adds no checks of its own
                // before LaunchInjector receives them.
                LaunchInjector.inject(target, params);
                // The Unit result is given as null, as every callback in this table does.
                return null;
            }

        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable target) {
                // Clearing gets only the target and no params, so LaunchInjector.clear works from
                // the target alone.
                LaunchInjector.clear(target);
                return null;
            }

        }));
        injectors.put(BackButtonPresenter.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable target, InjectParams params) {
                WebInjector.inject(target, params);
                return null;
            }

        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable target) {
                WebInjector.clear(target);
                return null;
            }

        }));
        // The two dialog presenters use different injectors: DialogH5Presenter goes to
        // UpdateInjector here and DialogH5StatusPresenter to DialogInjector below. Swapping them
        // would run the other class's injection.
        injectors.put(DialogH5Presenter.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable target, InjectParams params) {
                UpdateInjector.inject(target, params);
                return null;
            }

        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable target) {
                UpdateInjector.clear(target);
                return null;
            }

        }));
        injectors.put(DialogH5StatusPresenter.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable target, InjectParams params) {
                DialogInjector.inject(target, params);
                return null;
            }

        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable target) {
                DialogInjector.clear(target);
                return null;
            }

        }));
        injectors.put(MessagePresenter.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable target, InjectParams params) {
                SplashInjector.inject(target, params);
                return null;
            }

        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable target) {
                SplashInjector.clear(target);
                return null;
            }

        }));
        // From here on, every key is a bridge or handler class that also has a factory in
        // BasicInstanceMappingImpl's table; this table supplies only their inject and clear steps.
        injectors.put(PaymentBridge.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable target, InjectParams params) {
                // PaymentBridge goes to ReaderInjector for both steps.
                ReaderInjector.inject(target, params);
                return null;
            }

        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable target) {
                ReaderInjector.clear(target);
                return null;
            }

        }));
        injectors.put(WxShareLinkHandler.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable target, InjectParams params) {
                CommentInjector.inject(target, params);
                return null;
            }

        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable target) {
                CommentInjector.clear(target);
                return null;
            }

        }));
        // OpenPageHandler is served by LoginInjector.
        injectors.put(OpenPageHandler.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable target, InjectParams params) {
                LoginInjector.inject(target, params);
                return null;
            }

        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable target) {
                LoginInjector.clear(target);
                return null;
            }

        }));
        // BaseInjector serves only AlbumShareImageBridge in this table; no other key uses it.
        injectors.put(AlbumShareImageBridge.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable target, InjectParams params) {
                BaseInjector.inject(target, params);
                return null;
            }

        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable target) {
                BaseInjector.clear(target);
                return null;
            }

        }));
        // AppStartSensorBridge and StopSensorListeningHandler use different injectors:
        // ShelfInjector here and RankingInjector below.
        injectors.put(AppStartSensorBridge.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable target, InjectParams params) {
                ShelfInjector.inject(target, params);
                return null;
            }

        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable target) {
                ShelfInjector.clear(target);
                return null;
            }

        }));
        injectors.put(WxAuthBridge.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable target, InjectParams params) {
                NotificationInjector.inject(target, params);
                return null;
            }

        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable target) {
                NotificationInjector.clear(target);
                return null;
            }

        }));
        injectors.put(StopSensorListeningHandler.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable target, InjectParams params) {
                RankingInjector.inject(target, params);
                return null;
            }

        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable target) {
                RankingInjector.clear(target);
                return null;
            }

        }));
        injectors.put(WxShareImageBridge.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable target, InjectParams params) {
                BookDetailInjector.inject(target, params);
                return null;
            }

        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable target) {
                BookDetailInjector.clear(target);
                return null;
            }

        }));
        // QqAuthBridge goes to SearchInjector, while WxAuthBridge above goes to
        // NotificationInjector, so the two auth bridges do not share an injector either.
        injectors.put(QqAuthBridge.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable target, InjectParams params) {
                SearchInjector.inject(target, params);
                return null;
            }

        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable target) {
                SearchInjector.clear(target);
                return null;
            }

        }));
        // To add a key, copy one entry and change the class literal and both injector calls
        // together; changing only one half would inject through one class and clear through
        // another.
        injectors.put(WxShareMiniAppHandler.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable target, InjectParams params) {
                CacheInjector.inject(target, params);
                return null;
            }

        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable target) {
                CacheInjector.clear(target);
                return null;
            }

        }));
        // StatusBarStyleBridge, the last entry, is served by CategoryInjector.
        injectors.put(StatusBarStyleBridge.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable target, InjectParams params) {
                CategoryInjector.inject(target, params);
                return null;
            }

        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable target) {
                CategoryInjector.clear(target);
                return null;
            }

        }));
        // The map is returned without a read-only wrapper. A class absent from it, such as
        // ToastHandler, has no inject or clear callbacks here at all.
        return injectors;
    }
}
