/*
 * Supplies the chat feature's injector table: OpenChatPageBridge maps to an InjectorEntry whose
 * two callbacks forward binding and unbinding to OpenChatPageInjector. Each getInjectors call
 * returns a new single-entry HashMap.
 */
package com.zalberia.xuance.feature.chat;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import chat.detail.OpenChatPageBridge;
import chatpage.OpenChatPageInjector;

import app.binding.core.Injectable;
import app.binding.core.InjectorEntry;
import app.binding.core.InjectParams;

import cn.numeron.discovery.Implementation;

import com.soltevel.inject.annotation.InjectorMapping;
import com.soltevel.inject.annotation.KeepMember;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

@Implementation
public class InjectorMappingImpl implements InjectorMapping {

    @KeepMember
    public InjectorMappingImpl() {
    }

    @Override
    public Map<Class<? extends Injectable>, InjectorEntry> getInjectors() {
        Map<Class<? extends Injectable>, InjectorEntry> injectors = new HashMap<>();


        // The bind callback passes InjectParams through unchanged, while the unbind callback takes
        // only the Injectable.
        injectors.put(OpenChatPageBridge.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                OpenChatPageInjector.bind(injectable, params);
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                OpenChatPageInjector.unbind(injectable);
                // Both callbacks return null in place of a Unit value; their work is the injector
                // call.
                return null;
            }
        }));


        return injectors;
    }
}
