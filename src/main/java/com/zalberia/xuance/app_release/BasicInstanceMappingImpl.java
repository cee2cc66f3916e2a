package com.zalberia.xuance.app_release;

import factory.Factory;

import appservice.AccountService;

import cn.numeron.discovery.Implementation;

import com.soltevel.basic.mapping.anno.IInstanceMapping;

import java.util.HashMap;
import java.util.Map;

import accountapi.AccountServiceImpl;

import kotlin.Pair;

@Implementation
public class BasicInstanceMappingImpl implements IInstanceMapping {
    @Override
    public Map<Class<?>, Pair<Class<?>, Factory<?>>> getInstanceMappings() {
        Map<Class<?>, Pair<Class<?>, Factory<?>>> result = new HashMap<>();
        // The key is AccountService while the pair holds AccountServiceImpl; the factory returns a
        // new AccountService on every create call.
        Pair<Class<?>, Factory<?>> binding = new Pair<>(AccountServiceImpl.class, new Factory<AccountService>() {
            @Override
            public AccountService create() {
                return new AccountService();
            }
        });
        result.put(AccountService.class, binding);
        return result;
    }
}
