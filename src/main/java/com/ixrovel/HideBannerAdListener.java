/*
 * Callback telling an implementer whether its banner may be hidden.
 */
package com.ixrovel;

public interface HideBannerAdListener {
    void setBannerHidden(boolean canHide);
}
