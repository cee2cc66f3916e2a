/*
 * Maps RoomItemViewHolder to an InjectorEntry that holds two callbacks, both forwarding to
 * FeedInjectorHelper. The first takes an Injectable plus InjectParams and calls injectWithParams.
 * The second takes only the Injectable and calls inject. getInjectors builds a new HashMap on each
 * call, so callers never share entries.
 */
package com.zalberia.xuance.component.feed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import cn.numeron.discovery.Implementation;

import com.soltevel.inject.annotation.InjectorMapping;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.InjectorEntry;
import app.binding.core.Injectable;

import app.channel.room.FeedInjectorHelper;
import app.channel.room.RoomItemViewHolder;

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
        // The first constructor argument is the two-parameter callback, and the second is the
        // single-parameter one. Swapping them would not compile, because the Function2 and
        // Function1 types differ.
        injectors.put(
                RoomItemViewHolder.class,
                new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
                    @Override
                    public Unit invoke(Injectable injectable, InjectParams injectParams) {
                        FeedInjectorHelper.injectWithParams(injectable, injectParams);
                        // Returns null rather than Unit.INSTANCE; the Java signature allows this,
                        // and the caller gets no data from the result.
                        return null;
                    }
                }, new Function1<Injectable, Unit>() {
                    @Override
                    public Unit invoke(Injectable injectable) {
                        FeedInjectorHelper.inject(injectable);
                        return null;
                    }
                })
        );
        return injectors;
    }
}
