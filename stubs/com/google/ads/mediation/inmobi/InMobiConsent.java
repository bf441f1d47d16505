// Stand-in for the InMobi mediation adapter of Google Mobile Ads: keeps the GDPR consent the app
// hands it. No ads are served here (see the Mobile Ads stand-ins), so nothing reads it back.
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public final class InMobiConsent {

    private static JSONObject consent;

    private InMobiConsent() {
    }

    public static void updateGDPRConsent(JSONObject consentObject) {
        consent = consentObject;
    }
}
