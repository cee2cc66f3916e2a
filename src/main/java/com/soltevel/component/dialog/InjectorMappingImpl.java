/*
 * Builds the table that maps each injectable component class to an InjectorEntry, which pairs an
 * inject step with a release step. Each step only forwards to one helper, DialogHelper,
 * KeyboardHelper or LoadingHelper. It passes the injectable to that helper, and on inject it also
 * passes the InjectParams. The class keeps no state, so getInjectors can be called any number of
 * times.
 */
package com.soltevel.component.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import cn.numeron.discovery.Implementation;

import com.soltevel.inject.annotation.InjectorMapping;
import com.soltevel.inject.annotation.KeepMember;

import java.util.HashMap;
import java.util.Map;

import app.binding.core.InjectParams;
import app.binding.core.InjectorEntry;
import app.binding.core.Injectable;

import kotlin.Unit;

import app.dialog.loading.DialogHelper;
import app.dialog.loading.LoadingDialogComponentPresenter;

import alert.AlertDialogComponent;
import alert.KeyboardHelper;

import dialog.alert.LoadingHelper;

@Implementation
public class InjectorMappingImpl implements InjectorMapping {

    @KeepMember
    public InjectorMappingImpl() {
    }

    @Override
    public Map<Class<? extends Injectable>, InjectorEntry> getInjectors() {
        // A new HashMap is built on each call, so callers never share one map. The three keys are
        // distinct classes, so no put replaces another.
        Map<Class<? extends Injectable>, InjectorEntry> map = new HashMap<>();
        // The first function runs on inject with the target and its parameters. The second runs on
        // release with the target alone.
        map.put(LoadingDialogComponentPresenter.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                DialogHelper.inject(injectable, params);
                // Both steps return null instead of a Unit value.
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                DialogHelper.release(injectable);
                return null;
            }
        }));
        // This key is the AlertDialogComponent imported from the alert package. The entry below
        // uses a different class with the same simple name, so it has to be written fully
        // qualified.
        map.put(AlertDialogComponent.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                KeyboardHelper.inject(injectable, params);
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                KeyboardHelper.release(injectable);
                return null;
            }
        }));
        map.put(dialog.alert.AlertDialogComponent.class, new InjectorEntry(new Function2<Injectable, InjectParams, Unit>() {
            @Override
            public Unit invoke(Injectable injectable, InjectParams params) {
                LoadingHelper.inject(injectable, params);
                return null;
            }
        }, new Function1<Injectable, Unit>() {
            @Override
            public Unit invoke(Injectable injectable) {
                LoadingHelper.release(injectable);
                return null;
            }
        }));
        return map;
    }
}
