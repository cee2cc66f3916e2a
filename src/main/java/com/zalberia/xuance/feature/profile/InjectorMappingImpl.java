/*
 * Registers one injector entry, for AstrolabeSelectHandler, whose callbacks forward to
 * ProfileInjectors. The two-argument callback injects into a source using its params, and the
 * one-argument callback clears it. getInjectors returns a new map on each call.
 */
package com.zalberia.xuance.feature.profile;

import kotlin.Unit;
import app.binding.core.InjectParams;
import app.binding.core.InjectorEntry;
import app.binding.core.Injectable;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import cn.numeron.discovery.Implementation;

import com.soltevel.inject.annotation.InjectorMapping;
import com.soltevel.inject.annotation.KeepMember;

import java.util.HashMap;
import java.util.Map;

import profile.AstrolabeSelectHandler;
import profile.ProfileInjectors;

@Implementation
public class InjectorMappingImpl implements InjectorMapping {

    @KeepMember
    public InjectorMappingImpl() {
    }

    // Each entry pairs an inject callback with a clear callback
    @Override
    public Map<Class<? extends Injectable>, InjectorEntry> getInjectors() {
        // Holds a single key, so a HashMap lookup for any other Injectable class returns null
        // rather than an entry.
        Map map = new HashMap();
        map.put(AstrolabeSelectHandler.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {

            @Override
            public Unit invoke(Injectable source, InjectParams params) {
                ProfileInjectors.inject(source, params);
                // Unit carries no result, so null is returned once the side effect has run.
                return null;
            }
        }, new Function1<Injectable, Unit>() {

            @Override
            public Unit invoke(Injectable source) {
                ProfileInjectors.clear(source);
                // Clearing, like injecting, is a pure side effect on the source, so no Unit value
                // is produced.
                return null;
            }
        }));
        return map;
    }


}
