/*
 * Builds a table that ties each of 24 concrete classes to a companion class and a factory that
 * constructs it. A fresh HashMap is filled and returned on every call to getInstanceMappings. Each
 * factory's create makes a new instance with the no-argument constructor every time it runs.
 * Nineteen entries pair their class with BasicInstanceType, and the last five pair with
 * ResultHandler, GsonConfigurer, JsonCallback or ContextInitializer. Nothing is constructed while
 * the table is built; only the factories construct objects.
 */
package com.zalberia.xuance.app;

import app.bridge2.AlbumShareImageBridge;
import app.bridge2.AppStartSensorBridge;
import app.bridge2.ImpactFeedbackHandler;
import app.bridge2.LogoutBridge;
import app.bridge2.OpenPageHandler;
import app.bridge2.PaymentBridge;
import app.bridge2.QqAuthBridge;
import app.bridge2.QqExistBridge;
import app.bridge2.StatusBarStyleBridge;
import app.bridge2.StopSensorListeningHandler;
import app.bridge2.SysInfoHandler;
import app.bridge2.TokenInvalidHandler;
import app.bridge2.ToastHandler;
import app.bridge2.WebLogBridge;
import app.bridge2.WxAuthBridge;
import app.bridge2.WxExistBridge;
import app.bridge2.WxShareImageBridge;
import app.bridge2.WxShareLinkHandler;
import app.bridge2.WxShareMiniAppHandler;

import callbacks.ContextInitializer;
import callbacks.GsonConfigurer;
import callbacks.ResultHandler;

import cn.numeron.discovery.Implementation;

import com.soltevel.basic.mapping.anno.IInstanceMapping;

import app.config2.AppPluginRegistrar;
import app.config2.GsonAdapterModule;

import factory.Factory;

import app.init.PreferenceStore;

import instance.BasicInstanceType;

import java.util.HashMap;
import java.util.Map;

import app.json.JsonCallback;

import kotlin.Pair;

import app.resource.H5ResourceConfigHandler;

import app.startup2.AppStartupConfigUpdate;

/**
 * Marked as an Implementation of IInstanceMapping and holds no fields, so every call gives the
 * same content.
 */
