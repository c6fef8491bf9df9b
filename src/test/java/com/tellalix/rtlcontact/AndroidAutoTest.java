/*
 * Tests the car browse service end to end: each test starts the app through AppHarness, creates
 * AndroidAutoMediaLibraryService, binds a media3 MediaBrowser to it, and checks the browse tree,
 * the items it resolves and what reaches the app's player. The tree is a root holding a Radios and
 * a Podcasts folder, with playable stations under Radios and one browsable folder per show under
 * Podcasts. Each browser future is awaited by running the main looper.
 */
package com.tellalix.rtlcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.LibraryResult;
import androidx.media3.session.MediaBrowser;
import androidx.media3.session.MediaSessionService;
import androidx.media3.session.SessionToken;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The browse service, with a media3 MediaBrowser doing Android Auto's part. */
@RunWith(RobolectricTestRunner.class)
public class AndroidAutoTest
{
    /**
     * Starts the station server and the app and binds the app's MediaPlayerService; it is stopped
     * in disconnect.
     */
    private final AppHarness m_oHarness = new AppHarness();
    private ServiceController<AndroidAutoMediaLibraryService> m_oAuto;
    private MediaBrowser m_oBrowser;
    private Radio m_oMainRadio;

    @Before
    public void connect() throws Exception
    {
        // The app must be loaded first, since the main radio and the lists come from its configs.
        m_oHarness.start();
        m_oMainRadio = ConfigWebradios.oInstance.m_oMainRadio;
        Application oApp = RuntimeEnvironment.getApplication();
        m_oAuto = Robolectric.buildService(AndroidAutoMediaLibraryService.class).create();
        ComponentName oName = new ComponentName(oApp, AndroidAutoMediaLibraryService.class);
        Intent oBind = new Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(oName);
        // Routes a bind to this component with the session service action to the binder of this
        // very service instance, so the browser reaches it.
        shadowOf(oApp).setComponentNameAndServiceForBindServiceForIntent(oBind, oName, m_oAuto.get().onBind(oBind));
        // Connecting completes through the main looper, so the future is awaited, not read at
        // once.
        m_oBrowser = await(new MediaBrowser.Builder(oApp, new SessionToken(oApp, oName)).buildAsync());
    }

    @After
    public void disconnect()
    {
        // The browser is released before the service is destroyed, and the looper runs the pending
        // work before the server stops.
        m_oBrowser.release();
        m_oAuto.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        m_oHarness.stop();
    }

    private static <T> T await(ListenableFuture<T> oFuture) throws Exception
    {
        // Up to 1000 rounds of 10 ms, about ten seconds; after that get no longer blocks.
        AppHarness.waitFor(oFuture::isDone);
        return oFuture.get();
    }

    private List<MediaItem> children(String sParentId) throws Exception
    {
        // Page 0 of size 100 is taken as large enough for every list here.
        LibraryResult<ImmutableList<MediaItem>> oResult = await(m_oBrowser.getChildren(sParentId, 0, 100, null));
        return oResult.value;
    }

    private static List<String> titles(List<MediaItem> aItems)
    {
        List<String> aTitles = new ArrayList<>();
        for (MediaItem oItem : aItems)
            aTitles.add(String.valueOf(oItem.mediaMetadata.title));
        return aTitles;
    }

    @Test
    public void rootHasRadiosAndPodcastsFolders() throws Exception
    {
        // The root id is not fixed by the test, so it is read from the library root.
        MediaItem oRoot = await(m_oBrowser.getLibraryRoot(null)).value;
        List<MediaItem> aFolders = children(oRoot.mediaId);
        assertEquals(Arrays.asList("Radios", "Podcasts"), titles(aFolders));
        for (MediaItem oFolder : aFolders)
            assertTrue(oFolder.mediaMetadata.isBrowsable && !oFolder.mediaMetadata.isPlayable);
    }

