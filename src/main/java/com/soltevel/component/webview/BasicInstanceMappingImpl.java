/*
 * Supplies an instance mapping for eight JS bridge handler classes, each keyed by its own class
 * and paired with BasicInstanceType and a factory that constructs a new handler.
 * getInstanceMappings builds a fresh HashMap on every call, so each caller gets its own map and
 * its own factory objects.
 */
package com.soltevel.component.webview;

import factory.Factory;

import cn.numeron.discovery.Implementation;

import com.soltevel.basic.mapping.anno.IInstanceMapping;

import instance.BasicInstanceType;

import java.util.HashMap;
import java.util.Map;

import jsbridge.CheckJsApiHandler;
import jsbridge.CloseWebviewHandler;
import jsbridge.ConfigWebBarStyleHandler;
import jsbridge.EnableOnBackHandler;
import jsbridge.GetTitleBarHeightHandler;
import jsbridge.SendBroadcastEventHandler;
import jsbridge.SetTitleHandler;
import jsbridge.SetTitleOpacityHandler;

import kotlin.Pair;

@Implementation
public class BasicInstanceMappingImpl implements IInstanceMapping {

    @Override
    public Map<Class<?>, Pair<Class<?>, Factory<?>>> getInstanceMappings() {
        Map<Class<?>, Pair<Class<?>, Factory<?>>> classBindingHashMap = new HashMap<>();

        // The key and the factory's product are always the same class, so a lookup by handler type
        // yields a factory for exactly that type; BasicInstanceType is the first pair element for
        // all eight entries.
        classBindingHashMap.put(GetTitleBarHeightHandler.class, new Pair<>(BasicInstanceType.class, new Factory<GetTitleBarHeightHandler>() {
            @Override
            public GetTitleBarHeightHandler create() {
                // Each create call builds a new handler; nothing here caches instances.
                return new GetTitleBarHeightHandler();
            }
        }));
        classBindingHashMap.put(EnableOnBackHandler.class, new Pair<>(BasicInstanceType.class, new Factory<EnableOnBackHandler>() {
            @Override
            public EnableOnBackHandler create() {
                return new EnableOnBackHandler();
            }
        }));
        classBindingHashMap.put(SetTitleHandler.class, new Pair<>(BasicInstanceType.class, new Factory<SetTitleHandler>() {
            @Override
            public SetTitleHandler create() {
                return new SetTitleHandler();
            }
        }));
        // SendBroadcastEventHandler and CheckJsApiHandler are registered here but have no inject
        // or release entry in InjectorMappingImpl, unlike the other six handlers.
        classBindingHashMap.put(SendBroadcastEventHandler.class, new Pair<>(BasicInstanceType.class, new Factory<SendBroadcastEventHandler>() {
            @Override
            public SendBroadcastEventHandler create() {
                return new SendBroadcastEventHandler();
            }
        }));
        classBindingHashMap.put(SetTitleOpacityHandler.class, new Pair<>(BasicInstanceType.class, new Factory<SetTitleOpacityHandler>() {
            @Override
            public SetTitleOpacityHandler create() {
                return new SetTitleOpacityHandler();
            }
        }));
        classBindingHashMap.put(CloseWebviewHandler.class, new Pair<>(BasicInstanceType.class, new Factory<CloseWebviewHandler>() {
            @Override
            public CloseWebviewHandler create() {
                return new CloseWebviewHandler();
            }
        }));
        classBindingHashMap.put(CheckJsApiHandler.class, new Pair<>(BasicInstanceType.class, new Factory<CheckJsApiHandler>() {
            @Override public CheckJsApiHandler create() {
                return new CheckJsApiHandler();
            }
        }));
        classBindingHashMap.put(ConfigWebBarStyleHandler.class, new Pair<>(BasicInstanceType.class, new Factory<ConfigWebBarStyleHandler>() {
            @Override
            public ConfigWebBarStyleHandler create() {
                return new ConfigWebBarStyleHandler();
            }
        }));

        // Keys are unique in the HashMap, so registering the same class twice would leave only the
        // later pair.
        return classBindingHashMap;
    }

}
