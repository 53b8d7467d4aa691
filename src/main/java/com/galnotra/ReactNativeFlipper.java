/*
 * Provides a Flipper initialization hook whose body does nothing.
 */
package com.galnotra;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
  public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
  }
}
