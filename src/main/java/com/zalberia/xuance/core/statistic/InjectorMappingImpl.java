/*
 * Maps AppStatisticBridge to an InjectorEntry that pairs a bind callback with an unbind callback,
 * both handing the Injectable to ActivityFragmentInjector. The map is rebuilt on every
 * getInjectors call and holds that single entry.
 */
package com.zalberia.xuance.core.statistic;

import app.binding.ActivityFragmentInjector;
import app.binding.AppStatisticBridge;

import app.binding.core.Injectable;
import app.binding.core.InjectorEntry;
import app.binding.core.InjectParams;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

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


        // The first function receives the target and its InjectParams; the second takes only the
        // target, so unbinding needs no parameters.
        injectors.put(AppStatisticBridge.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                ActivityFragmentInjector.bind(injectable, params);
                // The Unit result is returned as null; the callback's effect is the bind call
                // alone.
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                ActivityFragmentInjector.unbind(injectable);
                return null;
            }
        }));


        return injectors;
    }
}
