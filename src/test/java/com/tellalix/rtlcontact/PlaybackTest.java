/*
 * Drives playback end to end: the Live button, a podcast row with its mini player, a podcast that
 * runs to its end, the video radio page, and the audio service's notification, audio focus and
 * stop. Each test starts a fresh AppHarness and reads state from MainActivity, the fragments'
 * static instances and the MediaPlayerService that the harness holds. runUntil and runFor advance
 * time so that ExoPlayer can buffer and play the server's files. Play states read -1 hidden, 0
 * play, 1 pause and 2 loading, as Launch.start labels them, so 2 right after a click means loading
 * and 1 means playing.
 */
package com.tellalix.rtlcontact;

import static com.tellalix.rtlcontact.AppHarness.runFor;
import static com.tellalix.rtlcontact.AppHarness.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Playback: the Live button, podcasts, the video radio and the audio service. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest
{
    private final AppHarness m_oHarness = new AppHarness();

    @After
    public void stop()
    {
        m_oHarness.stop();
    }

    /**
     * Throws NullPointerException when the player has no current media item.
     */
    private static String playingUri(ExoPlayer oPlayer)
    {
        return oPlayer.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void liveButtonPlaysTheMainRadioThenStops() throws Exception
    {
        // The consent string must be stored before start, because the stream URL built on the
        // click ends with it as userConsentV2.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("IABTCF_TCString", "CPtcf").commit();
        MainActivity oActivity = m_oHarness.start();
        MediaPlayerService oService = m_oHarness.m_oService.get();
        View oButton = ((FrameLayout) oActivity.findViewById(R.id.idLoadPlayPauseButtonHolder)).getChildAt(0);

        oButton.performClick();
        // State 2 straight after the click is the loading state.
        assertEquals(2, LiveFragment.oInstance.m_nPlayState);
        String sUri = playingUri(oService.m_oExoPlayer);
        assertTrue(sUri, sUri.startsWith(m_oHarness.m_oServer.m_sBase + "/audio/live_high.wav?amsparams=playerid:station-player;skey:"));
        // endsWith pins the order of the tail: listener id, then companion ads off, then the
        // consent value.
        assertTrue(sUri, sUri.endsWith("&listenerid=" + PreferencesManager.oInstance.getListenerId() + "&awparams=companionAds:false&aw_0_req.userConsentV2=CPtcf"));

        // Pressed while it plays (a stream also has moments of buffering), the button stops it.
        runUntil(() -> LiveFragment.oInstance.m_nPlayState == 1 && oService.IsPlaying());
        // Once the state is 1 and the service is playing, the click maps to a stop, so the state
        // falls to 0 rather than to a paused podcast-like state.
        oButton.performClick();
        assertEquals(0, LiveFragment.oInstance.m_nPlayState);
        assertFalse(oService.IsPlaying());
    }

    @Test
    public void podcastPlaysPausesResumesSeeksAndGivesWayToARadio() throws Exception
    {
        MainActivity oActivity = m_oHarness.start();
        MediaPlayerService oService = m_oHarness.m_oService.get();
        // runFor(500) gives the Replay page's podcast rows time to load before row 0 is read.
        oActivity.showReplayPage();
        runFor(500);
        PodcastSelectorButton oRow = oActivity.m_oPodcastSelector.m_aButtons.get(0);
        MiniPlayerController oMini = oRow.m_oMiniPlayer;
        // The overlay is reached by child index, the first child of the card's third child, so a
        // change in the card's layout order breaks this line.
        View oOverlay = ((ViewGroup) oRow.m_oCardView.getChildAt(2)).getChildAt(0);

        oRow.m_oCardView.performClick();
        // One click on the card starts loading (state 2) and shows the mini player at once.
        assertEquals(2, oRow.m_oButtonLoadPlayPause.m_nPlayState);
        assertEquals(View.VISIBLE, oMini.m_oLinearLayout.getVisibility());
        // A podcast URL is played as given, without the query parameters that radio streams get.
        assertEquals(m_oHarness.m_oServer.m_sBase + "/audio/podcast.wav", playingUri(oService.m_oExoPlayer));
        runUntil(() -> oRow.m_oButtonLoadPlayPause.m_nPlayState == 1 && oService.IsPlaying());
        // "00:10" is the file's length in mm:ss, read once the player reports playing.
        assertEquals("00:10", oMini.m_oDuration.getText().toString());

        // Pause from the overlay; the position ticks go on showing where it stopped.
        oOverlay.performClick();
        // The overlay click paused the player and the row's button went back to the play state.
        assertFalse(oService.m_oExoPlayer.getPlayWhenReady());
        assertEquals(0, oRow.m_oButtonLoadPlayPause.m_nPlayState);
        runFor(1200);
        long lPosition = oService.m_oExoPlayer.getCurrentPosition();
        // The label keeps following the frozen position: 9400 ms, say, gives 9400 / 60000 = 0
        // minutes and 9400 / 1000 % 60 = 9 seconds, "00:09".
        assertEquals(String.format("%02d:%02d", lPosition / 60000, lPosition / 1000 % 60), oMini.m_oCurrentTime.getText().toString());
        // The seek bar counts whole seconds, so 9400 ms shows as progress 9.
        assertEquals(lPosition / 1000, oMini.m_oSeekBar.getProgress());

        // Dragging the seek bar to 3 s seeks the player to 3000 ms and plays; the finished seek
        // shows the row playing again.
        SeekBar.OnSeekBarChangeListener oSeekListener = shadowOf(oMini.m_oSeekBar).getOnSeekBarChangeListener();
        // The listener is called in touch order, start, set, stop; the seek happens on stop, where
        // progress 3 becomes 3 x 1000 = 3000 ms.
        oSeekListener.onStartTrackingTouch(oMini.m_oSeekBar);
        oMini.m_oSeekBar.setProgress(3);
        oSeekListener.onStopTrackingTouch(oMini.m_oSeekBar);
        assertEquals(3000, oService.m_oExoPlayer.getCurrentPosition());
        assertTrue(oService.m_oExoPlayer.getPlayWhenReady());
        // The row shows playing (1) right after the seek, without a loading step.
        assertEquals(1, oRow.m_oButtonLoadPlayPause.m_nPlayState);

        // Resuming from the overlay goes back to the position the pause saved.
        runUntil(oService::IsPlaying);
        // The position is taken just before the pause so the resume can be checked to return to it
        // exactly.
        long lPaused = oService.m_oExoPlayer.getCurrentPosition();
        oOverlay.performClick();
        assertFalse(oService.m_oExoPlayer.getPlayWhenReady());
        oOverlay.performClick();
        assertTrue(oService.m_oExoPlayer.getPlayWhenReady());
        assertEquals(lPaused, oService.m_oExoPlayer.getCurrentPosition());
        assertEquals(1, oRow.m_oButtonLoadPlayPause.m_nPlayState);

        // Switching to a radio hides the podcast row's button (-1) and clears the activity's
        // current podcast row.
        oActivity.playRadio(oActivity.m_oRadioSelector.GetMainRadio());
        assertEquals(-1, oRow.m_oButtonLoadPlayPause.m_nPlayState);
        assertNull(oActivity.m_oCurrentPodcastSelectorButton);
        assertTrue(playingUri(oService.m_oExoPlayer).startsWith(m_oHarness.m_oServer.m_sBase + "/audio/live_high.wav?"));
    }

    @Test
    public void podcastCompletionResetsItsRow() throws Exception
    {
        MainActivity oActivity = m_oHarness.start();
        oActivity.showReplayPage();
        // Row 1's podcast is played until ExoPlayer reports STATE_ENDED.
        PodcastSelectorButton oRow = oActivity.m_oPodcastSelector.m_aButtons.get(1);
        oRow.m_oCardView.performClick();
        runUntil(() -> m_oHarness.m_oService.get().m_oExoPlayer.getPlaybackState() == Player.STATE_ENDED);
        assertEquals(-1, oRow.m_oButtonLoadPlayPause.m_nPlayState);
        assertEquals(View.GONE, oRow.m_oMiniPlayer.m_oLinearLayout.getVisibility());
        assertNull(oActivity.m_oCurrentPodcastSelectorButton);
        // After the podcast ends, the Live button shows play (0) rather than staying hidden.
        assertEquals(0, LiveFragment.oInstance.m_nPlayState);
    }

    @Test
    public void videoRadioPlaysInItsPageUntilClosed() throws Exception
    {
        MainActivity oActivity = m_oHarness.start();
        View oPage = oActivity.findViewById(R.id.idVideoFragmentView);
        // The video page starts INVISIBLE, and closing it returns it to INVISIBLE.
        assertEquals(View.INVISIBLE, oPage.getVisibility());

        // As for the other radio buttons, the click goes to the first child of the button's card.
        oActivity.m_oRadioSelector.m_oVisionButton.m_oCardView.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, oPage.getVisibility());
        // The video page lets the screen rotate with the sensor; closing it restores portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, oActivity.getRequestedOrientation());
        PulsePlayer oPulse = PulsePlayer.oInstance;
        assertEquals(m_oHarness.m_oServer.m_sBase + "/video/live.mkv", oPulse.m_oExoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        // The video fragment mirrors PulsePlayer's state 1 once the stream plays.
        runUntil(() -> oPulse.m_nPlayerState == 1);
        assertEquals(1, VideoFragment.oInstance.m_nPlayerState);

        View oPlayPause = ((FrameLayout) oActivity.findViewById(R.id.idPlayPauseVideoButtonHolder)).getChildAt(0);
        oPlayPause.performClick();
        assertFalse(oPulse.m_oExoPlayer.getPlayWhenReady());
        assertEquals(0, VideoFragment.oInstance.m_oButtonLoadPlayPause.m_nPlayState);
        oPlayPause.performClick();
        assertTrue(oPulse.m_oExoPlayer.getPlayWhenReady());

        oActivity.findViewById(R.id.idVideoCloseButton).performClick();
        // Closing releases the player and sets the field to null.
        assertNull(oPulse.m_oExoPlayer);
        assertEquals(View.INVISIBLE, oPage.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, oActivity.getRequestedOrientation());
    }

    @Test
    public void serviceRunsInForegroundFollowsAudioFocusAndStopsWithTheActivity() throws Exception
    {
        MainActivity oActivity = m_oHarness.start();
        MediaPlayerService oService = m_oHarness.m_oService.get();
        // The service runs in the foreground, and the notification's channel must exist for that
        // notification to be shown.
        assertNotNull(shadowOf(oService).getLastForegroundNotification());
        NotificationManager oNotifications = (NotificationManager) oService.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(oNotifications.getNotificationChannel(shadowOf(oService).getLastForegroundNotification().getChannelId()));

        // PlayPause starts the stream; waiting until it plays means each focus change below acts
        // on a playing player.
        oActivity.PlayPause();
        runUntil(oService::IsPlaying);
        // The listener is the one passed with the service's last audio focus request.
        AudioManager.OnAudioFocusChangeListener oFocus = shadowOf((AudioManager) oService.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // Ducking lowers the volume to 0.1, and the following gain restores it to 1.0.
        oFocus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.1f, oService.m_oExoPlayer.getVolume(), 0.001f);
        oFocus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1.0f, oService.m_oExoPlayer.getVolume(), 0.001f);
        // A transient loss pauses, and the following gain resumes playing.
        oFocus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(oService.m_oExoPlayer.getPlayWhenReady());
        oFocus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(oService.m_oExoPlayer.getPlayWhenReady());
        // The player must be playing again so that the permanent loss is tested from a playing
        // state.
        runUntil(oService::IsPlaying);
        oFocus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(oService.m_oExoPlayer.getPlayWhenReady());

        // Finishing the activity and taking it down to destroy must make the service stop itself.
        oActivity.finish();
        m_oHarness.m_oActivity.pause().stop().destroy();
        assertTrue(shadowOf(oService).isStoppedBySelf());
    }
}