@Implementation
public class BasicInstanceMappingImpl implements IInstanceMapping {
    /**
     * Returns a mutable map keyed by the concrete class, whose value holds the companion class
     * first and the factory for the key's type second. Two calls give two separate maps with
     * separate factory objects, so a caller that edits one result does not change what later calls
     * return.
     */
    @Override
    public Map<Class<?>, Pair<Class<?>, Factory<?>>> getInstanceMappings() {
        // The raw HashMap is unchecked but fits the declared type. All keys are distinct class
        // literals, so no put replaces an earlier one and the map ends with 24 entries.
        Map<Class<?>, Pair<Class<?>, Factory<?>>> instanceMappings = new HashMap();
        // Every entry has the same shape: the key class, then a Pair of the companion class and an
        // anonymous Factory typed to the key, so create returns exactly the key's type.
        instanceMappings.put(TokenInvalidHandler.class, new Pair<>(BasicInstanceType.class, new Factory<TokenInvalidHandler>() {
            @Override
            public TokenInvalidHandler create() {
                // A new TokenInvalidHandler on every create; the factory keeps no cached instance
                // to hand back.
                return new TokenInvalidHandler();
            }
        }));
        instanceMappings.put(PaymentBridge.class, new Pair<>(BasicInstanceType.class, new Factory<PaymentBridge>() {
            @Override
            public PaymentBridge create() {
                return new PaymentBridge();
            }
        }));
        instanceMappings.put(WxShareLinkHandler.class, new Pair<>(BasicInstanceType.class, new Factory<WxShareLinkHandler>() {
            @Override
            public WxShareLinkHandler create() {
                return new WxShareLinkHandler();
            }
        }));
        instanceMappings.put(OpenPageHandler.class, new Pair<>(BasicInstanceType.class, new Factory<OpenPageHandler>() {
            @Override
            public OpenPageHandler create() {
                return new OpenPageHandler();
            }
        }));
        instanceMappings.put(ToastHandler.class, new Pair<>(BasicInstanceType.class, new Factory<ToastHandler>() {
            @Override
            public ToastHandler create() {
                return new ToastHandler();
            }
        }));
        instanceMappings.put(QqExistBridge.class, new Pair<>(BasicInstanceType.class, new Factory<QqExistBridge>() {
            @Override
            public QqExistBridge create() {
                return new QqExistBridge();
            }
        }));
        instanceMappings.put(AlbumShareImageBridge.class, new Pair<>(BasicInstanceType.class, new Factory<AlbumShareImageBridge>() {
            @Override
            public AlbumShareImageBridge create() {
                return new AlbumShareImageBridge();
            }
        }));
        // The remaining BasicInstanceType entries differ only in the class named; a new one
        // repeats this shape with the new class in the key, the Factory type, the return type and
        // the constructor.
        instanceMappings.put(AppStartSensorBridge.class, new Pair<>(BasicInstanceType.class, new Factory<AppStartSensorBridge>() {
            @Override
            public AppStartSensorBridge create() {
                return new AppStartSensorBridge();
            }
        }));
        // LogoutBridge has no entry in InjectorMappingImpl's table, and neither do
        // TokenInvalidHandler, ToastHandler, QqExistBridge, ImpactFeedbackHandler, WxExistBridge,
        // SysInfoHandler and WebLogBridge. The other eleven BasicInstanceType classes do have
        // entries there.
        instanceMappings.put(LogoutBridge.class, new Pair<>(BasicInstanceType.class, new Factory<LogoutBridge>() {
            @Override
            public LogoutBridge create() {
                return new LogoutBridge();
            }
        }));
        instanceMappings.put(ImpactFeedbackHandler.class, new Pair<>(BasicInstanceType.class, new Factory<ImpactFeedbackHandler>() {
            @Override
            public ImpactFeedbackHandler create() {
                return new ImpactFeedbackHandler();
            }
        }));
        instanceMappings.put(WxExistBridge.class, new Pair<>(BasicInstanceType.class, new Factory<WxExistBridge>() {
            @Override
            public WxExistBridge create() {
                return new WxExistBridge();
            }
        }));
        instanceMappings.put(SysInfoHandler.class, new Pair<>(BasicInstanceType.class, new Factory<SysInfoHandler>() {
            @Override
            public SysInfoHandler create() {
                return new SysInfoHandler();
            }
        }));
        instanceMappings.put(WebLogBridge.class, new Pair<>(BasicInstanceType.class, new Factory<WebLogBridge>() {
            @Override
            public WebLogBridge create() {
                return new WebLogBridge();
            }
        }));
        instanceMappings.put(WxAuthBridge.class, new Pair<>(BasicInstanceType.class, new Factory<WxAuthBridge>() {
            @Override
            public WxAuthBridge create() {
                return new WxAuthBridge();
            }
        }));
        instanceMappings.put(StopSensorListeningHandler.class, new Pair<>(BasicInstanceType.class, new Factory<StopSensorListeningHandler>() {
            @Override
            public StopSensorListeningHandler create() {
                return new StopSensorListeningHandler();
            }
        }));
        instanceMappings.put(WxShareImageBridge.class, new Pair<>(BasicInstanceType.class, new Factory<WxShareImageBridge>() {
            @Override
            public WxShareImageBridge create() {
                return new WxShareImageBridge();
            }
        }));
        instanceMappings.put(QqAuthBridge.class, new Pair<>(BasicInstanceType.class, new Factory<QqAuthBridge>() {
            @Override
            public QqAuthBridge create() {
                return new QqAuthBridge();
            }
        }));
        instanceMappings.put(WxShareMiniAppHandler.class, new Pair<>(BasicInstanceType.class, new Factory<WxShareMiniAppHandler>() {
            @Override
            public WxShareMiniAppHandler create() {
                return new WxShareMiniAppHandler();
            }
        }));
        // The last entry paired with BasicInstanceType; the entries below pair with other
        // companion classes.
        instanceMappings.put(StatusBarStyleBridge.class, new Pair<>(BasicInstanceType.class, new Factory<StatusBarStyleBridge>() {
            @Override
            public StatusBarStyleBridge create() {
                return new StatusBarStyleBridge();
            }
        }));
        // AppPluginRegistrar and PreferenceStore both pair with ResultHandler, so two keys share
        // one companion class while keeping their own factories.
        instanceMappings.put(AppPluginRegistrar.class, new Pair<>(ResultHandler.class, new Factory<AppPluginRegistrar>() {
            @Override
            public AppPluginRegistrar create() {
                return new AppPluginRegistrar();
            }
        }));
        instanceMappings.put(PreferenceStore.class, new Pair<>(ResultHandler.class, new Factory<PreferenceStore>() {
            @Override
            public PreferenceStore create() {
                return new PreferenceStore();
            }
        }));
        // GsonAdapterModule is the only entry paired with GsonConfigurer.
        instanceMappings.put(GsonAdapterModule.class, new Pair<>(GsonConfigurer.class, new Factory<GsonAdapterModule>() {
            @Override
            public GsonAdapterModule create() {
                return new GsonAdapterModule();
            }
        }));
        // H5ResourceConfigHandler is the only entry paired with JsonCallback.
        instanceMappings.put(H5ResourceConfigHandler.class, new Pair<>(JsonCallback.class, new Factory<H5ResourceConfigHandler>() {
            @Override
            public H5ResourceConfigHandler create() {
                return new H5ResourceConfigHandler();
            }
        }));
        // AppStartupConfigUpdate is the only entry paired with ContextInitializer.
        instanceMappings.put(AppStartupConfigUpdate.class, new Pair<>(ContextInitializer.class, new Factory<AppStartupConfigUpdate>() {
            @Override
            public AppStartupConfigUpdate create() {
                return new AppStartupConfigUpdate();
            }
        }));
        // The map is returned as built, with no read-only wrapper, so a caller may add or remove
        // entries in its own copy.
        return instanceMappings;
    }
}
