/*
 * Tests the rules under the data jobs directly, mostly without screens: ConfigHandler keeps its
 * cached copy when a download won't parse and wraps JSON arrays, Track.FromJson merges plays in
 * time order, Replay and Podcast parse their XML feeds, Radio builds its stream URL from the
 * bandwidth preference and the media kind, and ImageLoader serves cached images and retries failed
 * downloads. Some tests prepare or start the harness and one needs neither. waitFor waits for
 * AsyncTask loaders to finish, and runFor moves time past retry delays.
 */
package com.tellalix.rtlcontact;

import static com.tellalix.rtlcontact.AppHarness.runFor;
import static com.tellalix.rtlcontact.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: config caching, feed parsing, stream URLs, image loading. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
    private final AppHarness m_oHarness = new AppHarness();

    @After
    public void stop()
    {
        // trackListsKeepOnlyNewerPlaysInTimeOrder never starts a server, so there is nothing to
        // stop after it.
        if (m_oHarness.m_oServer != null)
            m_oHarness.stop();
    }

    @Test
    public void configDownloadThatDoesNotParseKeepsTheCachedCopy() throws Exception
    {
        Context oContext = RuntimeEnvironment.getApplication();
        // The constructor provides the static oInstance used on the next line.
        new PreferencesManager(oContext);
        // The cached copy sits under "CONFIG_" plus the config name given to ConfigHandler below.
        PreferencesManager.oInstance.setValue("CONFIG_playlist", "{\"track\": []}");
        m_oHarness.prepare(new stationstub.StationServer());

        // A cachable config whose download is not JSON.
        List<String> aSeen = new ArrayList<>();
        // The URL points at a PNG, so the download succeeds but is not JSON; true marks the config
        // cachable, and the override records each OnNewConfig call as "cache" or "internet".
        ConfigHandler oConfig = new ConfigHandler("playlist", m_oHarness.m_oServer.m_sBase + "/img/picto1.png", true, 0) {
            @Override
            public void OnNewConfig() { aSeen.add(m_bFromCache ? "cache" : "internet"); }
        };
        waitFor(() -> oConfig.m_oUrlLoader.getStatus() == AsyncTask.Status.FINISHED);
        // Six seconds give any retry or later delivery time to show up in aSeen.
        runFor(6000);
        // Exactly one call, from the cache: the bad download neither replaced the stored copy nor
        // produced a delivery of its own.
        assertEquals(Arrays.asList("cache"), aSeen);
        assertEquals("{\"track\": []}", PreferencesManager.oInstance.getValue("CONFIG_playlist", null));
        assertTrue(oConfig.m_bFromCache);

        // A top-level array is read as an object holding it under "items".
        assertTrue(oConfig.LoadJSON("[{\"id\": 1}]"));
        assertEquals(1, oConfig.m_oJSON.getJSONArray("items").getJSONObject(0).getInt("id"));
        // An XML config refuses plain text.
        oConfig.m_bXml = true;
        assertFalse(oConfig.LoadFromString("Service Unavailable"));
    }

    @Test
    public void trackListsKeepOnlyNewerPlaysInTimeOrder() throws Exception
    {
        ArrayList<Track> aTracks = new ArrayList<>();
        // The keys differ in case (artist, Artist), the cover maps sizes 600 or 400 to a URL, and
        // the timestamps are listed newest first: 30, 20, 10.
        JSONObject oItems = new JSONObject("{\"items\": [{\"artist\": \"C\", \"title\": \"c\", \"cover\": {\"600\": \"u\"}, \"timestamp\": 30},"
                + " {\"Artist\": \"B\", \"Title\": \"b\", \"Cover\": {\"400\": \"u\"}, \"Timestamp\": 20},"
                + " {\"artist\": \"A\", \"title\": \"a\", \"cover\": {\"600\": \"u\"}, \"timestamp\": 10}]}");
        Track.FromJson(oItems, true, aTracks);
        // Loading the same items again adds nothing, because none of them is newer than the last
        // play kept, so the size stays 3.
        Track.FromJson(oItems, true, aTracks);
        assertEquals(3, aTracks.size());
        // The list comes out in ascending time: A at 10, B at 20, C at 30.
        assertEquals("A", aTracks.get(0).m_sArtist);
        assertEquals("b", aTracks.get(1).m_sTitle);
        assertEquals("c", aTracks.get(2).m_sTitle);

        // The "track" shape is read in its own order: an older entry after a newer one is dropped.
        aTracks.clear();
        // Here entries are read in the given order: A at 10:00 is kept, B at 09:00 is older than A
        // and dropped, and C at 11:00 is kept, giving [A, C].
        Track.FromJson(new JSONObject("{\"track\": [{\"artist\": \"A\", \"title\": \"a\", \"cover\": \"u\", \"diffusion\": \"2024-05-01 10:00:00\"},"
                + " {\"artist\": \"B\", \"title\": \"b\", \"cover\": \"u\", \"diffusion\": \"2024-05-01 09:00:00\"},"
                + " {\"artist\": \"C\", \"title\": \"c\", \"cover\": \"u\", \"diffusion\": \"2024-05-01 11:00:00\"}]}"), false, aTracks);
        assertEquals(2, aTracks.size());
        assertEquals("C", aTracks.get(1).m_sArtist);
        assertEquals("2024-05-01 11:00:00", aTracks.get(1).m_sDiffusion);
    }

    @Test
    public void feedsParseBothShapesAndStopAtABadValue() throws Exception
    {
        m_oHarness.start();
        // Text before the markup is skipped, and the show with id "x" ends the parse, yet two
        // shows come back: a "Dernièrement" entry ahead of show 5.
        ArrayList<Replay> aShows = Replay.FromXml("junk<showList><show><show_id>5</show_id><showtitle>A</showtitle><videos>YES</videos></show>"
                + "<show><show_id>x</show_id><showtitle>B</showtitle></show></showList>");
        assertEquals(2, aShows.size());
        assertEquals("Dernièrement", aShows.get(0).m_sTitle);
        assertEquals(5, aShows.get(1).m_nId);
        // "YES" in videos sets m_bVideo, and the podcast URL is a template on the server base with
        // a %d placeholder.
        assertTrue(aShows.get(1).m_bVideo);
        assertEquals(m_oHarness.m_oServer.m_sBase + "/replay/show_%d.xml", aShows.get(1).m_sPodcastsUrl);
        // Text with no markup at all gives null, not an empty list.
        assertNull(Replay.FromXml("no markup"));

        // The non-empty url a.mp3 is kept over the empty one after it.
        ArrayList<Podcast> aItems = Podcast.FromXml("<rss><channel><item><guid>1</guid><title>T</title><enclosuremp3 url=\"a.mp3\"/><enclosuremp3 url=\"\"/></item></channel></rss>", "Show");
        assertEquals("a.mp3", aItems.get(0).m_sStreamUrl);
        // GetGemiusName joins the show title and the podcast title with " - ".
        assertEquals("Show - T", aItems.get(0).GetGemiusName());
        // In the video shape the file element is the stream, and audioMP3 is not used.
        ArrayList<Podcast> aVideos = Podcast.FromXml("<videoList><video><videotitle>V</videotitle><file>v.mp4</file><audioMP3>x</audioMP3></video></videoList>", "Show");
        assertEquals("V", aVideos.get(0).m_sTitle);
        assertEquals("v.mp4", aVideos.get(0).m_sStreamUrl);
        // An item outside rss and channel gives null.
        assertNull(Podcast.FromXml("<item><title>orphan</title></item>", "Show"));
    }

    @Test
    public void streamUrlFollowsTheBandwidthSettingAndTheMediaKind() throws Exception
    {
        m_oHarness.start();
        // The high URL has no "?" and gets one added before the parameters; the low URL already
        // ends with "?".
        Radio oRadio = new Radio(true, 7, "R", "http://low/s?", "http://high/s", null, "#000000", "", "", "");
        String sListenerId = PreferencesManager.oInstance.getListenerId();
        // A second PreferencesManager returns the same listener id, so the id stays the same
        // across instances.
        assertEquals(sListenerId, new PreferencesManager(RuntimeEnvironment.getApplication()).getListenerId());
        assertTrue(oRadio.getStreamUrl().startsWith("http://high/s?amsparams=playerid:station-player;skey:"));
        assertTrue(oRadio.getStreamUrl().contains("&listenerid=" + sListenerId + "&"));

        // Setting HighBandWidth to false in AppPreferences switches the stream to the low URL,
        // whose own "?" is not doubled.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit().putBoolean("HighBandWidth", false).commit();
        assertTrue(oRadio.getStreamUrl().startsWith("http://low/s?amsparams="));
        oRadio.m_bVideo = true;
        // A video radio gets the low URL unchanged, with no query parameters.
        assertEquals("http://low/s?", oRadio.getStreamUrl());
    }

    @Test
    public void imagesComeFromTheCacheAndOnlyUnreachableOnesAreRetried() throws Exception
    {
        m_oHarness.start();
        String sBase = m_oHarness.m_oServer.m_sBase;
        // "picto_1" is the cache name, read back below as picto_1.png; the null ImageView shows
        // that the loader works without a view.
        ImageLoader oFirst = new ImageLoader(sBase + "/img/picto1.png", "picto_1", (android.widget.ImageView) null);
        waitFor(() -> oFirst.m_oBitmap != null);
        assertNotNull(CacheManager.oInstance.ReadBitmap("picto_1.png"));

        // Offline, the cached copy is shown at once; the failed download is tried again in 5 s.
        m_oHarness.stop();
        // With the server stopped, the cached bitmap is set as soon as the constructor returns,
        // while the download is still tried.
        ImageLoader oCached = new ImageLoader(sBase + "/img/picto1.png", "picto_1", (android.widget.ImageView) null);
        assertNotNull(oCached.m_oBitmap);
        UrlLoader oFailed = oCached.m_oUrlLoader;
        waitFor(() -> oFailed.getStatus() == AsyncTask.Status.FINISHED);
        runFor(5100);
        // After 5100 ms, past the five-second retry, a new UrlLoader has replaced the failed one.
        assertNotSame(oFailed, oCached.m_oUrlLoader);

        // Once cancelled, it is not tried again.
        oCached.Cancel();
        UrlLoader oLast = oCached.m_oUrlLoader;
        waitFor(() -> oLast.getStatus() == AsyncTask.Status.FINISHED);
        runFor(5100);
        // After Cancel, the loader that was running stays the last one, with no retry started.
        assertSame(oLast, oCached.m_oUrlLoader);

        // A missing file is not asked for again.
        m_oHarness.prepare(new stationstub.StationServer());
        // A file the server does not have, with a null cache name, so nothing is read from or
        // written to the cache.
        ImageLoader oMissing = new ImageLoader(m_oHarness.m_oServer.m_sBase + "/img/none.png", null, (android.widget.ImageView) null);
        UrlLoader oNotFound = oMissing.m_oUrlLoader;
        waitFor(() -> oNotFound.getStatus() == AsyncTask.Status.FINISHED);
        runFor(5100);
        // The failed request is not replaced after the retry delay, and its m_bSuccess stays
        // false.
        assertSame(oNotFound, oMissing.m_oUrlLoader);
        assertFalse(oNotFound.m_bSuccess);
    }
}
