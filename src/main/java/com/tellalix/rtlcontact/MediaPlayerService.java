/*
 * Runs as a started and bound foreground service that owns one ExoPlayer and plays one stream URL
 * at a time. onStartCommand requests audio focus, creates the player and posts the notification.
 * MainActivity obtains the instance through LocalBinder and drives it with startMedia, StartStop,
 * pauseMedia, resumeMedia and seekTo. Player events and a one-second position timer are reported
 * back through the static MainActivity.oInstance. m_bPrepared links the two: it is set when
 * playback first starts after a prepare and cleared by stopMedia, which also ends the timer.
 */
package com.tellalix.rtlcontact;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

public class MediaPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener
{
    // PLAYER
    static MediaPlayerService oInstance;
    public ExoPlayer m_oExoPlayer;
    /**
     * Milliseconds, truncated to int from getCurrentPosition in pauseMedia, and read back by
     * resumeMedia.
     */
    private int m_nResumePosition;
    private AudioManager m_oAudioManager;
    /**
     * Reset to the current time on each startMedia.
     */
    public long m_lRequestTime  = System.currentTimeMillis();
    public boolean m_bPrepared = false;
    public String m_sStreamName = "";
    public String m_sStreamUrl = "";


    // Binder given to clients
    private final IBinder iBinder = new LocalBinder();


    // Handler pour les mises à jour de la position du plauer
    protected Handler mPositionHandler = new Handler();
    /**
     * Removing pending callbacks before reposting keeps at most one tick queued. The loop repeats
     * every 1000 ms while m_bPrepared stays true and ends by itself once stopMedia clears it.
     */
    protected Runnable mPositionRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            MainActivity.oInstance.onMediaPlayerPosition(m_oExoPlayer);
            mPositionHandler.removeCallbacks(mPositionRunnable);

