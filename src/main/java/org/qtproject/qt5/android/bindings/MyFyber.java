/*
 * Integrates the FairBid ad mediation SDK into a Qt Android activity. It starts the SDK once
 * consent allows, requests and shows interstitial and rewarded ads, and hosts a banner in a
 * FrameLayout laid over the window's root view. All state is static and shared, and nearly every
 * step is posted through MyQtActivity.m_instance.runOnUiThread, so that activity must exist before
 * any method here is called. initAds builds the instance, and its constructor starts the SDK,
 * creates the interstitial and creates the banner if Qt already asked for one; rewarded ads are
 * created lazily on their first request. SDK callbacks update the received flags and report to Qt
 * through updateQtAdStatus and app properties, while banner placement sent from Qt is stored and
 * then applied by positionFyberBannerAd.
 */
package org.qtproject.qt5.android.bindings;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.Banner;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.ads.banner.BannerOptions;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;
import com.fyber.fairbid.ads.mediation.MediatedNetwork;
import com.fyber.fairbid.ads.mediation.MediationStartedListener;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.user.UserInfo;

public class MyFyber
{
    /**
     * Refreshed by setUpMetrics, which isPortrait calls on every use, so readers after an
     * isPortrait call see the current orientation.
     */
    public static DisplayMetrics outMetrics;
    public static Display display;

    /**
     * True when the long side divided by the short side exceeds 16:9; for example 2400x1080 gives
     * 2.22, which is above 1.78.
     */
    public static boolean isDeviceWithRoundedCorners = false;

    /**
     * Only used as a mute switch: any value below 0.01 mutes SDK audio and anything else unmutes
     * it.
     */
    public static float myVolume = 0.5f;
    /**
     * Created once by initAds; the ad listeners call adRevenuePaid on it, so it must exist before
     * any ad is shown.
     */
    public static MyFyber m_instance = null;

    /**
     * Last banner placement requested from Qt, in pixels. The defaults describe a 320x50 area at
     * negative coordinates with showing off. showFyberBannerAd overwrites these values, and onLoad
     * replays them.
     */
    private static float bannerX = -320;
    private static float bannerY = -50;
    private static float bannerWidth = 320;
    private static float bannerHeight = 50;
    private static boolean doShowBannerAd = false;
    /**
     * False until the first banner onLoad attaches the container to the root view; later loads
     * take the hide-and-restore path instead of adding it again.
     */
    private static boolean wasAdBannerAddedToLayout = false;

    /**
     * Banner size derived from the screen by setUpMetrics; used for the height-to-width ratio sent
     * to Qt and as the width cap when scaling.
     */
    public static int finalAdWidth = 320;
    public static int finalAdHeight = 50;

    /**
     * Failure counters for retry backoff; the interstitial counter is checked against
     * allowedRetries and reset on a successful load.
     */
    private static int mInterstitialAdRetries = 0;
    private static int mRewardedAdRetries = 0;
    private static int mBannerViewRetries = 0;
    private static int allowedRetries = 3;

    /**
     * Container the SDK renders the banner into. It is null before createAdBanner and after
     * aboutToQuit, which is why the banner paths check it before use.
     */
    public static FrameLayout bannerView;
    /**
     * The window's root decor view, captured in createAdBanner; the banner container is added to
     * and removed from it.
     */
    private static ViewGroup viewGroup;

    /**
     * Set by callbacks and loaders so Qt-side code can tell what is ready; wasFyberInitialized
     * gates banner creation in requestFyberBanner.
     */
    public static boolean wasFyberInitialized = false;
    public static boolean wasFyberInterstitialReceived = false;
    public static boolean wasFyberRewardedReceived = false;
    public static boolean wasFyberBannerReceived = false;

    /**
     * Non-null once created; showFyberInterstitial and requestFyberRewarded use these to tell
     * whether setup has already happened.
     */
    private static RewardedListener fyberRewardedAdListener = null;
    private static InterstitialListener fyberInterstitialListener = null;

