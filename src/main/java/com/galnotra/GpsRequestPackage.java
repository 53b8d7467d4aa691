/*
 * Supplies the app's native modules to the React host: each call to createNativeModules builds a
 * new list holding one GpsRequest bound to the given React context.
 */
package com.galnotra;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class GpsRequestPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new GpsRequest(reactContext));
    return modules;
  }
}
