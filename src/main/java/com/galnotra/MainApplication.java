/*
 * Application that acts as the React host: its ReactNativeHost lists GpsRequestPackage as the only
 * package, and onCreate passes the host's instance manager to ReactNativeFlipper.
 */
package com.galnotra;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost =
      new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
          return Arrays.<ReactPackage>asList(new GpsRequestPackage());
        }
      };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Calling getReactInstanceManager here builds the manager on first use, so the native modules
    // are created at startup.
    ReactNativeFlipper.initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
  }
}