    /**
     * Asks MyCMP for consent when consent checking is on and not yet given. The instance is built
     * only when the check is off or the flag is set; if the flag is still false, nothing happens
     * and initAds must be called again later.
     */
    public static void initAds()
    {
        if (MyConstants.DO_CHECK_FOR_CONSENT && !MyCMP.doInitAds_ConsentGiven)
        {
            MyCMP.getConsent();
        }

        // The flag is read again here, so a getConsent that sets it before returning lets the
        // instance be created in the same call.
        if (!MyConstants.DO_CHECK_FOR_CONSENT || MyCMP.doInitAds_ConsentGiven)
        {
            if (m_instance == null)
                m_instance = new MyFyber();
        }
    }

    /**
     * Derives the banner size from the short screen side so the result does not depend on
     * rotation. On a 1080x2400 phone: width max(320,1080)=1080, height 1080*0.15625=168.75, which
     * truncates to 168. A 1600-wide tablet uses 0.125, giving 200. The phone ratio 0.15625 equals
     * 50/320, and the floors keep at least 320x50.
     */
    public static void setUpMetrics()
    {
        display = MyQtActivity.m_instance.getWindowManager().getDefaultDisplay();
        outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int minWidth = Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
        float screenRatio = (float) Math.max(outMetrics.widthPixels, outMetrics.heightPixels) / Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
        isDeviceWithRoundedCorners = screenRatio > (16.0f / 9.0f);

        finalAdWidth = Math.max(320, minWidth);
        float fRatio = MyQtActivity.isTablet()?0.125f:0.15625f;
        finalAdHeight = Math.max(50, (int)(finalAdWidth*fRatio));
    }

    /**
     * Refreshes the metrics before comparing, so the answer tracks the current rotation; a square
     * screen counts as not portrait.
     */
    public static boolean isPortrait()
    {
        setUpMetrics();
        return outMetrics.heightPixels>outMetrics.widthPixels;
    }

    /**
     * Runs its setup on the UI thread in a fixed order: metrics, consent, mute state, SDK start,
     * interstitial, then the optional banner. wasFyberInitialized is set last, so
     * requestFyberBanner calls that arrive earlier only record the request, and the banner is
     * created here instead.
     */
    public MyFyber()
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                setUpMetrics();
                // Called from inside a UI-thread runnable, so the runOnUiThread inside setConsent
                // runs at once and consent is recorded before FairBid starts.
                setConsent(true);
                MediationStartedListener mediationStartedListener = new MediationStartedListener() {
                    @Override
                    public void onNetworkStarted(MediatedNetwork mediatedNetwork) {
                        Log.d("Dominoes: Android", String.format("onNetworkStarted (%s,%s)", mediatedNetwork.getName(), mediatedNetwork.getVersion() ));
                    }

                    @Override
                    public void onNetworkFailedToStart(MediatedNetwork mediatedNetwork, String message) {
                        Log.d("Dominoes: Android", String.format("onNetworkFailedToStart (%s,%s,%s)", mediatedNetwork.getName(), mediatedNetwork.getVersion(), message));
                    }
                };

                //To Mute
                FairBid.Settings.setMuted(myVolume < 0.01f);
                // With auto-requesting disabled, the SDK fetches nothing on its own; every fetch
                // comes from loadInterstitial, loadRewarded or Banner.show in this class.
                FairBid.configureForAppId("YOUR_FAIRBID_APP_ID")
                        .enableLogs()
                        .disableAutoRequesting()
                        .withMediationStartedListener(mediationStartedListener)
                        .start(MyQtActivity.m_instance);

