/*
 * Maps nine Injectable classes, three WebView presenters and six JS bridge handlers, to
 * InjectorEntry objects that each pair an inject callback with a release callback. Every callback
 * forwards to the static inject or release method of the class's matching Injector, passing target
 * and params through unchanged. getInjectors builds a new HashMap per call, so its contents do not
 * depend on earlier calls and entry order carries no meaning.
 */
package com.soltevel.component.webview;

import cn.numeron.discovery.Implementation;

import com.soltevel.inject.annotation.InjectorMapping;
import com.soltevel.inject.annotation.KeepMember;

import app.binding.core.InjectorEntry;
import app.binding.core.Injectable;

import java.util.HashMap;
import java.util.Map;

import app.webview.WebViewCallerPresenter;
import webview.WebViewCallerPresenterInjector;
import app.webview.WebViewInitPresenter;
import webview.WebViewInitPresenterInjector;
import app.webview.WebViewVersionPresenter;
import webview.WebViewVersionPresenterInjector;

import jsbridge.CloseWebviewHandler;
import jsbridge.CloseWebviewHandlerInjector;
import jsbridge.ConfigWebBarStyleHandler;
import jsbridge.ConfigWebBarStyleHandlerInjector;
import jsbridge.EnableOnBackHandler;
import jsbridge.EnableOnBackHandlerInjector;
import jsbridge.GetTitleBarHeightHandler;
import jsbridge.GetTitleBarHeightHandlerInjector;
import jsbridge.SetTitleHandler;
import jsbridge.SetTitleHandlerInjector;
import jsbridge.SetTitleOpacityHandler;
import jsbridge.SetTitleOpacityHandlerInjector;

@Implementation
public class InjectorMappingImpl implements InjectorMapping  {

    @KeepMember
    public InjectorMappingImpl() {
    }

    @Override public Map<Class<? extends Injectable>, InjectorEntry> getInjectors() {
        Map<Class<? extends Injectable>, InjectorEntry> map = new HashMap<>();
        // The inject callback takes the target object and its params; it returns null only because
        // the functional type InjectorEntry accepts needs a return value, the real work being the
        // side effect on the target.
        map.put(WebViewVersionPresenter.class, new InjectorEntry((target, params) -> {
            WebViewVersionPresenterInjector.inject(target, params);
            return null;
        }, target -> {
            WebViewVersionPresenterInjector.release(target);
            return null;
        }));
        // GetTitleBarHeightHandler and the five handler entries after it are also keyed in
        // BasicInstanceMappingImpl, which supplies their factories; here they get their inject and
        // release callbacks.
        map.put(GetTitleBarHeightHandler.class, new InjectorEntry((target, params) -> {
            GetTitleBarHeightHandlerInjector.inject(target, params);
            return null;
        }, target -> {
            GetTitleBarHeightHandlerInjector.release(target);
            return null;
        }));
        map.put(EnableOnBackHandler.class, new InjectorEntry((target, params) -> {
            EnableOnBackHandlerInjector.inject(target, params);
            return null;
        }, target -> {
            EnableOnBackHandlerInjector.release(target);
            return null;
        }));
        map.put(SetTitleHandler.class, new InjectorEntry((target, params) -> {
            SetTitleHandlerInjector.inject(target, params);
            return null;
        }, target -> {
            SetTitleHandlerInjector.release(target);
            return null;
        }));
        map.put(SetTitleOpacityHandler.class, new InjectorEntry((target, params) -> {
            SetTitleOpacityHandlerInjector.inject(target, params);
            return null;
        }, target -> {
            SetTitleOpacityHandlerInjector.release(target);
            return null;
        }));
        map.put(CloseWebviewHandler.class, new InjectorEntry((target, params) -> {
            CloseWebviewHandlerInjector.inject(target, params);
            return null;
        }, target -> {
            CloseWebviewHandlerInjector.release(target);
            return null;
        }));
        map.put(ConfigWebBarStyleHandler.class, new InjectorEntry((target, params) -> {
            ConfigWebBarStyleHandlerInjector.inject(target, params);
            return null;
        }, target -> {
            ConfigWebBarStyleHandlerInjector.release(target);
            return null;
        }));
        map.put(WebViewInitPresenter.class, new InjectorEntry((target, params) -> {
            WebViewInitPresenterInjector.inject(target, params);
            return null;
        }, target -> {
            WebViewInitPresenterInjector.release(target);
            return null;
        }));
        map.put(WebViewCallerPresenter.class, new InjectorEntry((target, params) -> {
            WebViewCallerPresenterInjector.inject(target, params);
            return null;
        }, target -> {
            WebViewCallerPresenterInjector.release(target);
            return null;
        }));
        // A class missing from this map gets null from a lookup, so each new Injectable needs its
        // own put with both callbacks.
        return map;
    }

}
