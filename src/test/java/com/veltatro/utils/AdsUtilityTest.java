/*
 * Tests AdsUtility's banners and interstitials in Robolectric. Here every ad request answers on
 * the main looper and fails for any ad unit id listed in AdRequest.NO_FILL. The state lives in
 * statics, so each test resets AdsUtility's fields by reflection beforehand and empties NO_FILL
 * afterwards. Time moves only through idle and idleFor, which reach the posted answers and the
 * banner refresh that the tests assume runs every 60 seconds.
 */
package com.veltatro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.veltatro.AttachedAds;
import com.veltatro.ads.AdmobAdapter;
import com.veltatro.springjigsawpuzzles.MainActivity;
import com.veltatro.springjigsawpuzzles.R;
import com.vungle.warren.Vungle;

import game.NativeGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilityTest {
    /**
     * The banner reload period these tests expect. The fallback must appear at this mark and not a
     * second earlier.
     */
    private static final Duration REFRESH_INTERVAL = Duration.ofSeconds(60);

    private ActivityController<MainActivity> controller;
    private String mediationBannerId;

    @Before
    public void start() {
        // AdsUtility keeps its state in statics, which outlive a test: start each as the game does.
        ReflectionHelpers.setStaticField(AdsUtility.class, "mInitProcessing", false);
        ((List<?>) ReflectionHelpers.getStaticField(AdsUtility.class, "mBannerBeans")).clear();
        ((List<?>) ReflectionHelpers.getStaticField(AdsUtility.class, "mInterstitialAds")).clear();
        // The game side is reset before an activity is built, so that setup starts from its
        // default flags.
        NativeGame.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        mediationBannerId = controller.get().getString(R.string.mediation_banner_admob_id);
    }

    @After
    public void fill() {
        // NO_FILL is static, so without this clear a failing ad unit would carry into the next
        // test.
        AdRequest.NO_FILL.clear();
    }

    @Test
    public void picksTheBannerSizeFromTheScreenSize() {
        // The default qualifiers give the plain banner. AD_SIZE follows the activity built last,
        // so each adSizeOn call changes it.
        assertSame(AdSize.BANNER, AdsUtility.AD_SIZE);
        assertSame(AdSize.FULL_BANNER, adSizeOn("+large"));
        assertSame(AdSize.LEADERBOARD, adSizeOn("+xlarge"));

        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // Width and height are the chosen size in dp times density. Because the xlarge activity
        // was built last, they follow LEADERBOARD, so at density 1 they are 728 and 90 px.
        assertEquals(728 * density, AdsUtility.getAdsWidth(), 0.01);
        assertEquals(90 * density, AdsUtility.getAdsHeight(), 0.01);
    }

    @Test
    public void whenTheBannerFailsOnItsNextReloadAnAdmobMediationBannerTakesOver() {
        AdView banner = AttachedAds.in(controller.get()).get(0);
        AdListener listener = banner.getAdListener();
        // A pause and resume must keep the banner's existing listener rather than install a new
        // one.
        controller.pause().resume();
        assertSame(listener, banner.getAdListener());
        AdRequest.NO_FILL.add(controller.get().getString(R.string.admob_id));

        // One second before the reload, still only the main banner is attached.
        idleFor(REFRESH_INTERVAL.minusSeconds(1));
        assertEquals(1, AttachedAds.in(controller.get()).size());

        // At the reload the main banner fails to fill, and a mediation banner with the mediation
        // id and the same AD_SIZE is attached after it as the second view.
        idleFor(Duration.ofSeconds(1));
        List<AdView> banners = AttachedAds.in(controller.get());
        assertEquals(2, banners.size());
        AdView mediation = banners.get(1);
        assertEquals(mediationBannerId, mediation.getAdUnitId());
        assertSame(AdsUtility.AD_SIZE, mediation.getAdSize());

        // The next failure brings a new mediation banner, which replaces the previous one.
        idleFor(REFRESH_INTERVAL);
        banners = AttachedAds.in(controller.get());
        assertEquals(2, banners.size());
        assertNotSame(mediation, banners.get(1));
    }

    @Test
    public void aRepeatedMediationRequestIsQueuedOnce() {
        // The same class and parameter are requested twice. Because the banner is still the same
        // instance after a full refresh period, the second request evidently brought no further
        // banner.
        AdsUtility.adsProcessing(AdmobAdapter.class, mediationBannerId);
        AdsUtility.adsProcessing(AdmobAdapter.class, mediationBannerId);
        idle();
        // Index 1 because the main banner sits first.
        AdView mediation = AttachedAds.in(controller.get()).get(1);

        idleFor(REFRESH_INTERVAL);
        assertSame(mediation, AttachedAds.in(controller.get()).get(1));
    }

    @Test
    public void whenAdmobHasNoInterstitialTheMediationOnesAreQueuedAndTheOldestShownFirst() {
        AdRequest.NO_FILL.add(controller.get().getString(R.string.admob_interstitial_id));

        AdsUtility.initInterstitials();
        idle();
        String placement = Vungle.getValidPlacements().iterator().next();
        assertTrue(Vungle.canPlayAd(placement));

        // The first show plays the Vungle ad, which afterwards can no longer play.
        assertTrue(AdsUtility.showInterstitials());
        idle();
        assertFalse(Vungle.canPlayAd(placement));
        // A second queued interstitial shows next, and after that the queue is empty.
        assertTrue(AdsUtility.showInterstitials());
        assertFalse(AdsUtility.showInterstitials());

        // The next request, with Vungle initialized, loads its next ad.
        AdsUtility.initInterstitials();
        idle();
        assertTrue(Vungle.canPlayAd(placement));
    }

    @Test
    public void aLoadedAdmobInterstitialIsQueuedAndShown() {
        // With nothing in NO_FILL, the AdMob interstitial loads, is queued and shows once, so a
        // second show finds nothing.
        AdsUtility.initInterstitials();
        idle();

        assertTrue(AdsUtility.showInterstitials());
        assertFalse(AdsUtility.showInterstitials());
    }

    @Test
    public void removeAdsDetachesTheBannersEmptiesTheQueueAndStopsMediation() {
        AdRequest.NO_FILL.add(controller.get().getString(R.string.admob_id));
        AdRequest.NO_FILL.add(controller.get().getString(R.string.admob_interstitial_id));
        // One refresh period lets the main banner fail and the mediation banner attach, which
        // gives the two banners counted below.
        idleFor(REFRESH_INTERVAL);
        AdsUtility.initInterstitials();
        idle();
        assertEquals(2, AttachedAds.in(controller.get()).size());

        AdsUtility.removeAds();
        // A full refresh period after removeAds passes without any banner reattaching.
        idleFor(REFRESH_INTERVAL);
        assertTrue(AttachedAds.in(controller.get()).isEmpty());
        assertFalse(AdsUtility.showInterstitials());
    }

    @Test
    public void withAdsOffNothingIsAttachedOrQueued() {
        // Ads are switched off in the game before a new activity is built. Even with a failing
        // interstitial and a full refresh period, that activity gets no banner and nothing is
        // queued.
        NativeGame.adsAvailable = false;
        AdRequest.NO_FILL.add(controller.get().getString(R.string.admob_interstitial_id));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AdsUtility.initInterstitials();
        idleFor(REFRESH_INTERVAL);
        assertTrue(AttachedAds.in(activity).isEmpty());
        assertFalse(AdsUtility.showInterstitials());
    }

    private static AdSize adSizeOn(String qualifiers) {
        // setQualifiers applies to activities built afterwards, and building one makes AdsUtility
        // choose AD_SIZE again.
        RuntimeEnvironment.setQualifiers(qualifiers);
        Robolectric.buildActivity(MainActivity.class).setup();
        return AdsUtility.AD_SIZE;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(Duration duration) {
        // Advances the main looper's clock and runs every task that falls due within the duration,
        // such as the banner refresh.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
