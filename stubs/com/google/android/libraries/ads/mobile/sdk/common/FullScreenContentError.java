// Stand-in for the GMA Next-Gen SDK: why a full-screen ad could not show (never reported here, no ad loads).
package com.google.android.libraries.ads.mobile.sdk.common;

public final class FullScreenContentError {
    public enum ErrorCode {
        AD_REUSED, AD_NOT_READY, APP_NOT_FOREGROUND, INTERNAL_ERROR, MEDIATION_SHOW_ERROR
    }

    private final ErrorCode code;
    private final String message;

    public FullScreenContentError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "FullScreenContentError{code=" + code + ", message='" + message + "'}";
    }
}
