// Stand-in for React Native: an Application that holds a ReactNativeHost.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
