package com.ixrovel.equilizer.effect;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;

import java.util.HashMap;
import java.util.Map;

/**
 * Audio effect settings of one player package: each value is kept in the package's shared
 * preferences and applied at once to the effect of the given audio session.
 */
public final class ControlPanelEffect {

    public enum Key {
        virt_enabled, bb_enabled
    }

    private static final Map<Integer, Virtualizer> virtualizers = new HashMap<>();
    private static final Map<Integer, BassBoost> bassBoosts = new HashMap<>();

    private ControlPanelEffect() {
    }

    public static void setParameterBoolean(Context context, String packageName, int audioSession, Key key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key.toString(), value).apply();
        try {
            AudioEffect effect;
            if (key == Key.virt_enabled) {
                effect = virtualizers.get(audioSession);
                if (effect == null) {
                    effect = new Virtualizer(0, audioSession);
                    virtualizers.put(audioSession, (Virtualizer) effect);
                }
            } else {
                effect = bassBoosts.get(audioSession);
                if (effect == null) {
                    effect = new BassBoost(0, audioSession);
                    bassBoosts.put(audioSession, (BassBoost) effect);
                }
            }
            effect.setEnabled(value);
        } catch (RuntimeException e) {
            // No effect engine for this session (or the session is gone): only the setting is kept.
        }
    }
}
