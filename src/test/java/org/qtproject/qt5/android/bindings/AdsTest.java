package org.qtproject.qt5.android.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.fyber.FairBid;
import com.fyber.fairbid.user.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Consent and ads, as the game calls MyFyber after the start. */
public class AdsTest extends AppTest
{
    @Test
    public void declinedConsentLeavesTheAdsOffAndAcceptedConsentIsKeptForTheNextStart() throws Exception
    {
        start();
        answerConsent(DialogInterface.BUTTON_NEGATIVE);
        assertNull(MyFyber.m_instance);
        assertFalse(FairBid.hasStarted());

        // The decline stored nothing, so this second start in the same process shows the dialog
        // again.
        start();
        answerConsent(DialogInterface.BUTTON_POSITIVE);
        assertTrue(FairBid.hasStarted());

        // newProcess resets the statics as a relaunch would, but the stored acceptance survives in
        // the preferences. ShadowDialog.reset drops the earlier dialog, so a null latest dialog
        // proves none was shown.
        newProcess();
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(MyFyber.m_instance);
        assertTrue(FairBid.hasStarted());
    }

    @Test
    public void personalizedAdsPermissionSetsTheUserConsent()
    {
        startWithAds();

        MyFyber.revokePersonalizedAdsPermission();
        assertFalse(UserInfo.getGdprConsent());
        assertFalse(UserInfo.getLgpdConsent());

        MyFyber.requestPersonalizedAdsPermission();
        assertTrue(UserInfo.getGdprConsent());
        assertTrue(UserInfo.getLgpdConsent());
    }

    @Test
    public void interstitialIsToldShownAndRequestedAgain()
    {
        startWithAds();
        assertTrue(MyFyber.wasFyberInterstitialReceived);
        assertTrue(received("updateQtAdStatus(2)"));

        MyFyber.showFyberInterstitial();
        MyFyber.showFyberInterstitial();
        assertEquals(1, timesReceived("setAppProperty_Bool(appHasFocus,false)"));

        // idle runs the first show's onShow and onHide. After them, focus is given back, and the
        // received flag is true again because a new request was filled.
        idle();
        assertTrue(received("setAppProperty_Bool(appHasFocus,true)"));
        assertTrue(MyFyber.wasFyberInterstitialReceived);
    }

    @Test
    public void rewardedViewReachesTheGame()
    {
        startWithAds();
        MyFyber.showFyberRewarded();
        idle();
        assertFalse(received("setAppProperty_Bool(appHasFocus,false)"));

        MyFyber.requestFyberRewarded();
        idle();
        assertTrue(MyFyber.wasFyberRewardedReceived);

        MyFyber.showFyberRewarded();
        idle();
        assertTrue(received("setAdRewardedCompleted()"));
        assertFalse(MyFyber.wasFyberRewardedReceived);
        // The last recorded call must be the rewarded status update (type 3), so it comes after
        // the reward is reported.
        assertEquals("updateQtAdStatus(3)", ShadowMyQtActivity.received.get(ShadowMyQtActivity.received.size() - 1));
    }

    @Test
    public void bannerAskedForBeforeTheStartIsPlacedScaledHiddenAndRemoved()
    {
        start();
        // The SDK has not started yet, so the request only leaves MyQtActivity.wasBannerRequested
        // set, and no view exists until consent is accepted.
        MyFyber.requestFyberBanner();
        assertNull(MyFyber.bannerView);
        answerConsent(DialogInterface.BUTTON_POSITIVE);

        FrameLayout banner = MyFyber.bannerView;
        assertSame(activity.getWindow().getDecorView(), banner.getParent());
        // 0.15625 is 50 / 320, the standard banner's height over its width.
        assertTrue(received("setAppProperty_Float(onlineBanner_HtoW_Ratio,0.15625)"));

        // For a 160 by 50 slot, the expected 0.5 horizontal scale is 160 over the standard 320
        // width.
        MyFyber.showFyberBannerAd(true, 0, 0, 160, 50);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(0.5f, banner.getScaleX(), 0.001f);
        assertEquals(12.5f, banner.getTranslationY(), 0.001f);
        assertTrue(received("setAppProperty_Float(onlineBanner_W_Scale,1.0)"));
        assertTrue(received("setAppProperty_Float(onlineBanner_H_Scale,0.5)"));

        MyFyber.showFyberBannerAd(false, 0, 0, 160, 50);
        idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());

        // aboutToQuit must both detach the view from the decor view and drop MyFyber's reference
        // to it.
        MyFyber.aboutToQuit();
        assertNull(banner.getParent());
        assertNull(MyFyber.bannerView);
    }

    @Test
    public void adVolumeMutesBelowOneHundredth()
    {
        startWithAds();
        MyFyber.setFyberAdVolume(0f);
        assertTrue(FairBid.Settings.isMuted());
        MyFyber.setFyberAdVolume(0.5f);
        assertFalse(FairBid.Settings.isMuted());
    }

    @Test
    public void eachShownAdLogsItsRevenue()
    {
        startWithAds();
        MyFyber.requestFyberRewarded();
        MyFyber.requestFyberBanner();
        idle();
        MyFyber.showFyberInterstitial();
        MyFyber.showFyberRewarded();
        idle();

        String events = "";
        // The FirebaseAnalytics events are read back from Robolectric's log under that tag, one
        // line each. (?s) lets .* cross lines, while [^\n]* keeps ad_format on the same event's
        // line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) events += item.msg + "\n";
        for (String format : new String[] {"BANNER", "INTERSTITIAL", "REWARDED"})
            assertTrue(events, events.matches("(?s).*event ad_impression [^\n]*ad_format=" + format + ".*"));
    }

    @Test
    public void unavailableInterstitialIsRetriedThreeTimesAfterGrowingDelays()
    {
        start();
        MyFyber.createInterstitial();
        idle();
        int requests = timesReceived("updateQtAdStatus(2)");

        for (int retry = 1; retry <= 3; retry++)
        {
            // The idles add up, so retry n is due 60 * n seconds after the one before it: 60, 120
            // and 180 s. One second early there are no new updates; on time there are two more
            // type-2 updates.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60 * retry - 1));
            assertEquals(requests, timesReceived("updateQtAdStatus(2)"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(requests += 2, timesReceived("updateQtAdStatus(2)"));
        }
        // After three retries an hour passes with no further request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals(requests, timesReceived("updateQtAdStatus(2)"));
    }

    @Test
    public void bannerSizeFollowsTheShorterSideAndTheKindOfDevice()
    {
        // 400 by 800 dp at xxhdpi (density 3) is 1200 by 2400 px. The width is the shorter side,
        // 1200, and the height is 1200 × 0.15625 = 187.5, truncated to 187.
        RuntimeEnvironment.setQualifiers("w400dp-h800dp-normal-xxhdpi");
        start();
        MyFyber.setUpMetrics();
        assertEquals(1200, MyFyber.finalAdWidth);
        assertEquals(187, MyFyber.finalAdHeight);
        assertTrue(MyFyber.isDeviceWithRoundedCorners);

        // An xlarge 1280 by 800 dp screen at mdpi is 1280 by 800 px, so the width is 800. The
        // expected height of 100 is an eighth of it, not the phone's 0.15625 ratio.
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-xlarge-mdpi");
        start();
        MyFyber.setUpMetrics();
        assertEquals(800, MyFyber.finalAdWidth);
        assertEquals(100, MyFyber.finalAdHeight);
        assertFalse(MyFyber.isDeviceWithRoundedCorners);
    }
}
