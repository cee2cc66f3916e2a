/*
 * Returns a new two-entry map. Each key is the class that its factory builds, and its value pairs
 * a second class with that factory: AccountGsonConfig is filed under GsonConfigurer, and
 * AccountPluginRegistrar under AccountExtraImpl. No state is kept between calls, and every create
 * call constructs a new object.
 */
package com.zalberia.xuance.component.account;

import factory.Factory;

import account.AccountGsonConfig;
import account.AccountPluginRegistrar;

import cn.numeron.discovery.Implementation;

import com.soltevel.basic.mapping.anno.IInstanceMapping;

import callbacks.AccountExtraImpl;
import callbacks.GsonConfigurer;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

@Implementation
public class BasicInstanceMappingImpl implements IInstanceMapping {
    @Override
    public Map<Class<?>, Pair<Class<?>, Factory<?>>> getInstanceMappings() {
        Map<Class<?>, Pair<Class<?>, Factory<?>>> map = new HashMap<>();
        map.put(
            AccountGsonConfig.class,
            new Pair<Class<?>, Factory<?>>(GsonConfigurer.class, new Factory<AccountGsonConfig>() {
                @Override
                public AccountGsonConfig create() {
                    return new AccountGsonConfig();
                }
            })
        );
        // This key differs from the first, so both bindings survive. Reusing a key would make put
        // silently drop the earlier binding.
        map.put(
            AccountPluginRegistrar.class,
            new Pair<Class<?>, Factory<?>>(AccountExtraImpl.class, new Factory<AccountPluginRegistrar>() {
                @Override
                public AccountPluginRegistrar create() {
                    return new AccountPluginRegistrar();
                }
            })
        );
        return map;
    }
}
