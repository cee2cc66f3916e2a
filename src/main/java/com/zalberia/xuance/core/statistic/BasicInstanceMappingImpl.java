/*
 * Builds a lookup from each implementation class to a pair of the type it is filed under and a
 * factory that builds it with its no-argument constructor. getInstanceMappings assembles a new
 * HashMap on every call with three entries: an initializer under ContextInitializer, a plugin
 * installer under ResultHandler and a bridge under BasicInstanceType.
 */
package com.zalberia.xuance.core.statistic;

import factory.Factory;

import app.activetime.UserActiveTimeInitializer;

import app.binding.AppStatisticBridge;
import app.binding.StatisticPluginInstaller;

import callbacks.ResultHandler;

import cn.numeron.discovery.Implementation;

import com.soltevel.basic.mapping.anno.IInstanceMapping;

import instance.BasicInstanceType;

import java.util.HashMap;
import java.util.Map;

import callbacks.ContextInitializer;

import kotlin.Pair;

@Implementation
public class BasicInstanceMappingImpl implements IInstanceMapping {

    @Override
    public Map<Class<?>, Pair<Class<?>, Factory<?>>> getInstanceMappings() {
        // Built fresh on each call and keyed by the concrete class; putting the same key twice
        // would keep only the later pair.
        Map<Class<?>, Pair<Class<?>, Factory<?>>> instanceMapping = new HashMap<>();

        instanceMapping.put(UserActiveTimeInitializer.class, new Pair<Class<?>, Factory<?>>(ContextInitializer.class, new Factory<UserActiveTimeInitializer>() {
          @Override
          public UserActiveTimeInitializer create() {
            return new UserActiveTimeInitializer();
          }
        }));
        instanceMapping.put(StatisticPluginInstaller.class, new Pair<Class<?>, Factory<?>>(ResultHandler.class, new Factory<StatisticPluginInstaller>() {
          @Override
          public StatisticPluginInstaller create() {
            return new StatisticPluginInstaller();
          }
        }));
        // AppStatisticBridge is also the key in this package's InjectorMappingImpl, so it gets a
        // factory here and bind and unbind callbacks there.
        instanceMapping.put(AppStatisticBridge.class, new Pair<Class<?>, Factory<?>>(BasicInstanceType.class, new Factory<AppStatisticBridge>() {
          @Override
          public AppStatisticBridge create() {
            return new AppStatisticBridge();
          }
        }));

        return instanceMapping;
    }
}
