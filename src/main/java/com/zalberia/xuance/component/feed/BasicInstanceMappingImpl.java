/*
 * Returns a new single-entry map that binds RoomApiPlugin, as the key, to a pair of
 * ResultHandler's class and a factory. The factory's create builds a fresh RoomApiPlugin every
 * time, and nothing is cached between calls.
 */
package com.zalberia.xuance.component.feed;

import factory.Factory;

import app.rtc.RoomApiPlugin;

import cn.numeron.discovery.Implementation;

import com.soltevel.basic.mapping.anno.IInstanceMapping;

import java.util.HashMap;
import java.util.Map;

import callbacks.ResultHandler;

import kotlin.Pair;

@Implementation
public class BasicInstanceMappingImpl implements IInstanceMapping {
    @Override
    public Map<Class<?>, Pair<Class<?>, Factory<?>>> getInstanceMappings() {
        Map<Class<?>, Pair<Class<?>, Factory<?>>> map = new HashMap<>();
        map.put(
            RoomApiPlugin.class,
            new Pair<Class<?>, Factory<?>>(ResultHandler.class, new Factory<RoomApiPlugin>() {
                @Override
                public RoomApiPlugin create() {
                    return new RoomApiPlugin();
                }
            })
        );
        return map;
    }
}