            if (m_bPrepared)
                mPositionHandler.postDelayed(mPositionRunnable, 1000);
        }
    };



    // CONTRUCTION ////////////////////////////////////////////////////////////////////////////////////////////////////


    // Initialisation du player
    private void initMediaPlayer()
    {
        Log.d("MediaPlayerService", "initMediaPlayer");

        m_oExoPlayer = new ExoPlayer.Builder(getApplicationContext()).build();
        oInstance = this;
        // setPlayWhenReady(true) makes every later prepare start playing without an explicit play
        // call. The network wake mode keeps the device and Wi-Fi awake while streaming.
        m_oExoPlayer.setForegroundMode(true);
        m_oExoPlayer.setWakeMode(C.WAKE_MODE_NETWORK);
        m_oExoPlayer.setPlayWhenReady(true);
        m_oExoPlayer.addListener(new Player.Listener()
        {
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
            {

            }

            @Override
            public void onPlayerError(PlaybackException error)
            {
                // A live stream that fell behind its window is rejoined at the default position
                // and prepared again; other errors get no handling here.
                if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW)
                {
                    m_oExoPlayer.seekToDefaultPosition();
                    m_oExoPlayer.prepare();
                }
            }
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason)
            {
                if (reason == Player.DISCONTINUITY_REASON_SEEK)
                    MainActivity.oInstance.onMediaPlayerSeekComplete(m_oExoPlayer);
            }
            @Override
            public void onEvents(Player player, Player.Events events)
            {
                for (int i=0; i<events.size(); i++)
                {
                    switch (events.get(i))
                    {
                        case Player.EVENT_IS_PLAYING_CHANGED:
                            // isPlaying turns true again after every pause and resume. m_bPrepared
                            // lets only the first time after a startMedia start the timer and
                            // notify MainActivity.
                            if (m_oExoPlayer.isPlaying() && !m_bPrepared)
                            {
                                m_bPrepared = true;
                                playMedia();
                                MainActivity.oInstance.onMediaPlayerPrepared(m_oExoPlayer);
                            }
                            break;
                        case Player.EVENT_PLAYBACK_STATE_CHANGED:
                            // The STATE_ENDED check is how a finished podcast reaches
                            // onMediaPlayerCompletion.
                            if (m_oExoPlayer.getPlaybackState() == Player.STATE_ENDED)
                                MainActivity.oInstance.onMediaPlayerCompletion(m_oExoPlayer);
                            break;
                    }
                }

            }
        });
    }




    // LECTURE ////////////////////////////////////////////////////////////////////////////////////////////////////

    public void startMedia(String streamUrl, String streamName)
    {
        // The order matters. stopMedia clears m_bPrepared and reports the stop before
        // onMediaPlayerStart, then the new item is prepared. playWhenReady starts it, and the
        // first isPlaying change then runs the prepared path in onEvents.
        m_sStreamName = streamName;
        m_sStreamUrl = streamUrl;

        if (m_oExoPlayer == null)
            initMediaPlayer();

        // Exceptions are logged and swallowed, so callers get no signal that a start failed.
        try
        {
            stopMedia();
            MainActivity.oInstance.onMediaPlayerStart(m_oExoPlayer);
            m_lRequestTime = System.currentTimeMillis();

            MediaItem oMediaItem = MediaItem.fromUri(streamUrl);
            m_oExoPlayer.setMediaItem(oMediaItem);
            m_oExoPlayer.prepare();

        }
        catch (IllegalArgumentException e)
        {
            Log.e("MediaPlayerService", "Start : IllegalArgumentException");
        }
        catch (IllegalStateException e)
        {
            Log.e("MediaPlayerService", "Start : IllegalStateException");
        }
        catch (Exception e)
        {
            Log.e("MediaPlayerService", "Start : Exception");
        }
    }



    /**
     * Despite its name, this only restarts the position timer 100 ms later; playback itself starts
     * through playWhenReady.
     */
    public void playMedia()
    {
        mPositionHandler.removeCallbacks(mPositionRunnable);
        mPositionHandler.postDelayed(mPositionRunnable, 100);
    }



    /**
     * Returns at once if no player exists yet. stop is called only while playing, but m_bPrepared
     * is cleared and MainActivity is notified every time.
     */
    public void stopMedia()
    {
        if (m_oExoPlayer == null)
            return;

        if (m_oExoPlayer.isPlaying())
            m_oExoPlayer.stop();

        m_bPrepared = false;
        MainActivity.oInstance.onMediaPlayerStop(m_oExoPlayer);
    }


    public int GetDurationInSeconds()
    {
        // Integer division truncates, so 90500 ms gives 90. An unknown duration, as on a live
        // stream, gives -1.
        if (m_oExoPlayer.getDuration() == C.TIME_UNSET)
            return -1;
        return (int)(m_oExoPlayer.getDuration() / 1000);
    }


    /**
     * Returns -1 while paused or stopped rather than the paused position. For example, 61999 ms
     * while playing gives 61.
     */
    public int GetCurrentPositionInSeconds()
    {
        if (IsPlaying())
            return (int)(m_oExoPlayer.getCurrentPosition() / 1000);
        else
            return -1;
    }


    public Boolean IsPlaying()
    {
        return (m_oExoPlayer!=null && m_oExoPlayer.isPlaying());
    }


    /**
     * Toggles by stop and restart, so switching back on prepares the URL again from the start
     * instead of resuming.
     */
    public void StartStop(String streamUrl, String streamName)
    {
        if (m_oExoPlayer != null && m_oExoPlayer.isPlaying())
            stopMedia();
        else
            startMedia(streamUrl, streamName);
    }


    /**
     * Acts only while playing, so a second pause does not overwrite the saved position.
     */
    public void pauseMedia()
    {
        if (m_oExoPlayer.isPlaying())
        {
            m_oExoPlayer.pause();
            m_nResumePosition = (int)m_oExoPlayer.getCurrentPosition();
        }
    }




    /**
     * Seeks back to the position saved by pauseMedia before playing.
     */
    public void resumeMedia()
    {
        if (!m_oExoPlayer.isPlaying())
        {
            m_oExoPlayer.seekTo(m_nResumePosition);
            m_oExoPlayer.play();
        }
    }



    public void seekTo(long lTimeInMs)
    {
        if (!m_oExoPlayer.isPlaying())
        {
            // A paused player also starts playing.
            m_oExoPlayer.seekTo(lTimeInMs);
            m_oExoPlayer.play();
        }
        else
        {
            m_oExoPlayer.seekTo(lTimeInMs);
        }
    }



    // SERVICE ////////////////////////////////////////////////////////////////////////////////////////////////////

    public class LocalBinder extends Binder
    {
        public MediaPlayerService getService()
        {
            return MediaPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return iBinder;
    }



    // LIFE CYCLE ////////////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // If focus is refused, the service asks to stop, but the rest of this call still runs,
        // including startForeground.
        if (!requestAudioFocus())
            stopSelf();

        if (m_oExoPlayer == null)
            initMediaPlayer();

        // Creating a channel that already exists with the same id has no effect, so repeating this
        // on every start command is fine.
        getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("RADIO_CONTACT", "Radio", NotificationManager.IMPORTANCE_LOW));
        Intent oNotificationIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity; FLAG_IMMUTABLE is required for a
        // PendingIntent from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, oNotificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(this, "RADIO_CONTACT")
            .setContentTitle("Service audio en arrière-plan")
            .setContentText("")
            .setSmallIcon(R.mipmap.ic_launcher_foreground)
            .setContentIntent(pendingIntent)
            .build();
        // A foreground service must post its notification with startForeground, to the
        // "RADIO_CONTACT" channel created above (needed on Android 8 and later).
        startForeground(1, notification);
        // If the system kills the service, it restarts it and redelivers the last intent.
        return START_REDELIVER_INTENT;
    }



    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The timer is removed first, so no tick can reach a released player.
        mPositionHandler.removeCallbacks(mPositionRunnable);

        if (m_oExoPlayer != null)
        {
            stopMedia();
            m_oExoPlayer.release();
        }

        removeAudioFocus();
    }



    // AUDIO FOCUS ////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onAudioFocusChange(int focusChange)
    {
        // GAIN restores full volume after ducking and plays the player again, creating it if it
        // does not exist yet. The LOSS cases pause the player or lower its volume to 0.1.
        switch (focusChange)
        {
            case AudioManager.AUDIOFOCUS_GAIN:
                {
                    if (m_oExoPlayer == null)
                        initMediaPlayer();
                    else if (!m_oExoPlayer.isPlaying())
                        m_oExoPlayer.play();

                    m_oExoPlayer.setVolume(1.0f);
                    Log.d("MediaPlayerService", "AUDIOFOCUS_GAIN");
                }
                break;

            // A permanent loss goes through pauseMedia, so the position is saved; a transient loss
            // below pauses without saving it.
            case AudioManager.AUDIOFOCUS_LOSS:
                pauseMedia();
                Log.d("MediaPlayerService", "AUDIOFOCUS_LOSS");
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (m_oExoPlayer.isPlaying()) m_oExoPlayer.pause();
                Log.d("MediaPlayerService", "AUDIOFOCUS_LOSS_TRANSIENT");
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (m_oExoPlayer.isPlaying()) m_oExoPlayer.setVolume(0.1f);
                Log.d("MediaPlayerService", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
        }
    }



    private boolean requestAudioFocus()
    {
        m_oAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Requests focus on the music stream with AUDIOFOCUS_GAIN, for an unknown duration; later
        // changes arrive in onAudioFocusChange.
        int result = m_oAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
        {
            Log.d("MediaPlayerService", "AUDIOFOCUS_REQUEST_GRANTED");
            return true;
        }
        return false;
    }


    private boolean removeAudioFocus()
    {
        // If focus was never requested, there is nothing to abandon, so this reports success.
        if (m_oAudioManager == null)
            return true;

        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == m_oAudioManager.abandonAudioFocus(this);
    }



}
