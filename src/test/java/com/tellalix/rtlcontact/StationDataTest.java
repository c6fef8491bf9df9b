/*
 * Checks what the app shows from StationServer's data: the radio buttons at start, a cached main
 * config applied before the downloaded one, the retry of a failed main config download, track and
 * guide display on the Live page, choosing a webradio, the playlist page, the Replay page and the
 * id lookups that deep links use. Most tests start the full harness; two build MainActivity step
 * by step to look at its state between lifecycle stages. The helpers read the view tree: radio
 * button names, the bitmap an ImageView shows and the visible texts under a layout, and reflection
 * reaches LiveFragment's private image loaders.
 */
package com.tellalix.rtlcontact;

import static com.tellalix.rtlcontact.AppHarness.runFor;
import static com.tellalix.rtlcontact.AppHarness.text;
import static com.tellalix.rtlcontact.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stationstub.StationServer;

/** Data from the station: start, Live page, playlist, Replay page, deep link ids. */
@RunWith(RobolectricTestRunner.class)
public class StationDataTest
{
    private final AppHarness m_oHarness = new AppHarness();

    @After
    public void stop()
    {
        m_oHarness.stop();
    }

    private static ArrayList<String> radioNames(MainActivity oActivity)
    {
        ArrayList<String> aNames = new ArrayList<>();
        // Names come in the selector's list order.
        for (RadioSelectorButton oButton : oActivity.m_oRadioSelector.m_aButtons)
            aNames.add(oButton.m_oRadio.m_sName);
        return aNames;
    }

    private static Object shownBitmap(MainActivity oActivity, int nId)
    {
        // The casts require an ImageView that shows a BitmapDrawable; returning the raw bitmap
        // lets assertSame compare it with a loader's bitmap by identity.
        return ((BitmapDrawable) ((ImageView) oActivity.findViewById(nId)).getDrawable()).getBitmap();
    }

    @Test
    public void startShowsMainVideoAndWebradioButtons() throws Exception
    {
        MainActivity oActivity = m_oHarness.start();
        // The video radio comes first and the main radio second, ahead of the four webradios.
        assertEquals(Arrays.asList("Video Station", "Main Station", "Hits", "Love", "Dance", "Clips"), radioNames(oActivity));
        // Six child views for six buttons means every button is drawn.
        assertEquals(6, ((LinearLayout) oActivity.findViewById(R.id.idRadioSelectorLayout)).getChildCount());
        assertTrue(oActivity.m_oRadioSelector.GetVision().m_bVideo);
    }

    @Test
    public void cachedMainConfigIsAppliedBeforeTheDownloadedOne() throws Exception
    {
        m_oHarness.prepare(new StationServer());
        // {base} is replaced by the server's address, and live_high becomes cached_high so that
        // the cached copy can be told apart from the downloaded one.
        String sConfig = new String(Files.readAllBytes(Paths.get("stubs/station/data/config_app.json")), StandardCharsets.UTF_8)
                .replace("{base}", m_oHarness.m_oServer.m_sBase).replace("live_high", "cached_high");
        // The config is stored before the activity is built, so create() already finds it.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit().putString("CONFIG_main", sConfig).commit();

        m_oHarness.m_oActivity = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity oActivity = m_oHarness.m_oActivity.get();
        // Only create() has run, and the main radio already carries the cached stream URL.
        assertTrue(oActivity.m_oRadioSelector.GetMainRadio().m_sStreamUrlHigh.endsWith("/audio/cached_high.wav"));

        // The remaining lifecycle steps let the download replace the cached config; the test ends
        // only when loading has finished.
        m_oHarness.m_oActivity.start().postCreate(null).resume().visible();
        waitFor(() -> oActivity.m_oRadioSelector.GetMainRadio().m_sStreamUrlHigh.endsWith("/audio/live_high.wav"));
        waitFor(() -> !MainActivity.isLoading);
    }

