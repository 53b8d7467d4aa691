// Stand-in for React Native's bridge: the app's context; the events that native code emits
// go to the listeners that the JS side adds.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactApplicationContext extends ContextWrapper {
    private final List<RCTDeviceEventEmitter> listeners = new CopyOnWriteArrayList<>();
    private final RCTDeviceEventEmitter emitter = (eventName, data) -> listeners.forEach(listener -> listener.emit(eventName, data));

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public void addListener(RCTDeviceEventEmitter listener) {
        listeners.add(listener);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(emitter);
    }
}
