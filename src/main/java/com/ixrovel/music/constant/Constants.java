package com.ixrovel.music.constant;

import java.io.Serializable;

/**
 * Used to store the privacy policy and facebook url.
 */

public class Constants implements Serializable {
    /**
     * These are public and non-final, so any code can change them for the whole process.
     */
    public static boolean enabled = false;
    public static String privacyPolicyUrl = "http://www.musicapp.example/privacy-policy";
    public static String facebookUrl = "https://www.facebook.com/examplemusicapp";
}