    @Test
    public void failedMainConfigDownloadIsRetriedAfterFiveSeconds() throws Exception
    {
        // A copy of the data without config_app.json makes the main config download fail.
        Path oData = Files.createTempDirectory("station");
        try (Stream<Path> aFiles = Files.walk(Paths.get("stubs/station/data"))) {
            // Files.walk lists each directory before its contents, so directories exist before
            // their files are copied; the root maps to oData itself, which REPLACE_EXISTING may
            // replace because it is still empty.
            for (Path oFile : (Iterable<Path>) aFiles::iterator)
                if (!oFile.endsWith("config_app.json"))
                    Files.copy(oFile, oData.resolve(Paths.get("stubs/station/data").relativize(oFile).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        m_oHarness.prepare(new StationServer(oData.toString()));
        m_oHarness.m_oActivity = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity oActivity = m_oHarness.m_oActivity.get();
        ConfigMain oConfigMain = ConfigManager.oInstance.m_oConfigMain;
        waitFor(() -> oConfigMain.m_oUrlLoader.getStatus() == AsyncTask.Status.FINISHED);
        // With the download failed and no cached copy, there is no main radio.
        assertNull(oActivity.m_oRadioSelector.GetMainRadio());
        UrlLoader oFailed = oConfigMain.m_oUrlLoader;

        // The config file is restored before the retry comes due.
        Files.copy(Paths.get("stubs/station/data/config_app.json"), oData.resolve("config_app.json"));
        runFor(4900);
        // At 4900 ms the failed loader is still current, so no retry has started yet.
        assertSame(oFailed, oConfigMain.m_oUrlLoader);
        // Another 200 ms takes the time past 5000 ms, and the retry then loads the main radio.
        runFor(200);
        waitFor(() -> oActivity.m_oRadioSelector.GetMainRadio() != null);
    }

    @Test
    public void mainRadioShowsItsTrackAndTheGuidesShow() throws Exception
    {
        MainActivity oActivity = m_oHarness.start();
        ConfigManager oConfig = ConfigManager.oInstance;
        // The test waits for both the artist text and the guide's image; runFor(100) then lets the
        // image reach its view.
        waitFor(() -> text(oActivity, R.id.idPlayingNowArtist).equals("Main Artist") && oConfig.m_oConfigEpg.m_oImageLoader.m_oBitmap != null);
        runFor(100);
        assertEquals("Main Title", text(oActivity, R.id.idPlayingNowTitle));
        // "09".compareTo("12") is negative, so before noon the expected show is "Le Morning"; "15"
        // compares higher and expects "Le Soir".
        String sShow = new SimpleDateFormat("HH").format(new Date()).compareTo("12") < 0 ? "Le Morning" : "Le Soir";
        assertEquals(sShow, text(oActivity, R.id.idNowPlayingText));
        assertSame(oConfig.m_oConfigEpg.m_oImageLoader.m_oBitmap, shownBitmap(oActivity, R.id.idLiveFragmentImageView));
    }

    @Test
    public void choosingAWebradioPlaysItAndShowsItsTrack() throws Exception
    {
        MainActivity oActivity = m_oHarness.start();
        Radio oLove = ConfigManager.oInstance.m_oConfigWebradios.getRadioById(2);
        // The click goes to the first child of the Love button's card.
        oActivity.m_oRadioSelector.GetButtonFromRadio(oLove).m_oCardView.getChildAt(0).performClick();

        assertSame(oLove, oActivity.m_oRadio);
        assertTrue(m_oHarness.m_oService.get().m_sStreamUrl.startsWith(m_oHarness.m_oServer.m_sBase + "/audio/webradio.wav?"));
        assertEquals("Love", text(oActivity, R.id.idNowPlayingText));
        ConfigPlayNow oPlayNow = ConfigManager.oInstance.m_oConfigPlayNow;
        waitFor(() -> text(oActivity, R.id.idPlayingNowTitle).equals("Love Title") && oPlayNow.m_oImageLoader.m_oBitmap != null);
        runFor(100);
        assertEquals("Love Artist", text(oActivity, R.id.idPlayingNowArtist));
        assertSame(oPlayNow.m_oImageLoader.m_oBitmap, shownBitmap(oActivity, R.id.idPlayingNowCoverImage));

        // A picto still loading when the track's cover comes in does not replace the cover.
        ImageLoader oCover = oPlayNow.m_oImageLoader;
        // With the cover loader hidden during SetCurrentTrack, the Live page starts loading the
        // small picto; restoring it and calling OnCurrentTrackUpdated brings the cover in while
        // the picto still loads.
        oPlayNow.m_oImageLoader = null;
        LiveFragment.oInstance.SetCurrentTrack(true, oLove);
        oPlayNow.m_oImageLoader = oCover;
        oActivity.OnCurrentTrackUpdated(true);
        ImageLoader oSmallPicto = liveLoader("m_oImageLoaderSmall");
        // Once the picto's download finishes, the cover must still be the image shown.
        waitFor(() -> oSmallPicto.m_oUrlLoader.getStatus() == AsyncTask.Status.FINISHED);
        assertSame(oCover.m_oBitmap, shownBitmap(oActivity, R.id.idPlayingNowCoverImage));

        // Back to the main radio while Love's picto is still loading: the guide's image stays.
        ConfigEpg oEpg = ConfigManager.oInstance.m_oConfigEpg;
        // The guide must have its image before the switch, so the comparison below has a bitmap.
        waitFor(() -> oEpg.m_oImageLoader != null && oEpg.m_oImageLoader.m_oBitmap != null);
        // Playing Love starts its big picto; switching straight back to the main radio leaves that
        // load running.
        oActivity.playRadio(oLove);
        ImageLoader oBigPicto = liveLoader("m_oImageLoaderBig");
        oActivity.playRadio(oActivity.m_oRadioSelector.GetMainRadio());
        waitFor(() -> oBigPicto.m_oUrlLoader.getStatus() == AsyncTask.Status.FINISHED);
        assertSame(oEpg.m_oImageLoader.m_oBitmap, shownBitmap(oActivity, R.id.idLiveFragmentImageView));
    }

    private static ImageLoader liveLoader(String sField) throws Exception
    {
        // The loaders are private, so reflection with setAccessible reads them; the name must
        // match a field of LiveFragment.
        Field oField = LiveFragment.class.getDeclaredField(sField);
        oField.setAccessible(true);
        return (ImageLoader) oField.get(LiveFragment.oInstance);
    }

    @Test
    public void playlistShowsTheCurrentRadiosTracksNewestLast() throws Exception
    {
        MainActivity oActivity = m_oHarness.start();
        oActivity.findViewById(R.id.idOpenPlaylistButton).performClick();
        View oPage = oActivity.findViewById(R.id.idPlaylistFragmentView);
        assertEquals(View.VISIBLE, oPage.getVisibility());

        PlaylistFragment oPlaylist = PlaylistFragment.oInstance;
        waitFor(() -> oPlaylist.m_aButtons.size() == 3);
        LinearLayout oCards = oActivity.findViewById(R.id.idPlaylistFrameLayout);
        assertEquals(3, oCards.getChildCount());
        // The first button holds the newest track, and its card is the last child, so the newest
        // track is shown last.
        assertSame(oPlaylist.m_aButtons.get(0).m_oCardView, oCards.getChildAt(2));
        assertEquals("Third Song", oPlaylist.m_aButtons.get(0).m_oTrack.m_sTitle);

        // The page scrolls to the newest track; scrolling back shows the oldest one.
        runFor(300);
        assertEquals("Third Song", text(oActivity, R.id.idPlaylistTitleText));
        oActivity.findViewById(R.id.idPlaylistScrollView).scrollTo(0, 0);
        // Scrolled to the top, the page shows the oldest play's time, artist and title.
        assertEquals("2024-05-01 09:50:00", text(oActivity, R.id.idPlaylistTimeText));
        assertEquals("Artist A", text(oActivity, R.id.idPlaylistArtistText));
        assertEquals("First Song", text(oActivity, R.id.idPlaylistTitleText));

        oActivity.findViewById(R.id.idPlaylistCloseButton).performClick();
        // The close button hides the playlist page again as INVISIBLE.
        assertEquals(View.INVISIBLE, oPage.getVisibility());
    }

    /** The texts shown under a layout, in order. */
    private static List<String> shownTexts(View oView, List<String> aTexts)
    {
        // A view that is not VISIBLE is skipped with everything under it, so hidden rows are not
        // listed.
        if (oView.getVisibility() != View.VISIBLE)
            return aTexts;
        // Buttons are TextViews, so their labels count as texts; other ViewGroups are walked child
        // by child in order.
        if (oView instanceof TextView)
            aTexts.add(((TextView) oView).getText().toString());
        else if (oView instanceof ViewGroup)
            for (int n = 0; n < ((ViewGroup) oView).getChildCount(); n++)
                shownTexts(((ViewGroup) oView).getChildAt(n), aTexts);
        return aTexts;
    }

    @Test
    public void replayTabListsShowsThenAChosenShowsPodcasts() throws Exception
    {
        MainActivity oActivity = m_oHarness.start();
        // Menu button 1 is the Replay tab.
        oActivity.m_oMenuView.m_aButtons.get(1).getButton().performClick();
        runFor(100);
        LinearLayout oShows = oActivity.findViewById(R.id.idReplaySelectorLayout);
        LinearLayout oPodcasts = oActivity.findViewById(R.id.idPodcastSelectorLayout);
        // "Dernièrement" heads the show list and is the show chosen at first.
        assertEquals(Arrays.asList("Dernièrement", "Le Morning", "Le Soir"), shownTexts(oShows, new ArrayList<>()));
        assertEquals("Dernièrement", text(oActivity, R.id.idCurrentReplayTitle));
        assertEquals(Arrays.asList("Le Morning du mardi", "Le Soir du mardi"), shownTexts(oPodcasts, new ArrayList<>()));

        ((ViewGroup) oShows.getChildAt(2)).getChildAt(0).performClick();
        // Row 2 is "Le Soir"; the header changes at once, but its podcasts arrive asynchronously,
        // hence the wait below.
        assertEquals("Le Soir", text(oActivity, R.id.idCurrentReplayTitle));
        waitFor(() -> shownTexts(oPodcasts, new ArrayList<>()).equals(Arrays.asList("Le Soir du mardi", "Le Soir du lundi")));
    }

    @Test
    public void deepLinkIdsResolveAgainstTheLoadedLists() throws Exception
    {
        m_oHarness.start();
        assertEquals("Love", ConfigManager.oInstance.m_oConfigWebradios.getRadioById(2).m_sName);
        assertNull(ConfigManager.oInstance.m_oConfigWebradios.getRadioById(99));
        assertEquals("Le Soir", ConfigManager.oInstance.m_oConfigReplay.getReplayById(12).m_sTitle);
        // Id 0 resolves to the "Dernièrement" entry at the head of the list.
        assertEquals("Dernièrement", ConfigManager.oInstance.m_oConfigReplay.getReplayById(0).m_sTitle);
        assertNull(ConfigManager.oInstance.m_oConfigReplay.getReplayById(99));
    }

    @Test
    public void nowPlayingFollowsSuccessiveTracksInEitherKeyCase() throws Exception
    {
        MainActivity oActivity = m_oHarness.start();
        ConfigPlayNow oPlayNow = ConfigManager.oInstance.m_oConfigPlayNow;
        // Both key cases are tried with two titles each, so each update has to replace the title
        // the one before it showed.
        for (String sKey : new String[] {"title", "Title"}) {
            for (String sTitle : new String[] {"One " + sKey, "Two " + sKey}) {
                // The config is fed and delivered by direct calls, without any download.
                oPlayNow.LoadFromString("{\"" + sKey + "\": \"" + sTitle + "\", \"timestamp\": 1}");
                oPlayNow.OnNewConfig();
                assertEquals(sTitle, text(oActivity, R.id.idPlayingNowTitle));
            }
        }
    }
}
