// Stand-in for Google Play Billing: connects at once, lists every product the app asks for at a plain price, and answers unpaid (no purchases; a purchase flow ends USER_CANCELED).
//
// Why there is no switch to make it paid: anything public or package-visible that turned purchases on
// could be reached from the app's own code too, so the app could make itself paid outside tests.
// Instead the two unpaid answers live in StandInBillingClient (package-private, built by
// Builder.build()): ownedPurchases(productType), the purchases the user already holds (none), and
// completePurchaseFlow(productDetails), the purchase a flow ends with (null: the user backs out).
// A test in src/test replaces them with a Robolectric shadow, which exists only on the test classpath:
//   @Implements(className = "com.android.billingclient.api.StandInBillingClient", isInAndroidSdk = false)
//   public class ShadowPaidBilling {
//     @Implementation protected List<Purchase> ownedPurchases(String productType) { ... }
//     @Implementation protected Purchase completePurchaseFlow(ProductDetails productDetails) { ... }
//   }
//   @Config(shadows = ShadowPaidBilling.class)   // Robolectric instruments the shadowed class itself
// and builds its Purchase objects with the public new Purchase(json, signature).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public abstract class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";

        private FeatureType() {
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract BillingResult isFeatureSupported(String feature);

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params,
                                                  ProductDetailsResponseListener listener);

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params,
                                             AcknowledgePurchaseResponseListener listener);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new StandInBillingClient(listener);
        }
    }
}
