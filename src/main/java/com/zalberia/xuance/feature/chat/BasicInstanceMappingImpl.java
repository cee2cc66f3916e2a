/*
 * Registers the chat feature's instances: each key class is paired with the type it is filed under
 * and a factory that calls its no-argument constructor. This class shares its simple name with the
 * statistic module's BasicInstanceMappingImpl but lives in a different package, so both can exist.
 * getInstanceMappings returns a new four-entry HashMap on each call.
 */
package com.zalberia.xuance.feature.chat;

import factory.Factory;

import app.chat2.ChatGsonConfig;
import app.chat2.ChatPluginRegistrar;
import app.chat2.ImInitializer;

import callbacks.GsonConfigurer;
import callbacks.ResultHandler;

import chat.detail.OpenChatPageBridge;

import cn.numeron.discovery.Implementation;

import com.soltevel.basic.mapping.anno.IInstanceMapping;

import instance.BasicInstanceType;

import java.util.HashMap;
import java.util.Map;

import app.account.AccountServiceImpl;

import kotlin.Pair;

@Implementation
public class BasicInstanceMappingImpl implements IInstanceMapping {

    @Override
    public Map<Class<?>, Pair<Class<?>, Factory<?>>> getInstanceMappings() {
        Map<Class<?>, Pair<Class<?>, Factory<?>>> instanceMapping = new HashMap<>();

        // Filed under ResultHandler, the same type the statistic module uses for
        // StatisticPluginInstaller.
        instanceMapping.put(ChatPluginRegistrar.class, new Pair<Class<?>, Factory<?>>(ResultHandler.class, new Factory<ChatPluginRegistrar>() {
          @Override
          public ChatPluginRegistrar create() {
            return new ChatPluginRegistrar();
          }
        }));
        instanceMapping.put(ChatGsonConfig.class, new Pair<Class<?>, Factory<?>>(GsonConfigurer.class, new Factory<ChatGsonConfig>() {
          @Override
          public ChatGsonConfig create() {
            return new ChatGsonConfig();
          }
        }));
        // OpenChatPageBridge also has bind and unbind callbacks in this package's
        // InjectorMappingImpl.
        instanceMapping.put(OpenChatPageBridge.class, new Pair<Class<?>, Factory<?>>(BasicInstanceType.class, new Factory<OpenChatPageBridge>() {
          @Override
          public OpenChatPageBridge create() {
            return new OpenChatPageBridge();
          }
        }));
        // Filed under app.account.AccountServiceImpl, the type SdkInitializer.refresh collects, so
        // ImInitializer.initPush runs at the consent.
        instanceMapping.put(ImInitializer.class, new Pair<Class<?>, Factory<?>>(AccountServiceImpl.class, new Factory<ImInitializer>() {
          @Override
          public ImInitializer create() {
            return new ImInitializer();
          }
        }));

        return instanceMapping;
    }
}
