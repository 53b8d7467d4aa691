// Stand-in for React Native's bridge: a JS callback that a native method answers.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
