package com.tellalix.rtlcontact;

import static com.tellalix.rtlcontact.AppHarness.text;
import static com.tellalix.rtlcontact.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stationstub.StationServer;

/** app://radio/<id> and app://replay/<id> links, delivered as VIEW intents. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest
{
    private final AppHarness m_oHarness = new AppHarness();

    @After
    public void stop()
    {
        m_oHarness.stop();
    }

    /** Opens the link as the system does: the activity that the manifest registers for it. */
    private static Airship open(String sLink) throws Exception
    {
        Intent oIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sLink));
        // Resolving the intent through the package manager, instead of naming the class, proves
        // that the manifest's intent filter routes the link to Airship.
        String sReceiver = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(oIntent, 0).activityInfo.name;
        assertEquals(Airship.class.getName(), sReceiver);
        // Only create() runs, and the next line requires Airship to have finished itself by then,
        // so no start or resume is needed.
        Airship oAirship = Robolectric.buildActivity(Airship.class, oIntent).create().get();
        assertTrue(oAirship.isFinishing());
        return oAirship;
    }

    private void assertPlaysWebradio(MainActivity oActivity, int nId)
    {
        // The expected radio comes from the loaded webradio list, so assertSame checks that the
        // activity holds that very object.
        Radio oRadio = ConfigManager.oInstance.m_oConfigWebradios.getRadioById(nId);
        assertSame(oRadio, oActivity.m_oRadio);
        assertEquals(oRadio.m_sName, text(oActivity, R.id.idNowPlayingText));
        // Only the prefix up to "?" is compared, because the stream URL carries query parameters
        // such as the listener id after it.
        assertTrue(m_oHarness.m_oService.get().m_sStreamUrl.startsWith(m_oHarness.m_oServer.m_sBase + "/audio/webradio.wav?"));
    }

    @Test
    public void radioLinkWhileRunningPlaysThatWebradio() throws Exception
    {
        MainActivity oActivity = m_oHarness.start();
        // No wait follows the link, so it has taken effect in the running activity by the time
        // open returns.
        open("app://radio/3");
        assertPlaysWebradio(oActivity, 3);
    }

    @Test
    public void radioLinkBeforeLoadingIsPlayedOnceLoaded() throws Exception
    {
        // Only the server is up and no MainActivity exists, so the intent Airship starts must
        // carry what MainActivity needs to play radio 2 once its lists are loaded.
        m_oHarness.prepare(new StationServer());
        Airship oAirship = open("app://radio/2");
        Intent oStart = shadowOf(oAirship).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), oStart.getComponent().getClassName());
        assertPlaysWebradio(m_oHarness.launch(oStart), 2);
    }

    @Test
    public void replayLinkOpensTheReplayPageOnThatShowsPodcasts() throws Exception
    {
        MainActivity oActivity = m_oHarness.start();
        open("app://replay/12");
        // The show's podcasts arrive asynchronously, so the test waits until the second row holds
        // the expected episode before it reads the header.
        waitFor(() -> ReplayFragment.oInstance.isVisible() && oActivity.m_oPodcastSelector.m_aButtons.size() == 2
                && oActivity.m_oPodcastSelector.m_aButtons.get(1).m_oPodcast.m_sTitle.equals("Le Soir du lundi"));
        assertEquals("Le Soir", text(oActivity, R.id.idCurrentReplayTitle));
        // Menu button 1 is the Replay tab; its active flag shows that the page switch reached the
        // menu as well.
        assertTrue(oActivity.m_oMenuView.m_aButtons.get(1).m_bActive);
    }

    @Test
    public void unknownIdsPlayNothingAndOpenTheReplayPageAsItIs() throws Exception
    {
        MainActivity oActivity = m_oHarness.start();
        Radio oMain = oActivity.m_oRadio;
        // Both bad links are opened before any check, so the assertions below cover the two of
        // them together.
        open("app://radio/99");
        open("app://replay/99");
        waitFor(() -> ReplayFragment.oInstance.isVisible());
        assertSame(oMain, oActivity.m_oRadio);
        // An empty stream URL shows that neither link handed the service a stream.
        assertEquals("", m_oHarness.m_oService.get().m_sStreamUrl);
        assertTrue(oActivity.m_oMenuView.m_aButtons.get(1).m_bActive);
        assertEquals("Dernièrement", text(oActivity, R.id.idCurrentReplayTitle));
        // Nothing may be logged under REPLAY, while each bad id leaves its own DEEPLINK message.
        assertTrue(ShadowLog.getLogsForTag("REPLAY").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("DEEPLINK").stream().anyMatch(oItem -> oItem.msg.equals("invalid radio id")));
        assertTrue(ShadowLog.getLogsForTag("DEEPLINK").stream().anyMatch(oItem -> oItem.msg.equals("invalid replay id")));
    }
}
