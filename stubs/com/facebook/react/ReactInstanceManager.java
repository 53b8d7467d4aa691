// Stand-in for React Native: makes the React context and the native modules of the host's
// packages, and gives a module to the JS side by its name.
package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final ReactApplicationContext reactContext;
    private final Map<String, NativeModule> modules = new HashMap<>();

    public ReactInstanceManager(Context application, List<ReactPackage> packages) {
        reactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                modules.put(module.getName(), module);
            }
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    public NativeModule getNativeModule(String name) {
        return modules.get(name);
    }
}
