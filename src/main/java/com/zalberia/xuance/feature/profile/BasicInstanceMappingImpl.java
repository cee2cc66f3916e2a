/*
 * Supplies a table that ties four profile classes to a type and a factory for each.
 * getInstanceMappings builds a new HashMap on every call. Each factory calls the class's
 * no-argument constructor, so every create call yields a new object rather than a shared one.
 */
package com.zalberia.xuance.feature.profile;

import kotlin.Pair;
import factory.Factory;
import instance.BasicInstanceType;

import callbacks.ContextInitializer;
import callbacks.ResultHandler;

import cn.numeron.discovery.Implementation;

import com.soltevel.basic.mapping.anno.IInstanceMapping;

import java.util.HashMap;
import java.util.Map;

import profile.AstrolabeSelectHandler;
import profile.ProfileAppLike;
import profile.ProfileModuleRegistrar;
import profile.SaveUserInfoHandler;

@Implementation
public class BasicInstanceMappingImpl implements IInstanceMapping {

    // Maps each instance class to its registered type and a factory creating it
    @Override
    public Map<Class<?>, Pair<Class<?>, Factory<?>>> getInstanceMappings() {
        // Nothing is cached: two calls to getInstanceMappings return two separate maps holding
        // separate factory objects.
        Map map = new HashMap();
        // AstrolabeSelectHandler and SaveUserInfoHandler both map to BasicInstanceType; the keys
        // are distinct classes, so all four entries survive and none overwrites another.
        map.put(AstrolabeSelectHandler.class, new Pair<>(BasicInstanceType.class, new Factory<AstrolabeSelectHandler>() {

            @Override
            public AstrolabeSelectHandler create() {
                return new AstrolabeSelectHandler();
            }
        }));
        map.put(SaveUserInfoHandler.class, new Pair<>(BasicInstanceType.class, new Factory<SaveUserInfoHandler>() {

            @Override
            public SaveUserInfoHandler create() {
                return new SaveUserInfoHandler();
            }
        }));
        // The remaining two classes use other types as the first element of their pair:
        // ContextInitializer here and ResultHandler below.
        map.put(ProfileAppLike.class, new Pair<>(ContextInitializer.class, new Factory<ProfileAppLike>() {

            @Override
            public ProfileAppLike create() {
                return new ProfileAppLike();
            }
        }));
        map.put(ProfileModuleRegistrar.class, new Pair<>(ResultHandler.class, new Factory<ProfileModuleRegistrar>() {

            @Override
            public ProfileModuleRegistrar create() {
                return new ProfileModuleRegistrar();
            }
        }));
        return map;
    }

}
