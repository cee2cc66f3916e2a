/*
 * Returns a new single-entry map keyed by ChatRoomUsersGsonRegistrar, pairing GsonConfigurer's
 * class with a factory that builds a fresh ChatRoomUsersGsonRegistrar on each create call.
 * GsonConfigurer is also the class paired with AccountGsonConfig in the account module's mapping.
 */
package com.zalberia.xuance.core.data;

import factory.Factory;

import cn.numeron.discovery.Implementation;

import com.soltevel.basic.mapping.anno.IInstanceMapping;

import java.util.HashMap;
import java.util.Map;

import chat.ChatRoomUsersGsonRegistrar;

import kotlin.Pair;

import callbacks.GsonConfigurer;

@Implementation
public class BasicInstanceMappingImpl implements IInstanceMapping {
    @Override
    public Map<Class<?>, Pair<Class<?>, Factory<?>>> getInstanceMappings() {
        Map<Class<?>, Pair<Class<?>, Factory<?>>> map = new HashMap<>();
        map.put(
            ChatRoomUsersGsonRegistrar.class,
            new Pair<Class<?>, Factory<?>>(GsonConfigurer.class, new Factory<ChatRoomUsersGsonRegistrar>() {
                @Override
                public ChatRoomUsersGsonRegistrar create() {
                    return new ChatRoomUsersGsonRegistrar();
                }
            })
        );
        return map;
    }
}
