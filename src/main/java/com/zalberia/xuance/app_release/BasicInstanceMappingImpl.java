/*
 * Builds a one-entry map that files PushInitializer, as the key, under a pair of
 * AccountServiceImpl's class and a factory that makes PushInitializer objects. Each call to
 * getInstanceMappings builds a new HashMap, so callers can change the result without touching
 * later calls.
 */
package com.zalberia.xuance.app_release;

import factory.Factory;

import app.push.PushInitializer;

import cn.numeron.discovery.Implementation;

import com.soltevel.basic.mapping.anno.IInstanceMapping;

import java.util.HashMap;
import java.util.Map;

import app.account.AccountServiceImpl;

import kotlin.Pair;

@Implementation
public class BasicInstanceMappingImpl implements IInstanceMapping {
    @Override
    public Map<Class<?>, Pair<Class<?>, Factory<?>>> getInstanceMappings() {
        Map<Class<?>, Pair<Class<?>, Factory<?>>> result = new HashMap<>();
        // The key is PushInitializer, filed under AccountServiceImpl; the factory returns a
        // new PushInitializer on every create call.
        Pair<Class<?>, Factory<?>> binding = new Pair<>(AccountServiceImpl.class, new Factory<PushInitializer>() {
            @Override
            public PushInitializer create() {
                return new PushInitializer();
            }
        });
        // put replaces any earlier value for an equal key, so this map always holds exactly one
        // entry.
        result.put(PushInitializer.class, binding);
        return result;
    }
}
