/*
 * Opens PremiumPackScreenNot from the home's premium action and checks three things: its three
 * packs, a purchase that ends unbought, and, with the PaidBilling and TestKey shadows, a purchase
 * and restores that make the user premium. Purchases are JSON signed with SHA1withRSA by one key
 * pair kept for the whole JVM. TestKey returns that pair's public key from Security.getPublicKey,
 * so the key Security reports is the one that signed them. PaidBilling's static lists hold what
 * each store query returns, and unpaid empties them and the premium flags after each test. Waits
 * loop with 20 ms sleeps and looper idles for up to ten seconds.
 */
package com.ixrovel.music.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.ixrovel.music.R;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.paidDataClass.PremiumDataClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

/**
 * The premium screen from the home's premium action: the shipped packs are listed with the store's
 * prices; Continue starts a purchase that the unpaid billing stand-in ends not bought. Paid only
 * here: a shadow of the stand-in, signed with a test key, buys the pack, and a new start restores it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PremiumScreenTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Before
    public void deviceStandIns() throws Exception {
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), media.getRoot());
    }

    @After
    public void unpaid() {
        PaidBilling.owned.clear();
        PaidBilling.subscribed.clear();
        AppThemePrefrences.getAppConfig().clear();
        AppThemePrefrences.isUSerEnjoyingAppWithoutAD = false;
        AppThemePrefrences.isUSerEnjoyingAppTruePremium = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BaseActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ThemeUtils.getPermissionReadAudio());
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        idle();
        return home;
    }

    /** Opens the premium screen from the home's premium action and waits for its packs. */
    private PremiumPackScreenNot premiumScreen() throws Exception {
        BaseActivity home = home();
        // The click must start an activity; its intent is reused to build the premium screen, so a
        // null here fails the build.
        home.findViewById(R.id.action_premium).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        PremiumPackScreenNot screen = Robolectric.buildActivity(PremiumPackScreenNot.class, intent).setup().get();
        RecyclerView packs = screen.findViewById(R.id.pack_recyclerview);
        // Loops until the list holds three packs or ten seconds pass; a shorter list falls through
        // to the count assertion in the test.
        for (long end = System.currentTimeMillis() + 10_000; packs.getAdapter().getItemCount() < 3
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
        idle();
        return screen;
    }

    @Test
    public void packsAreListedAndContinueEndsNotBought() throws Exception {
        PremiumPackScreenNot screen = premiumScreen();
        RecyclerView packs = screen.findViewById(R.id.pack_recyclerview);
        assertEquals(3, packs.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.all_content).getVisibility());
        // Writes target/screens/premium-screen.png; drawing real pixels relies on the class's
        // native graphics mode.
        render(screen, "premium-screen.png");

        screen.findViewById(R.id.btn_continue).performClick();
        // Twenty rounds of idle and 20 ms sleep, about 400 ms, so the purchase flow can end before
        // the checks that nothing changed.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(20);
        }
        assertFalse(screen.isFinishing());
        assertFalse(ThemeUtils.isPremiumUser(screen));
    }

    @Test
    @Config(shadows = {PaidBilling.class, TestKey.class})
    public void aPaidPurchaseMakesThePremiumStateAndANewStartRestoresIt() throws Exception {
        PremiumPackScreenNot screen = premiumScreen();
        assertFalse(ThemeUtils.isPremiumUser(screen));
        screen.findViewById(R.id.btn_continue).performClick();
        // Polls the true-premium check, then asserts the wider premium check; the purchase handed
        // back by completePurchaseFlow is unacknowledged.
        for (long end = System.currentTimeMillis() + 10_000; !ThemeUtils.isTruePremiumUser(screen)
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
        assertTrue(ThemeUtils.isPremiumUser(screen));
        // A bought pack leaves RESULT_OK on the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** A new start on a device that only the store knows as paid restores each pack the screen sells. */
    @Test
    @Config(shadows = {PaidBilling.class, TestKey.class})
    public void aNewStartRestoresEachPackTheScreenSells() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<PremiumDataClass> packs = RemotConfigUtils.getPremiumPackJsonData(app, null);
        assertEquals(3, packs.size());
        for (PremiumDataClass pack : packs) {
            // Each pack starts from cleared preferences and empty store lists, so only its own
            // purchase can make the new home premium; a subType of "true" puts it in the
            // subscribed list, any other value in owned.
            app.getSharedPreferences("com.music.rockes", 0).edit().clear().commit();
            unpaid();
            ("true".equals(pack.getSubType()) ? PaidBilling.subscribed : PaidBilling.owned)
                    .add(purchase(pack.getPackId(), true));
            BaseActivity home = home();
            for (long end = System.currentTimeMillis() + 10_000; !ThemeUtils.isTruePremiumUser(home)
                    && System.currentTimeMillis() < end; Thread.sleep(20)) {
                idle();
            }
            assertTrue(pack.getPackId(), ThemeUtils.isPremiumUser(home));
            // The restored pack id is stored under PYO_SKU, and PYO_ONLY_AD_FREE must be true
            // exactly for packs whose UI flag is AD_FREE.
            assertEquals(pack.getPackId(), AppThemePrefrences.GetSharedPreference(home, "PYO_SKU"));
            assertEquals("AD_FREE".equals(pack.getUiFlag()),
                    AppThemePrefrences.GetBooleanSharedPreference(home, "PYO_ONLY_AD_FREE"));
        }
    }

    private static KeyPair keys;

    /**
     * Made on first call and reused, so every purchase and TestKey's public key come from the same
     * pair.
     */
    private static synchronized KeyPair keys() throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        }
        return keys;
    }

    /** A store purchase of {@code product}, signed with the test key. */
    static Purchase purchase(String product, boolean acknowledged) throws Exception {
        // Hand-built purchase JSON; the token is derived from the product, so product p gets
        // token-p, and the time is the current clock.
        String json = "{\"orderId\":\"GPA.test\",\"productId\":\"" + product + "\",\"purchaseTime\":"
                + System.currentTimeMillis() + ",\"purchaseState\":0,\"purchaseToken\":\"token-" + product
                + "\",\"acknowledged\":" + acknowledged + "}";
        // The signature covers the exact UTF-8 bytes of the JSON that Purchase receives; changing
        // json after signing would no longer match.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys().getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        // Base64 without line wraps, the same encoding TestKey uses for the public key.
        return new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
    }

    /** The billing stand-in made paid: a purchase flow buys the product; owned purchases are kept. */
    @Implements(className = "com.android.billingclient.api.StandInBillingClient", isInAndroidSdk = false)
    public static class PaidBilling {
        static final List<Purchase> owned = new ArrayList<>();
        static final List<Purchase> subscribed = new ArrayList<>();

        @Implementation
        protected List<Purchase> ownedPurchases(String productType) {
            // Returns a copy of the list chosen by type, inapp giving owned and any other type
            // subscribed, so callers cannot change the lists the test fills.
            return new ArrayList<>("inapp".equals(productType) ? owned : subscribed);
        }

        @Implementation
        protected Purchase completePurchaseFlow(ProductDetails productDetails) throws Exception {
            // Every flow succeeds with an unacknowledged purchase of the requested product.
            return purchase(productDetails.getProductId(), false);
        }
    }

    /** The publisher's licence key, in the test only: the key that signed the test's purchases. */
    @Implements(className = "com.ixrovel.music.paid.Security", isInAndroidSdk = false)
    public static class TestKey {
        @Implementation
        protected static String getPublicKey() throws Exception {
            // An RSA public key's getEncoded gives its X.509 form, here Base64 without wraps.
            return Base64.encodeToString(keys().getPublic().getEncoded(), Base64.NO_WRAP);
        }
    }

    public static void render(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Exact 1080 by 1920 measure and layout so the view fills the bitmap whatever display size
        // is emulated.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; the result of mkdirs is ignored, and an existing file
        // of the same name is overwritten.
        File out = new File("target/screens");
        out.mkdirs();
        try (FileOutputStream stream = new FileOutputStream(new File(out, name))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
