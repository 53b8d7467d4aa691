// Stand-in for React Native's bridge (which needs Android-only native libraries and a JS engine): marks a method JS may call.
package com.facebook.react.bridge;

public @interface ReactMethod {
}