    @Test
    public void radiosListsTheMainRadioThenTheAudioWebradios() throws Exception
    {
        List<MediaItem> aRadios = children("radios");
        assertEquals(Arrays.asList("Main Station", "Hits", "Love", "Dance"), titles(aRadios));
        // The main radio's item carries its high quality URL, served at /audio/live_high.wav.
        assertEquals(m_oMainRadio.m_sStreamUrlHigh, aRadios.get(0).requestMetadata.mediaUri.toString());
        assertEquals(m_oHarness.m_oServer.m_sBase + "/audio/live_high.wav", m_oMainRadio.m_sStreamUrlHigh);
        // Every webradio points at the same test stream.
        for (MediaItem oRadio : aRadios.subList(1, aRadios.size()))
            assertEquals(m_oHarness.m_oServer.m_sBase + "/audio/webradio.wav", oRadio.requestMetadata.mediaUri.toString());
        for (MediaItem oRadio : aRadios)
            assertTrue(oRadio.mediaMetadata.isPlayable && !oRadio.mediaMetadata.isBrowsable);
    }

    @Test
    public void podcastsListsEachShowAsAFolderOfItsPodcasts() throws Exception
    {
        List<MediaItem> aShows = children("podcasts");
        assertEquals(Arrays.asList("Dernièrement", "Le Morning", "Le Soir"), titles(aShows));
        // The browse id of a show folder, used below to list it.
        assertEquals("Podcast _12", aShows.get(2).mediaId);
        for (MediaItem oShow : aShows)
            assertTrue(oShow.mediaMetadata.isBrowsable && !oShow.mediaMetadata.isPlayable);

        List<MediaItem> aPodcasts = children("Podcast _12");
        assertEquals(Arrays.asList("Le Soir du mardi", "Le Soir du lundi"), titles(aPodcasts));
        for (MediaItem oPodcast : aPodcasts)
            assertTrue(oPodcast.mediaMetadata.isPlayable && !oPodcast.mediaMetadata.isBrowsable);
    }

    @Test
    public void gettingOrAddingAnItemGivesTheStreamItNames() throws Exception
    {
        String sBase = m_oHarness.m_oServer.m_sBase;
        MediaItem oItem = await(m_oBrowser.getItem("Hits")).value;
        assertEquals("Hits", oItem.mediaId);
        // A resolved item's URI is the stream plus an amsparams query with the player id and a key
        // whose value is not checked.
        assertTrue(oItem.requestMetadata.mediaUri.toString().startsWith(sBase + "/audio/webradio.wav?amsparams=playerid:station-player;skey:"));
        oItem = await(m_oBrowser.getItem("Nothing")).value;
        // An unknown id falls back to the main radio.
        assertEquals("Main Station", oItem.mediaId);
        assertTrue(oItem.requestMetadata.mediaUri.toString().startsWith(m_oMainRadio.m_sStreamUrlHigh + "?amsparams=playerid:station-player;skey:"));

        // The car session drives the same ExoPlayer as the app's MediaPlayerService.
        ExoPlayer oPlayer = m_oHarness.m_oService.get().m_oExoPlayer;
        m_oBrowser.setMediaItem(new MediaItem.Builder().setMediaId("Hits").build());
        // An item set through the browser reaches the player asynchronously.
        AppHarness.waitFor(() -> oPlayer.getMediaItemCount() == 1);
        MediaItem oPlayed = oPlayer.getMediaItemAt(0);
        assertEquals("Hits", oPlayed.mediaId);
        // The queued item keeps the bare stream URL, without the amsparams query that getItem
        // returned.
        assertEquals(sBase + "/audio/webradio.wav", oPlayed.localConfiguration.uri.toString());
        assertFalse(oPlayed.mediaMetadata.isBrowsable);

        // A podcast of a show's folder plays its own stream.
        String sPodcastId = children("Podcast _11").get(1).mediaId;
        // The second podcast of the folder "Podcast _11".
        assertEquals("Le Morning du lundi", String.valueOf(await(m_oBrowser.getItem(sPodcastId)).value.mediaMetadata.title));
        m_oBrowser.setMediaItem(new MediaItem.Builder().setMediaId(sPodcastId).build());
        // The player may still hold Hits, so this waits for the podcast to replace it.
        AppHarness.waitFor(() -> sPodcastId.equals(oPlayer.getMediaItemAt(0).mediaId));
        assertEquals(sBase + "/audio/podcast.wav", oPlayer.getMediaItemAt(0).localConfiguration.uri.toString());
    }

    @Test
    public void theAppKeepsItsPlayerOnceTheCarServiceIsGone() throws Exception
    {
        // With the car service destroyed first, playing from the activity must still reach a
        // player that plays.
        m_oAuto.destroy();
        MainActivity.oInstance.PlayPause();
        AppHarness.runUntil(m_oHarness.m_oService.get()::IsPlaying);
    }
}
