/*
 * Supplies a table that maps four injectable classes to the static bind and clear routines that
 * handle them. Each entry pairs a Function2, which binds an Injectable with its InjectParams, with
 * a Function1, which clears what was bound for that Injectable. getInjectors builds a new HashMap
 * on each call, so callers may change the result without affecting later calls.
 */
package com.soltevel.framework.paging;

import cn.numeron.discovery.Implementation;

import com.soltevel.inject.annotation.InjectorMapping;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectParams;
import app.binding.core.InjectorEntry;
import app.binding.core.Injectable;

import app.paging.inject.PagingItemInjector;
import app.paging.inject.PagingViewInjector;
import app.paging.inject.ProviderKey;
import app.paging.inject.ServiceKey;

import paging.presenter.ConfigurationBinder;
import paging.presenter.ConfigurationHolder;
import paging.presenter.PagingDataPresenter;
import paging.presenter.PagingLoadPresenter;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@Implementation
public class InjectorMappingImpl implements InjectorMapping {

    @KeepMember
    public InjectorMappingImpl() {
    }

    @Override
    public Map<Class<? extends Injectable>, InjectorEntry> getInjectors() {
        // Keys are the classes themselves and each class appears once; a later put for the same
        // key would replace its entry.
        Map<Class<? extends Injectable>, InjectorEntry> map = new HashMap<>();
        // Both the bind and the clear for a PagingLoadPresenter route the same Injectable to
        // ConfigurationHolder.
        map.put(PagingLoadPresenter.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                ConfigurationHolder.bind(injectable, params);
                // The functions return null in place of a Unit value; the result carries no data.
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                ConfigurationHolder.clear(injectable);
                return null;
            }
        }));
        // Same pattern, using ConfigurationBinder for PagingDataPresenter.
        map.put(PagingDataPresenter.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                ConfigurationBinder.bind(injectable, params);
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                ConfigurationBinder.clear(injectable);
                return null;
            }
        }));
        // ServiceKey entries go to PagingItemInjector, and the ProviderKey entries below go to
        // PagingViewInjector.
        map.put(ServiceKey.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                PagingItemInjector.bind(injectable, params);
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                PagingItemInjector.clear(injectable);
                return null;
            }
        }));
        map.put(ProviderKey.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                PagingViewInjector.bind(injectable, params);
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                PagingViewInjector.clear(injectable);
                return null;
            }
        }));
        return map;
    }
}
