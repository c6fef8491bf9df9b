/*
 * Keeps at most one ExoPlayer: Start releases any earlier one, builds a new one bound to the
 * PlayerView and starts the radio's stream, Play and Pause drive it, and Close releases it. Player
 * events are mapped to m_nPlayerState, and the callable runs only when that value changes, so it
 * can read the new state from the field.
 */
package com.tellalix.rtlcontact;

import android.app.Activity;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.concurrent.Callable;

/**
 * Plays the video radio's stream in a PlayerView and reports each change of m_nPlayerState
 * (-1 undefined, 0 pause, 1 play, 2 load) through the callable.
 */
public class PulsePlayer
{
    public static PulsePlayer oInstance = null;
    public int m_nPlayerState = -1;
    ExoPlayer m_oExoPlayer = null;
    private Activity m_oActivity;
    private PlayerView m_oPlayerView;
    private Callable<Void> m_oOnStateChange;

    public PulsePlayer(Activity oActivity, PlayerView oPlayerView, Callable<Void> oOnStateChange)
    {
        oInstance = this;
        m_oActivity = oActivity;
        m_oPlayerView = oPlayerView;
        m_oOnStateChange = oOnStateChange;
    }

    public void Start(Radio oRadio)
    {
        // The earlier player is released and unbound from the view before a new one is built.
        Close();
        m_oExoPlayer = new ExoPlayer.Builder(m_oActivity).build();
        m_oExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onEvents(Player oPlayer, Player.Events oEvents) {
                // Playing gives 1, wanting to play while buffering gives 2, and every other case
                // (paused, idle, ended, failed) gives 0.
                if (oPlayer.isPlaying())
                    SetPlayerState(1);
                else if (oPlayer.getPlayWhenReady() && oPlayer.getPlaybackState() == Player.STATE_BUFFERING)
                    SetPlayerState(2);
                else
                    SetPlayerState(0);
            }
        });
        m_oPlayerView.setPlayer(m_oExoPlayer);
        m_oExoPlayer.setMediaItem(MediaItem.fromUri(oRadio.getStreamUrl()));
        m_oExoPlayer.setPlayWhenReady(true);
        m_oExoPlayer.prepare();
        // Loading shows at once, before the first player event; an event that then also reports 2
        // is ignored.
        SetPlayerState(2);
    }

    public void Play()
    {
        // Does nothing before Start or after Close.
        if (m_oExoPlayer != null)
            m_oExoPlayer.play();
    }

    public void Pause()
    {
        if (m_oExoPlayer != null)
            m_oExoPlayer.pause();
    }

    public void Close()
    {
        if (m_oExoPlayer == null)
            return;
        // The view lets go of the player before it is released.
        m_oPlayerView.setPlayer(null);
        m_oExoPlayer.release();
        m_oExoPlayer = null;
        SetPlayerState(-1);
    }

    private void SetPlayerState(int nPlayerState)
    {
        // Events that repeat the current state do not call back again.
        if (nPlayerState == m_nPlayerState)
            return;
        m_nPlayerState = nPlayerState;
        try {
            m_oOnStateChange.call();
        } catch (Exception e) {
            Log.e("PulsePlayer", e.toString());
        }
    }
}
