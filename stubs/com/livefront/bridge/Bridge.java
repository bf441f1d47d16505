// Stand-in for Bridge (com.livefront.bridge): keeps each target's saved state in memory under a key, and puts only that key into the system's outState Bundle.
package com.livefront.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class Bridge {
    private static final String KEY_UUID = "com.livefront.bridge.uuid";

    private static SavedStateHandler handler;
    private static final Map<String, Bundle> states = new HashMap<>();
    private static final Map<Object, String> keys = new WeakHashMap<>();

    private Bridge() {
    }

    public static synchronized void initialize(Context context, SavedStateHandler savedStateHandler) {
        handler = savedStateHandler;
    }

    /** Hands the target's kept state (found by the key in state) back to the handler; nothing when there is none. */
    public static synchronized void restoreInstanceState(Object target, Bundle state) {
        if (handler == null || state == null) {
            return;
        }
        String key = state.getString(KEY_UUID);
        if (key == null) {
            return;
        }
        keys.put(target, key);
        Bundle kept = states.get(key);
        if (kept != null) {
            handler.restoreInstanceState(target, kept);
        }
    }

    public static synchronized void saveInstanceState(Object target, Bundle outState) {
        if (handler == null || outState == null) {
            return;
        }
        String key = keys.get(target);
        if (key == null) {
            key = UUID.randomUUID().toString();
            keys.put(target, key);
        }
        Bundle kept = new Bundle();
        handler.saveInstanceState(target, kept);
        states.put(key, kept);
        outState.putString(KEY_UUID, key);
    }

    /** Drops the target's kept state, unless its activity is being recreated (rotation), when the new instance still needs it. */
    public static synchronized void clear(Object target) {
        String key = keys.remove(target);
        if (key != null && !isChangingConfigurations(target)) {
            states.remove(key);
        }
    }

    private static boolean isChangingConfigurations(Object target) {
        Object host = target;
        if (!(host instanceof Activity)) {
            try {
                host = target.getClass().getMethod("getActivity").invoke(target);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return false;
            }
        }
        return host instanceof Activity && ((Activity) host).isChangingConfigurations();
    }
}
