// Stand-in for the GMA Next-Gen SDK: details of an ad response (no ad response ever comes here).
package com.google.android.libraries.ads.mobile.sdk.common;

import java.util.Collections;
import java.util.List;

public final class ResponseInfo {
    private final String responseId;
    private final String mediationAdapterClassName;
    private final List<AdSourceResponseInfo> adSourceResponses;

    public ResponseInfo(String responseId, String mediationAdapterClassName,
                        List<AdSourceResponseInfo> adSourceResponses) {
        this.responseId = responseId;
        this.mediationAdapterClassName = mediationAdapterClassName;
        this.adSourceResponses = adSourceResponses == null
                ? Collections.emptyList() : Collections.unmodifiableList(adSourceResponses);
    }

    public String getResponseId() {
        return responseId;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }

    public List<AdSourceResponseInfo> getAdSourceResponses() {
        return adSourceResponses;
    }
}