                createInterstitial();
                // The banner is created only if Qt asked for it beforehand; otherwise
                // requestFyberBanner creates it later.
                if (MyQtActivity.wasBannerRequested) createAdBanner();
                wasFyberInitialized = true;
            }
        });
    }


    /**
     * Withdraws consent through the same path that grants it.
     */
    public static void revokePersonalizedAdsPermission()
    {
        setConsent(false);
    }

    /**
     * Writes the same value for both GDPR and LGPD consent. Any Throwable from the SDK is caught
     * and dropped without logging, so callers never see a failure.
     */
    public static void setConsent(final boolean allowConsent)
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (allowConsent)
                    {
                        UserInfo.setGdprConsent(true, MyQtActivity.m_instance);
                        UserInfo.setLgpdConsent(true, MyQtActivity.m_instance);
                    }
                    else
                    {
                        UserInfo.setGdprConsent(false, MyQtActivity.m_instance);
                        UserInfo.setLgpdConsent(false, MyQtActivity.m_instance);
                    }
                }
                catch (Throwable t)
                {
                }
            }
        });
    }

    /**
     * Logs each shown ad as a Firebase "ad_impression" event carrying its net payout. It does
     * nothing when analytics is not yet set up and is called from onShow of all three ad kinds.
     */
    public void adRevenuePaid(ImpressionData impressionData)
    {
        Log.d("Dominoes: Android", "adRevenuePaid "+impressionData.toString());
        if (MyAnalytics.m_instance != null && MyAnalytics.mFirebaseAnalytics != null)
        {
            Bundle params = new Bundle();
            params.putString("ad_platform", "Fyber_FairBid");
            params.putString("ad_source", impressionData.getDemandSource()); // demand network
            // The format name is picked by indexing with the placement type's internal code: 0
            // gives BANNER, 1 INTERSTITIAL and 2 REWARDED.
            String types[] = {"BANNER","INTERSTITIAL","REWARDED"};
            params.putString("ad_format", types[impressionData.getPlacementType().getInternalCode()]);
            params.putString("ad_unit_name", impressionData.getNetworkInstanceId()); // the placement ID from the network
            params.putDouble("value", impressionData.getNetPayout());
            params.putString("currency", impressionData.getCurrency());
            MyAnalytics.mFirebaseAnalytics.logEvent("ad_impression", params);
        }
    }

    /**
     * Builds the interstitial listener, registers it, then requests the first ad. The listener is
     * registered before the request so the first onAvailable or onUnavailable reaches it.
     */
    public static void createInterstitial()
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                fyberInterstitialListener = new InterstitialListener()
                {
                    @Override
                    public void onAvailable(String placementId)
                    {
                        Log.d("Dominoes: Android", "onAvailable -> Fyber Interstitial");
                        // Resetting the count makes the next failure start the backoff at 60
                        // seconds again.
                        mInterstitialAdRetries = 0;
                        wasFyberInterstitialReceived = true;
                        MyQtActivity.updateQtAdStatus(2);
                    }

                    @Override
                    public void onUnavailable(String placementId)
                    {
                        Log.d("Dominoes: Android", "onUnavailable -> Fyber  Interstitial");
                        wasFyberInterstitialReceived = false;
                        MyQtActivity.updateQtAdStatus(2);

                        // Backoff grows with each consecutive failure: 60 s, 120 s, then 180 s.
                        // The fourth failure exceeds allowedRetries (3) and schedules nothing more
                        // until an onAvailable resets the counter.
                        mInterstitialAdRetries++;
                        if (mInterstitialAdRetries > allowedRetries) return;
                        int delay = 60000 * mInterstitialAdRetries; // retry after 60s, 120s, 180s..
                        // Only onFinish matters. The tick interval is delay minus 5 s, for example
                        // 55 s for a 60 s delay, so at most one empty tick fires.
                        new CountDownTimer(delay, delay - 5000)
                        {
                            public void onTick(long millisUntilFinished)
                            {
                            }

                            public void onFinish()
                            {
                                loadInterstitial();
                            }
                        }.start();
                    }

                    @Override
                    public void onRequestStart(String placementId)
                    {
                        Log.d("Dominoes: Android", "onRequestStart -> Fyber  Interstitial");
                    }

                    @Override
                    public void onShowFailure(String placementId, ImpressionData impressionData)
                    {
                        Log.d("Dominoes: Android", String.format("onShowFailure (%s) -> Fyber  Interstitial", impressionData.getJsonString()));
                        // Restores the focus flag that showFyberInterstitial cleared, then
                        // requests a replacement ad.
                        MyQtActivity.setAppProperty_Bool("appHasFocus", true);
                        loadInterstitial();
                    }

                    @Override
                    public void onShow(String placementId, ImpressionData impressionData)
                    {
                        Log.d("Dominoes: Android", "onShow -> Fyber  Interstitial");
                        m_instance.adRevenuePaid(impressionData);
                    }

                    @Override
                    public void onClick(String placementId)
                    {
                        Log.d("Dominoes: Android", "onAdClicked -> Fyber  Interstitial");
                    }

                    @Override
                    public void onHide(String placementId)
                    {
                        // Posted to the UI thread so the focus property and the next request
                        // happen there. Requesting here keeps an ad ready for the next show.
                        MyQtActivity.m_instance.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Log.d("Dominoes: Android", "onHide -> Fyber  Interstitial");
                                MyQtActivity.setAppProperty_Bool("appHasFocus", true);
                                loadInterstitial();
                            }
                        });
                    }
                };

                Interstitial.setInterstitialListener(fyberInterstitialListener);
                loadInterstitial();
            }
        });
    }

    /**
     * Clears the ready flag and reports it together with the request, so Qt treats the
     * interstitial as not ready until onAvailable sets the flag again.
     */
    public static void loadInterstitial()
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                wasFyberInterstitialReceived = false;
                Interstitial.request("1266391");
                MyQtActivity.updateQtAdStatus(2);
            }
        });
    }

    /**
     * Once the listener exists, shows an ad if one is available and otherwise only logs. Before
     * that, it sets up the SDK and interstitial instead, so the call that triggers setup shows
     * nothing and a later call does the showing.
     */
    public static void showFyberInterstitial()
    {
        if (fyberInterstitialListener != null)
        {
            MyQtActivity.m_instance.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Log.d("Dominoes: Android", "showFyberInterstitialAd");
                    if (Interstitial.isAvailable("1266391"))
                    {
                        // Marks the app as unfocused while the ad covers it; onHide and
                        // onShowFailure set the flag back to true.
                        MyQtActivity.setAppProperty_Bool("appHasFocus", false);
                        Interstitial.show("1266391", MyQtActivity.m_instance);
                    }
                    else
                    {
                        Log.d("Dominoes: Android", "Interstitial ad was not ready to be shown. -> Fyber Interstitial");
                    }
                }
            });
        }
        else
        {
            // The instance is built only if missing, so the SDK starts before the listener is
            // created.
            if (m_instance == null) MyFyber.initAds();

            createInterstitial();
        }
    }

    /**
     * The first call creates the listener, and creation itself issues the request; later calls
     * just request again, so each call results in one request.
     */
    public static void requestFyberRewarded()
    {
        Log.d("Dominoes: Android", "requestFyberRewarded -> Fyber Rewarded");
        if (fyberRewardedAdListener == null)
            createRewarded();
        else
            loadRewarded();
    }

    public static void createRewarded()
    {
        Log.d("Dominoes: Android", "createRewarded -> Fyber Rewarded");
        MyQtActivity.m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Availability changes are only reported to Qt here. Unlike the interstitial, no
                // retry is scheduled, so a new request comes only through requestFyberRewarded.
                fyberRewardedAdListener = new RewardedListener()
                {
                    @Override
                    public void onAvailable(String placementId)
                    {
                        Log.d("Dominoes: Android", "onAvailable -> Fyber Rewarded");
                        mRewardedAdRetries = 0;
                        wasFyberRewardedReceived = true;
                        MyQtActivity.updateQtAdStatus(3);
                    }

                    @Override
                    public void onUnavailable(String placementId)
                    {
                        Log.d("Dominoes: Android", "onUnavailable -> Fyber  Rewarded");
                        wasFyberRewardedReceived = false;
                        MyQtActivity.updateQtAdStatus(3);
                    }

                    @Override
                    public void onShowFailure(String placementId, ImpressionData impressionData)
                    {
                        Log.d("Dominoes: Android", String.format("onShowFailure (%s) -> Fyber  Rewarded", impressionData.toString()));
                        wasFyberRewardedReceived = false;
                        MyQtActivity.updateQtAdStatus(3);
                    }

                    @Override
                    public void onShow(String placementId, ImpressionData impressionData)
                    {
                        Log.d("Dominoes: Android", "onShow -> Fyber Rewarded");
                        m_instance.adRevenuePaid(impressionData);
                    }

                    @Override
                    public void onClick(String placementId)
                    {
                        // A click takes the user away from the app, so focus is cleared on the UI
                        // thread.
                        MyQtActivity.m_instance.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Log.d("Dominoes: Android", "onAdClicked -> Fyber Rewarded");
                                MyQtActivity.setAppProperty_Bool("appHasFocus", false);
                            }
                        });
                    }

                    @Override
                    public void onHide(String placementId)
                    {
                        // After the ad closes it has been used up: the flag goes false and Qt is
                        // told, but no new ad is requested here.
                        MyQtActivity.m_instance.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Log.d("Dominoes: Android", "onAdHidden -> Fyber Rewarded");
                                MyQtActivity.setAppProperty_Bool("appHasFocus", true);
                                wasFyberRewardedReceived = false;
                                MyQtActivity.updateQtAdStatus(3);
                            }
                        });
                    }

                    @Override
                    public void onRequestStart(String placementId)
                    {
                        Log.d("Dominoes: Android", "onRequestStart -> Fyber Rewarded");
                    }

                    @Override
                    public void onCompletion(String placement, final boolean userRewarded)
                    {
                        // The reward is granted only when the SDK reports userRewarded true; a
                        // skipped ad completes without calling setAdRewardedCompleted.
                        MyQtActivity.m_instance.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Log.d("Dominoes: Android", String.format("onCompletion (%s) -> Fyber  Rewarded", userRewarded));
                                if (userRewarded)
                                    MyQtActivity.setAdRewardedCompleted();
                            }
                        });
                    }
                };
                Rewarded.setRewardedListener(fyberRewardedAdListener);

                loadRewarded();
            }
        });
    }

    /**
     * Requests a rewarded ad and reports not-ready until onAvailable arrives.
     */
    public static void loadRewarded()
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Rewarded.request("");
                wasFyberRewardedReceived = false;
                MyQtActivity.updateQtAdStatus(3);
            }
        });
    }

    /**
     * Shows an ad only when one is available; otherwise it logs and requests nothing, leaving
     * reloading to requestFyberRewarded.
     */
    public static void showFyberRewarded()
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("Dominoes: Android", "showFyberRewarded");
                if (Rewarded.isAvailable(""))
                {
                    MyQtActivity.setAppProperty_Bool("appHasFocus", false);
                    Rewarded.show("", MyQtActivity.m_instance);
                }
                else
                {
                    Log.d("Dominoes: Android", "Rewarded ad was not ready to be shown. -> Fyber Rewarded");
                }
            }
        });
    }


    /**
     * The volume is stored before posting, so both this runnable and a later SDK start read the
     * new value. Only muting is applied: 0.005 mutes, while 0.5 and 1.0 both just unmute.
     */
    public static void setFyberAdVolume(final float volume)
    {
        myVolume = volume;
        MyQtActivity.m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    FairBid.Settings.setMuted(myVolume < 0.01f);
                    Log.d("Dominoes: Android", "Fyber-> setAppVolume: " + myVolume);
                }
                catch (Throwable t)
                {
                    Log.d("Dominoes: Android", "Fyber-> Failed to setFyberAdVolume ", t);
                }
            }
        });
    }

    /**
     * Records the request in every case. The banner is built only after the SDK started and while
     * no container exists; before that, the constructor reads wasBannerRequested and builds it.
     */
    public static void requestFyberBanner()
    {
        MyQtActivity.wasBannerRequested = true;
        if (bannerView == null && wasFyberInitialized) createAdBanner();
    }

    /**
     * Name of the network that rendered the latest banner, updated on each onShow.
     */
    public static String bannerRenderingSdk = "";

    /**
     * Builds the container, asks the SDK to render into it, registers the listener, captures the
     * root view and a layout hook, then resets the ready state. The container is attached to the
     * root view only later, in onLoad.
     */
    public static void createAdBanner()
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                bannerView = new FrameLayout(MyQtActivity.m_instance);
                // Clipping is off so scaled or offset banner content is not cut at the container's
                // edges; blocking descendant focus keeps the banner from taking focus.
                bannerView.setClipChildren(false);
                bannerView.setClipToPadding(false);
                bannerView.setPaddingRelative(0, 0, 0, 0);
                bannerView.setDescendantFocusability(FrameLayout.FOCUS_BLOCK_DESCENDANTS);

                // On a portrait tablet the container gets a fixed size scaled by max(1.1,
                // density/1.75). Density 2.0 gives 1.143, so 320x50 becomes 365x57; density 1.5
                // gives 0.857, raised to 1.1, for 352x55. Other cases wrap the content.
                if (isPortrait()  && MyQtActivity.isTablet())
                {
                    bannerView.setLayoutParams(
                            new ViewGroup.LayoutParams((int)(bannerWidth*Math.max(1.1f, outMetrics.density/1.75f)),(int)(bannerHeight*Math.max(1.1f, outMetrics.density/1.75f))));
                }
                else
                {
                    bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                // Adaptive sizing is used in the same case that gets the fixed-size container
                // above.
                BannerOptions bannerOptions = new BannerOptions()
                        .placeInContainer(bannerView)
                        .setAdaptive(isPortrait()  && MyQtActivity.isTablet());

                Banner.show("1266392", bannerOptions, MyQtActivity.m_instance);
                Banner.setBannerListener(new BannerListener()
                {
                    @Override
                    public void onShow(String placementId, ImpressionData impressionData)
                    {
                        bannerRenderingSdk = impressionData.getRenderingSdk();
                        Log.d("Dominoes: Android", "onAdDisplayed -> Fyber Banner "+impressionData.getRenderingSdk());
                        m_instance.adRevenuePaid(impressionData);
                        // Each displayed banner re-applies the stored placement, since the
                        // rendered size may have changed.
                        positionFyberBannerAd();
                    }

                    @Override
                    public void onError(String placementId, BannerError bannerError)
                    {
                        // A failed banner is only reported as not ready; no retry is scheduled
                        // here.
                        wasFyberBannerReceived = false;
                        MyQtActivity.updateQtAdStatus(1);

                        Log.d("Dominoes: Android", String.format("onAdDisplayFailed (%s) -> Fyber  Banner", bannerError.getErrorMessage()));
                    }

                    @Override
                    public void onClick(String placementId)
                    {
                        Log.d("Dominoes: Android", "onAdClicked -> Fyber Banner");
                    }

                    @Override
                    public void onLoad(String placementId) {
                        MyQtActivity.m_instance.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Sends Qt the derived aspect ratio; for the 1080x168 phone
                                // example, 168/1080 is about 0.156.
                                float fHeightWidthRatio = (float) finalAdHeight / finalAdWidth;
                                MyQtActivity.setAppProperty_Float("onlineBanner_HtoW_Ratio", fHeightWidthRatio);

                                Log.d("Dominoes: Android", String.format("Screen Size { Width: %d, Height: %d, Density: %f} AdSize { finalAdWidth: %d, finalAdHeight: %d, Width: %d, Height: %d, H/W:%f}",
                                        outMetrics.widthPixels, outMetrics.heightPixels, outMetrics.density, finalAdWidth, finalAdHeight, finalAdWidth, finalAdHeight, fHeightWidthRatio));

                                Log.d("Dominoes: Android", "onAdLoaded -> Fyber Banner");
                                mBannerViewRetries = 0;
                                wasFyberBannerReceived = true;
                                MyQtActivity.updateQtAdStatus(1);

                                // On a reload while already attached, two timers first hide the
                                // banner after about 10 ms, then restore the placement after about
                                // 105 ms.
                                if (wasAdBannerAddedToLayout)
                                {
                                    // Hide briefly, then restore the last requested placement
                                    final boolean lastShowBannerAd = doShowBannerAd;
                                    // The values are copied because the hide call below overwrites
                                    // the static placement with the defaults; without the copies,
                                    // the restore would reapply the hidden state.
                                    final float lastBannerX = bannerX;
                                    final float lastBannerY = bannerY;
                                    final float lastBannerWidth = bannerWidth;
                                    final float lastBannerHeight = bannerHeight;

                                    new CountDownTimer(10, 5)
                                    {
                                        public void onTick(long millisUntilFinished)
                                        {
                                        }

                                        public void onFinish()
                                        {
                                            showFyberBannerAd(false, -320, -50, 320, 50);
                                        }
                                    }.start();

                                    new CountDownTimer(105, 95)
                                    {
                                        public void onTick(long millisUntilFinished)
                                        {
                                        }

                                        public void onFinish()
                                        {
                                            showFyberBannerAd(lastShowBannerAd, lastBannerX, lastBannerY, lastBannerWidth, lastBannerHeight);
                                        }
                                    }.start();
                                    // Returning skips addView; adding a view that already has a
                                    // parent throws IllegalStateException.
                                    return;
                                }

                                // The first load attaches the container and applies whatever
                                // placement Qt sent before the ad arrived.
                                wasAdBannerAddedToLayout = true;
                                if (viewGroup != null)
                                {
                                    viewGroup.addView(bannerView);
                                }
                                showFyberBannerAd(doShowBannerAd, bannerX, bannerY, bannerWidth, bannerHeight);
                            }
                        });
                    }
                    @Override
                    public void onRequestStart(String placementId) {
                    }
                });

                // If the root view is not a ViewGroup, viewGroup stays unset and the container is
                // never attached to it.
                View view = MyQtActivity.m_instance.getWindow().getDecorView().getRootView();
                if (view instanceof ViewGroup)
                {
                    viewGroup = (ViewGroup) view;

                    // Re-positions after every layout pass, so scaling uses the measured banner
                    // size once the SDK has filled the container.
                    bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {
                            if (bannerView != null)
                            {
                                Log.d("Dominoes: Android", "-- Fyber -- BANNER SIZE ----- Height: " + finalAdHeight + " Width:" + finalAdWidth);
                                positionFyberBannerAd();
                            }
                        }
                    });
                }
                // Only resets the ready flag and status; the actual fetch was started by
                // Banner.show above.
                loadAdBanner();
            }
        });
    }

    public static void loadAdBanner()
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (bannerView == null) return;
                wasFyberBannerReceived = false;
                MyQtActivity.updateQtAdStatus(1);
            }
        });
    }

    /**
     * Stores the placement even when hiding, so onLoad can replay it later; it does nothing while
     * no container exists. When showing, the two posted runnables run in order, detaching the
     * container and then re-adding it.
     */
    public static void showFyberBannerAd(final boolean doShowBannerAd, final float bannerX, final float bannerY, final float bannerWidth, final float bannerHeight)
    {
        Log.d("Dominoes: Android", "Fyber - Positioning Ad( " + bannerX + "," + bannerY + ") - (" + bannerWidth + "," + bannerHeight + ")");
        if (bannerView != null)
        {
            MyFyber.doShowBannerAd = doShowBannerAd;
            MyFyber.bannerX = bannerX;
            MyFyber.bannerY = bannerY;
            MyFyber.bannerWidth = bannerWidth;
            MyFyber.bannerHeight = bannerHeight;

            if (doShowBannerAd)
            {
                MyQtActivity.m_instance.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (bannerView != null && viewGroup != null)
                            if (viewGroup.indexOfChild(bannerView) >= 0) viewGroup.removeView(bannerView);
                    }
                });

                // addView appends the container as the root view's last child, so it is drawn
                // above the other children; afterwards the placement is applied.
                MyQtActivity.m_instance.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (bannerView != null)
                        {
                            if (viewGroup != null)
                                if (viewGroup.indexOfChild(bannerView) < 0) viewGroup.addView(bannerView);

                            positionFyberBannerAd();
                        }
                    }
                });
            }
            else
            {
                // Hiding needs no re-attach; the positioning step takes its hide branch.
                positionFyberBannerAd();
            }
        }
    }

    /**
     * Scales and offsets the container to fit the requested area, never enlarging it, and reports
     * the scale to Qt.
     */
    private static void positionFyberBannerAd()
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (bannerView != null)
                {
                    // With the pivot at the top-left corner, scaling leaves that corner where the
                    // translation puts it.
                    bannerView.setPivotX(0.0f);
                    bannerView.setPivotY(0.0f);
                }

                if (bannerView != null)
                {
                    if (doShowBannerAd)
                    {
                        if (isPortrait() && MyQtActivity.isTablet())
                        {
                            bannerView.getLayoutParams().width = (int)(bannerWidth*Math.max(1.1f, outMetrics.density/1.75f));
                            bannerView.getLayoutParams().height = (int)(bannerHeight*Math.max(1.1f, outMetrics.density/1.75f));
                        }
                        else
                        {
                            bannerView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            bannerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }

                        float myScale = 1.0f;
                        // Scale is min(1, min(bannerWidth, finalAdWidth)/viewWidth,
                        // bannerHeight/viewHeight). For a 640x100 area and a 1080x168 view:
                        // 640/1080=0.593 and 100/168=0.595, so 0.593. Before layout the view size
                        // is 0, and float division gives infinity, so the min keeps the scale at
                        // 1.
                        myScale =  Math.min(myScale, Math.min(myScale * (Math.min(bannerWidth, finalAdWidth) / bannerView.getWidth()), (myScale * bannerHeight / bannerView.getHeight()) ));

                        Log.d("Dominoes: Android", "bannerView.getWidth():"+bannerView.getWidth() + " bannerView.getHeight():"+bannerView.getHeight() );
                        Log.d("Dominoes: Android", "MyFyber.bannerWidth:"+MyFyber.bannerWidth + " MyFyber.bannerHeight:"+MyFyber.bannerHeight );
                        Log.d("Dominoes: Android", "myScale:"+myScale);

                        // Reports the rendered size relative to the requested area; in the
                        // example, 1080*0.593/640 is about 1.0 wide and 168*0.593/100 is about 1.0
                        // high.
                        MyQtActivity.setAppProperty_Float("onlineBanner_W_Scale", (bannerView.getWidth())*(myScale) / MyFyber.bannerWidth);
                        MyQtActivity.setAppProperty_Float("onlineBanner_H_Scale", bannerView.getHeight() *(myScale) / MyFyber.bannerHeight);

                        bannerView.setScaleX(myScale);
                        bannerView.setScaleY(myScale);

                        // Center the scaled banner inside the requested area
                        bannerView.setTranslationX(bannerX + Math.max(0.0f, (bannerWidth - ((bannerView.getWidth()*myScale)))/2));
                        bannerView.setTranslationY(bannerY + Math.max(0.0f, (bannerHeight - ( (bannerView.getHeight() * myScale) ))/2));



                        bannerView.setVisibility(View.VISIBLE);
                        bannerView.invalidate();


                        // Each visible pass calls Banner.show again with the same container,
                        // pairing with Banner.hide in the branch below.
                        BannerOptions bannerOptions = new BannerOptions()
                                .placeInContainer(bannerView)
                                .setAdaptive(isPortrait() && MyQtActivity.isTablet());

                        Banner.show("1266392", bannerOptions, MyQtActivity.m_instance);
                    }
                    else if (bannerView.getVisibility() != View.INVISIBLE)
                    {
                        Banner.hide("1266392");
                        bannerView.setVisibility(View.INVISIBLE);
                        Log.d("Dominoes: Android", "Banner.hide -> Fyber Banner");
                    }
                }
            }
        });
    }

    /**
     * Detaches the container, destroys the SDK banner and nulls the container, after which the
     * banner methods see null and do nothing.
     */
    public static void aboutToQuit()
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (bannerView != null)
                {
                    bannerView.setVisibility(View.INVISIBLE);
                    bannerView.invalidate();
                    if (viewGroup != null)
                        if (viewGroup.indexOfChild(bannerView) >= 0)
                        {
                            viewGroup.removeView(bannerView);
                            viewGroup.invalidate();
                        }
                    Banner.destroy("1266392");
                    bannerView = null;
                    Log.d("Dominoes: Android", "MyFyber.bannerView.destroy() - DONE ");
                }

            }
        });
    }

    /**
     * Grants consent through the same path used at startup.
     */
    public static void requestPersonalizedAdsPermission()
    {
        setConsent(true);
    }

    public static void onPause()
    {

    }

    public static void onResume()
    {

    }

    public static void onStop()
    {
    }
}
