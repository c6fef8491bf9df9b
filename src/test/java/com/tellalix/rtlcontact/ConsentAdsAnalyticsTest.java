/*
 * Drives MainActivity's menu tabs through AppHarness and checks what follows: the consent tab
 * opens a notice while the live tab stays shown, the choice reaches Firebase Analytics, tabs and
 * playback log screen views and media events, and the replay tab requests an in-app review.
 * Results are read from Firebase and Play Core log lines, and a banner reload is seen as a new
 * m_oRequest object on the ad view.
 */
package com.tellalix.rtlcontact;

import static com.tellalix.rtlcontact.AppHarness.analyticsLogged;
import static com.tellalix.rtlcontact.AppHarness.runFor;
import static com.tellalix.rtlcontact.AppHarness.runUntil;
import static com.tellalix.rtlcontact.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stationstub.StationServer;

/** Consent notice, ad slot, analytics and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class ConsentAdsAnalyticsTest
{
    private final AppHarness m_oHarness = new AppHarness();

    @After
    public void stop()
    {
        m_oHarness.stop();
    }

    private static void clickTab(MainActivity oActivity, int nTab)
    {
        // Tab 0 is live, 1 replay and 2 the consent notice, as the tests below use them.
        oActivity.m_oMenuView.m_aButtons.get(nTab).getButton().performClick();
    }

    @Test
    public void rgpdTabShowsTheNoticeAndTheChoiceReachesAnalyticsAndAds() throws Exception
    {
        MainActivity oActivity = m_oHarness.start();
        // The banner AdManager placed as the first child of the ad slot.
        AdManagerAdView oAdView = (AdManagerAdView) ((ViewGroup) oActivity.findViewById(R.id.AdView)).getChildAt(0);
        // Refusing first and then accepting checks that the notice opens again and that both
        // values reach analytics.
        for (boolean bAccept : new boolean[] {false, true}) {
            Object oRequest = oAdView.m_oRequest;
            clickTab(oActivity, 2);
            AlertDialog oNotice = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(oNotice.isShowing());
            // The consent tab does not become active: the live tab and its fragment stay.
            assertTrue(oActivity.m_oMenuView.m_aButtons.get(0).m_bActive);
            assertTrue(LiveFragment.oInstance.isAdded() && !LiveFragment.oInstance.isDetached());
            // Opening the notice already loads a new ad.
            assertNotSame(oRequest, oAdView.m_oRequest);

            oRequest = oAdView.m_oRequest;
            oNotice.getButton(bAccept ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            // Waits for Firebase's log of the collection switch with the chosen value.
            runUntil(() -> analyticsLogged("Setting app measurement enabled (FE): " + bAccept));
            assertNotSame(oRequest, oAdView.m_oRequest);
        }
    }

    @Test
    public void rgpdTabBeforeTheConsentSdkIsReadyOnlyLogs() throws Exception
    {
        m_oHarness.prepare(new StationServer());
        // Only created, not launched through the harness, so the tab is clicked before the app has
        // loaded; no dialog may appear.
        MainActivity oActivity = Robolectric.buildActivity(MainActivity.class).create().get();
        clickTab(oActivity, 2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(oActivity.m_oMenuView.m_aButtons.get(0).m_bActive);
    }

    @Test
    public void tabsReportScreenViewsAndPlaybackReportsMediaEvents() throws Exception
    {
        MainActivity oActivity = m_oHarness.start();
        AdManagerAdView oAdView = (AdManagerAdView) ((ViewGroup) oActivity.findViewById(R.id.AdView)).getChildAt(0);
        Object oRequest = oAdView.m_oRequest;
        clickTab(oActivity, 1);
        waitFor(() -> analyticsLogged("Logging screen view with name, class: replay/dernierement"));
        // Switching tabs also loads a new ad.
        assertNotSame(oRequest, oAdView.m_oRequest);
        clickTab(oActivity, 0);
        waitFor(() -> analyticsLogged("Logging screen view with name, class: live/homepage"));

        MediaPlayerService oService = m_oHarness.m_oService.get();
        // Plays the main radio, pauses it, then switches to webradio 1; the main radio's events
        // are awaited in turn, then the play of Hits.
        oActivity.PlayPause();
        runUntil(oService::IsPlaying);
        oActivity.PlayPause();
        oActivity.playRadio(ConfigManager.oInstance.m_oConfigWebradios.getRadioById(1));
        for (String sEvent : new String[] {"name=media_play", "name=media_pause", "name=media_stop"})
            runUntil(() -> analyticsLogged(sEvent, "media_name=live - Main Station"));
        runUntil(() -> analyticsLogged("name=media_play", "media_name=live - Hits"));
    }

    @Test
    public void replayTabAsksForTheRatingFlowAndOpensWithoutThePlayStore() throws Exception
    {
        MainActivity oActivity = m_oHarness.start();
        clickTab(oActivity, 1);
        // Gives the review request 500 ms of looper time to be logged.
        runFor(500);
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(oItem -> oItem.msg.contains("requestInAppReview")));
        assertTrue(ReplayFragment.oInstance.isAdded() && !ReplayFragment.oInstance.isDetached());
        // The replay page shows and the live page is hidden, whatever the review request returns.
        assertEquals(View.VISIBLE, ReplayFragment.oInstance.getView().getVisibility());
        assertFalse(LiveFragment.oInstance.isVisible());
    }
}
