/*
 * Manages ad display for one activity through static state. init picks a banner size from the
 * screen size class and converts it to pixels; when the native adsAvailable() check passes, it
 * also attaches an AdMob banner view at the bottom of the content. loadAds installs the banner
 * listener once and reloads the banner every minute. A failed load queues the mediation banner
 * networks, which a separate one-minute loop on mProcessingHandler instantiates one at a time by
 * reflection. Interstitials are requested by initInterstitials, queued through setInterstitialAd
 * and shown by showInterstitials. init must run before any call that reads mActivityContext or
 * mAdView.
 */
package com.veltatro.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veltatro.ads.AdmobAdapter;
import com.veltatro.ads.AdmobInterstitialAdapter;
import com.veltatro.ads.BannerBean;
import com.veltatro.ads.MediationEventBanner;
import com.veltatro.ads.VungleInterstitialAdapter;
import com.veltatro.springjigsawpuzzles.R;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AdsUtility {
    // ===========================================================
    // Constants
    // ===========================================================

    private static final int REFRESH_INTERVAL = 60000;

    // ===========================================================
    // Fields
    // ===========================================================

    private static Activity mActivityContext;
    /**
     * Ad size in pixels, set by init; both values stay 0 until init runs.
     */
    private static float mAdsHeight = 0;
    private static float mAdsWidth = 0;
    /**
     * Mediation banner view most recently passed to adReceived; it is detached from its parent
     * when a newer one replaces it.
     */
    private static View mCurrentAdView;
    private static AdView mAdView;
    /**
     * Queue of loaded interstitials; setInterstitialAd inserts at the bottom, so pop() returns the
     * oldest.
     */
    private static Stack<CustomEventInterstitial> mInterstitialAds = new Stack<>();

    /**
     * Pending mediation banners; the processing loop takes one per tick from index 0.
     */
    private static List<BannerBean> mBannerBeans = new ArrayList<>();
    /**
     * True while the processing loop is scheduled, so initBannerProcessing starts at most one loop
     * until a reset.
     */
    private static boolean mInitProcessing = false;
    /**
     * Created when the class is initialized, so it binds to the Looper of the thread that first
     * touches AdsUtility; that thread needs a Looper or construction throws.
     */
    private static Handler mProcessingHandler = new Handler();

    /**
     * Banner size chosen by init; null before init.
     */
    public static AdSize AD_SIZE;

    // ===========================================================
    // Public methods
    // ===========================================================

    public static void init(Activity pContext) {
        mActivityContext = pContext;

        // The size bucket is masked out of screenLayout; small and undefined screens fall to the
        // default case, which gives the standard banner.
        int screenLayout =  pContext.getResources().getConfiguration().screenLayout;
        int screenSize = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                AD_SIZE = AdSize.BANNER;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                AD_SIZE = AdSize.FULL_BANNER;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                AD_SIZE = AdSize.LEADERBOARD;
                break;
            default:
                AD_SIZE = AdSize.BANNER;
                break;
        }

        // Converts dp to pixels using the display density; for example, a 320x50 dp BANNER at
        // density 2.0 gives 640x100 px.
        mAdsHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AD_SIZE.getHeight(),
                pContext.getResources().getDisplayMetrics());

        mAdsWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AD_SIZE.getWidth(),
                pContext.getResources().getDisplayMetrics());

        // The AdView is created only when ads are available at init time; otherwise mAdView stays
        // null.
        if (adsAvailable()) {
            mAdView = new AdView(pContext);
            mAdView.setAdUnitId(pContext.getString(R.string.admob_id));
            mAdView.setAdSize(AD_SIZE);

            makeAd(mAdView, pContext);
        }
    }

    /**
     * Acts only on the first call after init: because of the null-listener check, later calls
     * leave the existing listener and refresh loop in place.
     */
    public static void loadAds() {
        if (adsAvailable()) {
            if (mAdView.getAdListener() == null) {
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        // On a failed load with nothing already pending, every mediation banner
                        // network is queued, and queuing also starts the processing loop.
                        if (adsAvailable()) {
                            // Check available mediations
                            if (mBannerBeans.isEmpty()) {
                                for (MediationBannerNetwork network : MediationBannerNetwork.values()) {
                                    adsProcessing(network.getNetworkClass(), network.getId());
                                }
                            }
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });

                // This handler is local, so removeAds and resetBannerProcessing do not cancel this
                // loop. It loads once immediately, then again every REFRESH_INTERVAL, and stops
                // rescheduling only when adsAvailable() returns false on a tick.
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (adsAvailable()) {
                            mAdView.loadAd(new AdRequest.Builder().build());
                            handler.postDelayed(this, REFRESH_INTERVAL);
                        }
                    }
                };
                handler.post(runnable);
            }
        }
    }

    /**
     * Wraps the view in a RelativeLayout and adds it on top of the activity's existing content
     * rather than replacing it. One params object serves both the view inside the wrapper and the
     * wrapper itself, so the bottom rule added afterwards is on both.
     */
    public static void makeAd(View pView, Activity pActivity) {
        RelativeLayout layout = new RelativeLayout(pActivity);

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        layout.setHorizontalGravity(Gravity.RIGHT);
        layout.addView(pView, adParams);

        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pActivity.addContentView(layout, adParams);
    }

    /**
     * Makes a newly delivered mediation banner the current one; the previous current view is
     * detached so only the newest stays on screen. A null view, or ads being unavailable, leaves
     * the state unchanged.
     */
    public static void adReceived(final View pView) {
        if (adsAvailable() && pView != null) {

            pView.setVisibility(View.GONE);
            pView.setVisibility(View.VISIBLE);

            removeFromParent(mCurrentAdView);

            mCurrentAdView = pView;
        }
    }

    /**
     * Queues a mediation banner unless an equal BannerBean is already pending, then makes sure the
     * processing loop runs; that call is a no-op while the loop is already scheduled.
     */
    public static void adsProcessing(Class<?> pNetworkClass, String pServerParameter) {
        if (adsAvailable()) {
            BannerBean bean = new BannerBean(pNetworkClass, pServerParameter);

            if (!mBannerBeans.contains(bean)) {
                mBannerBeans.add(bean);
            }

            initBannerProcessing();
        }
    }

    /**
     * Cancels every pending tick on the processing handler and starts a fresh loop, so the head of
     * the queue is tried at once instead of after the remaining delay.
     */
    public static void resetBannerProcessing() {
        mProcessingHandler.removeCallbacksAndMessages(null);
        mInitProcessing = false;

        initBannerProcessing();
    }

    private static void initBannerProcessing() {
        if (adsAvailable()) {
            if (!mInitProcessing) {
                mInitProcessing = true;

                // Each tick handles at most one bean, so three queued beans are tried at 0, 60 and
                // 120 seconds. The tick reschedules itself even when ads are unavailable, so the
                // loop ends only through removeCallbacksAndMessages.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (adsAvailable()) {
                            if (!mBannerBeans.isEmpty()) {
                                BannerBean bean = mBannerBeans.get(0);

                                try {
                                    String param = bean.getServerParameter();

                                    Class<?> networkClass = bean.getNetworkClass();
                                    // The network class needs a public no-argument constructor,
                                    // and the created object is cast to MediationEventBanner.
                                    Constructor<?> constructor = networkClass.getConstructor();
                                    MediationEventBanner mediationBanner = (MediationEventBanner) constructor.newInstance();
                                    mediationBanner.init(mActivityContext, param);
                                } catch (NoSuchMethodException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                } catch (InstantiationException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }

                                // The bean leaves the queue after the attempt whether init
                                // succeeded or one of the caught reflection exceptions was
                                // printed, so this loop does not retry a failing network.
                                mBannerBeans.remove(bean);
                            }
                        }

                        mProcessingHandler.postDelayed(this, REFRESH_INTERVAL);
                    }
                };

                mProcessingHandler.post(runnable);
            }
        }
    }

    /**
     * Pixel height computed by init, for laying out around the banner; 0 before init.
     */
    public static float getAdsHeight() {
        return mAdsHeight;
    }

    public static float getAdsWidth() {
        return mAdsWidth;
    }

    /**
     * Only requests a new interstitial when nothing is queued; a loaded AdMob interstitial is
     * queued, and the AdMob request only triggers the mediation fallbacks when it fails.
     */
    public static void initInterstitials() {
        if (mInterstitialAds.isEmpty()) {
            // The InterstitialAd is built and loaded on the UI thread, so callers need not be on
            // it.
            mActivityContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InterstitialAd interstitial = new InterstitialAd(mActivityContext);
                    interstitial.setAdUnitId(mActivityContext.getString(R.string.admob_interstitial_id));

                    AdRequest adRequest = new AdRequest.Builder().build();

                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);

                            if (adsAvailable()) {
                                // The fallbacks run only if nothing was queued in the meantime.
                                // Each network, in enum order (VUNGLE, then ADMOB), gets a new
                                // instance and a request with the activity and its id, with null
                                // for the other arguments.
                                if (mInterstitialAds.isEmpty()) {
                                    // Check available mediations
                                    for (MediationInterstitialNetwork network : MediationInterstitialNetwork.values()) {
                                        try {
                                            Class<?> networkClass = network.getNetworkClass();
                                            Constructor<?> constructor = networkClass.getConstructor();
                                            CustomEventInterstitial interstitialAd = (CustomEventInterstitial) constructor.newInstance();
                                            interstitialAd.requestInterstitialAd(null, mActivityContext, null, network.getId(), null, null);
                                        } catch (NoSuchMethodException e) {
                                            e.printStackTrace();
                                        } catch (InvocationTargetException e) {
                                            e.printStackTrace();
                                        } catch (InstantiationException e) {
                                            e.printStackTrace();
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // A loaded AdMob interstitial is wrapped in the adapter and queued;
                            // setInterstitialAd drops it if ads are no longer available.
                            setInterstitialAd(new AdmobInterstitialAdapter(mActivityContext, interstitial));
                        }
                    });

                    interstitial.loadAd(adRequest);
                }
            });
        }
    }

    /**
     * Returns true when an interstitial was popped and shown, false when the queue was empty; a
     * shown ad leaves the queue, so another needs initInterstitials.
     */
    public static boolean showInterstitials() {
        boolean quit = true;

        if (!mInterstitialAds.isEmpty()) {
            CustomEventInterstitial ad = mInterstitialAds.pop();

            ad.showInterstitial();
        } else {
            quit = false;
        }

        return quit;
    }

    /**
     * Inserts at the bottom by rebuilding the stack: the new ad is pushed first, then the old
     * entries in bottom-to-top order. For example, adding A then B gives [B, A] from bottom to
     * top, so pop() returns A first. An ad that is already queued is ignored.
     */
    public static void setInterstitialAd(CustomEventInterstitial pInterstitialAd) {
        if (adsAvailable()) {
            if (!mInterstitialAds.contains(pInterstitialAd)) {
                Stack<CustomEventInterstitial> interstitialAds = new Stack<>();
                interstitialAds.push(pInterstitialAd);
                for (CustomEventInterstitial interstitialAd : mInterstitialAds) {
                    interstitialAds.push(interstitialAd);
                }
                mInterstitialAds.clear();
                mInterstitialAds.addAll(interstitialAds);
            }
        }
    }

    /**
     * On the UI thread, stops the mediation processing loop, detaches the current mediation view
     * and the AdView, and drops queued interstitials. mInitProcessing stays true, so adsProcessing
     * will not restart the loop afterwards; resetBannerProcessing will.
     */
    public static void removeAds() {
        mActivityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingHandler.removeCallbacksAndMessages(null);
                removeFromParent(mCurrentAdView);
                removeFromParent(mAdView);
                mInterstitialAds.clear();
            }
        });
    }

    // ===========================================================
    // Private methods
    // ===========================================================

    private static void removeFromParent(final View pView) {
        // Null views and views without a parent are ignored; the parent is cast to ViewGroup.
        if (pView != null) {
            final ViewGroup parent = (ViewGroup) pView.getParent();

            if (parent != null) {
                parent.removeView(pView);
            }
        }
    }

    /**
     * Declared native and queried on each call rather than cached, so availability can change
     * between calls.
     */
    private static native boolean adsAvailable();

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    public enum MediationBannerNetwork {
        // ===========================================================
        // Elements
        // ===========================================================

        ADMOB(AdmobAdapter.class, mActivityContext.getString(R.string.mediation_banner_admob_id));

        // ===========================================================
        // Fields
        // ===========================================================

        private String mId;
        /**
         * Enum constants are built when the enum is first used, and each reads its id through
         * mActivityContext, so init must have run by then. The setters change the single shared
         * constant for every later reader.
         */
        private Class<?> mNetworkClass;

        // ===========================================================
        // Constructors
        // ===========================================================

        private MediationBannerNetwork(Class<?> pNetworkClass, String pId) {
            this.mNetworkClass = pNetworkClass;
            this.mId = pId;
        }

        public void setId(String pId) {
            this.mId = pId;
        }

        public String getId() {
            return mId;
        }

        public void setNetworkClass(Class<?> pNetworkClass) {
            this.mNetworkClass = pNetworkClass;
        }

        public Class<?> getNetworkClass() {
            return mNetworkClass;
        }
    }

    private enum MediationInterstitialNetwork {
        // ===========================================================
        // Elements
        // ===========================================================

        VUNGLE(VungleInterstitialAdapter.class, mActivityContext.getString(R.string.mediation_interstitial_vungle_id)),
        /**
         * The declaration order sets the fallback order in initInterstitials. Both ids are read
         * through mActivityContext when the enum is first used, so init must come before the first
         * failed interstitial load.
         */
        ADMOB(AdmobInterstitialAdapter.class, mActivityContext.getString(R.string.mediation_interstitial_admob_id));

        // ===========================================================
        // Fields
        // ===========================================================

        private String mId;
        private Class<?> mNetworkClass;

        // ===========================================================
        // Constructors
        // ===========================================================

        private MediationInterstitialNetwork(Class<?> pNetworkClass, String pId) {
            this.mNetworkClass = pNetworkClass;
            this.mId = pId;
        }

        public void setId(String pId) {
            this.mId = pId;
        }

        public String getId() {
            return mId;
        }

        public void setNetworkClass(Class<?> pNetworkClass) {
            this.mNetworkClass = pNetworkClass;
        }

        public Class<?> getNetworkClass() {
            return mNetworkClass;
        }
    }
}
