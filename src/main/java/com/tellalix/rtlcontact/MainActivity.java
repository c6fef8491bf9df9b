/*
 * Hosts the app's single screen and routes playback between the UI widgets and a bound audio
 * service. onCreate builds the managers and the menu, then starts and binds MediaPlayerService;
 * the connection callback fills player and serviceBound later. Play requests from podcast buttons,
 * radio selectors and deep links end in player.startMedia or player.StartStop. The service reports
 * back through the onMediaPlayer methods, which forward state to LiveFragment and to the active
 * podcast button kept in m_oCurrentPodcastSelectorButton. Deep links wait on isLoading until
 * checkReady sees web radios and podcasts loaded.
 */
package com.tellalix.rtlcontact;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class MainActivity extends AppCompatActivity
{
    /**
     * Set true by serviceConnection on connect and false on disconnect, saved and restored under
     * the "ServiceState" key, and checked by onDestroy before unbinding or stopping the service.
     */
    private boolean serviceBound = false;

    // Variables de classe
    static MainActivity oInstance;
    /**
     * Assigned only in onServiceConnected. bindService is asynchronous, so this stays null until
     * that callback runs after onCreate has returned, and every play, pause or StartStop call here
     * dereferences it.
     */
    public MediaPlayerService player;
    public MenuView m_oMenuView = null;
    public RadioSelector m_oRadioSelector = null;
    public ReplaySelector m_oReplaySelector = null;
    public PodcastSelector m_oPodcastSelector = null;
    /**
     * The podcast button that currently drives playback, or null when a radio is active. playRadio
     * and onMediaPlayerCompletion clear it, and PlayPause and the service callbacks use its
     * presence to choose podcast over radio.
     */
    public PodcastSelectorButton m_oCurrentPodcastSelectorButton = null;
    /**
     * The last audio radio played, or the one given to SetDefaultRadio. Video radios go to
     * m_oRadioVision instead, so this keeps pointing at the audio radio.
     */
    public Radio m_oRadio = null;
    public Radio m_oRadioVision = null;
    public AnalyticsManager m_oAnalyticsManager = null;
    public AdManager m_oAdManager = null;
    public DidomiManager m_oDidomiManager = null;
    /**
     * Static, so it outlives the activity. It starts true, onCreate sets it again for the new
     * configs it loads, checkReady clears it once the web radios and podcasts are loaded, and
     * onSaveInstanceState sets it again so a recreated activity waits for the data before
     * handling deep links.
     */
    public static boolean isLoading = true;

    private ReviewManager reviewManager;

    /**
     * Replaced on every onCreate. onResume uses this field, while onPause, checkReady and the
     * deep-link code go through ConfigManager.oInstance.
     */
    static ConfigManager oConfigManager;
    static PreferencesManager oPreferencesManager;

    //Variables de class static
    public static Typeface ttfGilroyRegular;
    /**
     * Static so views in other classes can read them; each onCreate loads both typefaces again
     * from the app assets.
     */
    public static Typeface ttfGilroyExtraBold;



    /**
     * oInstance is set before super.onCreate, so code reached during creation can already use it.
     * The analytics, ad and consent managers sit behind null checks, but they are instance fields,
     * so every new activity, including one recreated after a rotation, builds fresh ones.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d("LifeCycle - MainActivity", "onCreate");

        oInstance = this;

        super.onCreate(savedInstanceState);

        // Cache manager
        CacheManager oCacheManager = new CacheManager(MainActivity.this);

        // Splash screen API
        setTheme(R.style.Theme_AndroidApp); // theme de base de l'app
        setContentView(R.layout.activity_main); // view du splash screen

        //En-App Rating SDK
        reviewManager = ReviewManagerFactory.create(this);

        // Polices
        ttfGilroyRegular = Typeface.createFromAsset(getAssets(), "fonts/Gilroy-Regular.ttf");
        ttfGilroyExtraBold = Typeface.createFromAsset(getAssets(), "fonts/Gilroy-ExtraBold.ttf");

        // Shared memory
        oPreferencesManager = new PreferencesManager(MainActivity.this);

        // Google analytics
        if (m_oAnalyticsManager == null)
            m_oAnalyticsManager = new AnalyticsManager(this);
        m_oAnalyticsManager.onCreate(this, savedInstanceState);

        // Config
        isLoading = true;
        // checkReady later reads webRadiosLoaded and podcastsLoaded through
        // ConfigManager.oInstance before it releases a pending deep link.
        oConfigManager = new ConfigManager();

        // Service audio
        Intent oIntent = new Intent(MainActivity.this, MediaPlayerService.class);
        // startService keeps the service alive on its own, apart from the binding, so the unbind
        // in onDestroy during a recreation does not end playback.
        startService(oIntent);
        // The binder arrives later in serviceConnection.onServiceConnected.
        bindService(oIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        // CMA
        if (m_oAdManager == null)
            m_oAdManager = new AdManager("YOUR_AD_UNIT_PATH", this);

        // CMP
        if (m_oDidomiManager == null)
            m_oDidomiManager = new DidomiManager("YOUR_DIDOMI_API_KEY", this);

        // Menu
        m_oMenuView = new MenuView(this, findViewById(R.id.MenuView));
        // Selects menu entry 0 at launch; showReplayPage selects entry 1.
        m_oMenuView.OnButtonClicked(0);

        // Vision
        ShowVision(false);

        //TIMER DU SPLASH SCREEN
        //Temps souhaité
        try
        {
            Thread.sleep(1*1000);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

    }



    // LIFE CYCLE //////////////////////////////////////////////////////////////////////////////////////////////////

    protected void onDestroy()
    {
        Log.d("LifeCycle - MainActivity", "onDestroy");
        super.onDestroy();

        // A configuration change such as a rotation also destroys the activity. Each activity
        // unbinds its own connection, but only a real finish stops the service, so audio keeps
        // playing across recreation.
        if (serviceBound)
            unbindService(serviceConnection);
        if (isFinishing())
        {
            if (serviceBound)
                player.stopSelf();

            m_oAnalyticsManager.onDestroy();
        }
    }


    protected void onStart()
    {
        Log.d("LifeCycle - MainActivity", "onStart");
        super.onStart();
        m_oAnalyticsManager.onStart();
    }


    protected void onResume()
    {
        Log.d("LifeCycle - MainActivity", "onResume");
        super.onResume();

        oConfigManager.onResume();
        m_oAnalyticsManager.onResume();
        m_oAdManager.onResume();
    }


    protected void onPause()
    {
        Log.d("LifeCycle - MainActivity", "onPause");
        super.onPause();
        m_oAnalyticsManager.onPause();
        // Goes through ConfigManager.oInstance, while onResume uses the oConfigManager field set
        // in onCreate.
        ConfigManager.oInstance.onPause();
    }


    protected void onStop()
    {
        Log.d("LifeCycle - MainActivity", "onStop");
        super.onStop();
        m_oAnalyticsManager.onStop();
    }




    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        Log.d("LifeCycle - MainActivity", "onSaveInstanceState");
        isLoading = true;
        // Only the bound flag is stored. onRestoreInstanceState reads it back under the same key.
        savedInstanceState.putBoolean("ServiceState", serviceBound);
        m_oAnalyticsManager.onSaveInstanceState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        Log.d("LifeCycle - MainActivity", "onRestoreInstanceState");

        super.onRestoreInstanceState(savedInstanceState);
        // The new activity's own binding calls onServiceConnected later and sets this flag to true
        // again.
        serviceBound = savedInstanceState.getBoolean("ServiceState");
    }



    // CONSENT ////////////////////////////////////////////////////////////////////////////////////////////////////

    public void OnConsentChanged(Boolean bConsent)
    {
        m_oAnalyticsManager.SetUserTrackingEnabled(bConsent);
        // Applies the consent value to analytics first, then reloads the ads.
        m_oAdManager.Reload();
    }



    // DEEP LINKS ////////////////////////////////////////////////////////////////////////////////////////////////////


    public void showReplayPage()
    {
        m_oMenuView.OnButtonClicked(1);
    }


    /**
     * Does its work once per loading cycle. After it clears isLoading, later calls return at once
     * until onSaveInstanceState sets the flag again.
     */
    public void checkReady()
    {
        if (!isLoading)
            return;

        if (ConfigManager.oInstance.webRadiosLoaded && ConfigManager.oInstance.podcastsLoaded)
        {
            isLoading = false;
            // A link that arrived while loading stayed in the static deeplink field, and it is
            // replayed here.
            if (Airship.deeplink.length() > 0)
                onDeepLink();
        }
    }


    public void onDeepLink()
    {
        // Read before the isLoading check, so a link that arrives during loading stays stored for
        // checkReady. It is cleared only once it is about to be handled.
        String sDeepLink = Airship.deeplink;
        if (isLoading)
            return;

        Airship.deeplink = "";

        String[] parts = sDeepLink.split("/");

        if (parts[0].equals("app:"))
        {
            if (parts.length>3 && parts[2].equals("radio"))
            {
                // The regex accepts only one to nine digits, so parseInt cannot overflow: the
                // largest id is 999999999. Any other id yields null and is only logged.
                Radio parsed_radio = parts[3].matches("\\d{1,9}") ? ConfigManager.oInstance.m_oConfigWebradios.getRadioById(Integer.parseInt(parts[3])) : null;
                if (parsed_radio != null)
                    playRadio(parsed_radio);
                else
                    Log.d("DEEPLINK", "invalid radio id");
            }

            // This is not an else-if, but parts[2] cannot equal both words, so at most one branch
            // runs.
            if (parts.length>3 && parts[2].equals("replay"))
            {
                // The replay page is shown before the lookup, so it appears even when the id turns
                // out to be invalid.
                showReplayPage();
                Replay parsed_replay = parts[3].matches("\\d{1,9}") ? ConfigManager.oInstance.m_oConfigReplay.getReplayById(Integer.parseInt(parts[3])) : null;
                if (parsed_replay != null)
                    selectReplay(parsed_replay);
                else
                    Log.d("DEEPLINK", "invalid replay id");
            }
        }
    }



    // REPLAYS //////////////////////////////////////////////////////////////////////////////////////////////////


    public void selectReplay(Replay oReplay)
    {
        // Logs and records the screen view, gives ReplayFragment the list title, then asks the
        // replay to load its podcasts.
        Log.d("REPLAY", oReplay.m_sTitle);
        AnalyticsManager.oInstance.OnScreenView("replay/" + oReplay.m_sTitle);
        ReplayFragment.oInstance.SetPodcastListName(oReplay.m_sTitle);
        oReplay.LoadPodcasts();
    }



    // PODCASTS ////////////////////////////////////////////////////////////////////////////////////////////////////

    // Fonction appelée sur le click Play d'un podcast
    public void playPodcast(PodcastSelectorButton oPodcastSelectorButton)
    {
        // The previous button is told it stopped before it is replaced. startMedia then calls
        // stopMedia and onMediaPlayerStart, so the new button receives a stop and then a start
        // callback.
        Log.d("PODCAST", oPodcastSelectorButton.m_oPodcast.m_sTitle);
        AnalyticsManager.oInstance.Stop();

        if (m_oCurrentPodcastSelectorButton!=null)
        {
            m_oCurrentPodcastSelectorButton.onMediaPlayerStop(null);
        }
        // Changement du bouton actif
        m_oCurrentPodcastSelectorButton = oPodcastSelectorButton;

        // Passage de l'url et du titre au service et lancement du flux
        player.startMedia(m_oCurrentPodcastSelectorButton.m_oPodcast.m_sStreamUrl, m_oCurrentPodcastSelectorButton.m_oPodcast.m_sTitle);
    }


    // Fonction appelée sur le click Pause d'un podcast
    public void pausePodcast(PodcastSelectorButton oPodcastSelectorButton)
    {
        Log.d("PODCAST", oPodcastSelectorButton.m_oPodcast.m_sTitle);
        AnalyticsManager.oInstance.Pause(false);
        // pauseMedia stores the position it paused at, and resumeMedia seeks back to it.
        player.pauseMedia();

    }


    // Fonction appelée sur le click Resume d'un podcast
    public void resumePodcast(PodcastSelectorButton oPodcastSelectorButton)
    {
        Log.d("PODCAST", oPodcastSelectorButton.m_oPodcast.m_sTitle);
        player.resumeMedia();
        // Analytics is told Play only after the service has been asked to resume.
        AnalyticsManager.oInstance.Play(oPodcastSelectorButton.m_oPodcast);
    }




    // RADIOS //////////////////////////////////////////////////////////////////////////////////////////////////////

    public void playRadio(Radio oRadio)
    {
        if (oRadio == null)
            return;

        // Clearing the podcast button makes PlayPause and the service callbacks treat the radio as
        // the current source.
        if (m_oCurrentPodcastSelectorButton!=null)
        {
            m_oCurrentPodcastSelectorButton.onMediaPlayerStop(null);
            m_oCurrentPodcastSelectorButton = null;
        }

        // A video radio stops the audio stream and hands over to the video fragment. m_oRadio is
        // left unchanged, so PlayPause still controls the last audio radio.
        if (oRadio.m_bVideo) {
            m_oRadioVision = oRadio;
            AnalyticsManager.oInstance.Stop();
            player.stopMedia();
            ShowVision(true);
            VideoFragment.oInstance.Start();

        } else {
            // Changement du bouton actif
            m_oRadio = oRadio;
            AnalyticsManager.oInstance.Stop();
            ConfigManager.oInstance.SetPlayNowUrl(m_oRadio.GetPlayNowUrl());
            LiveFragment.oInstance.SetCurrentTrack(true, m_oRadio);
            LiveFragment.oInstance.SetRadio(m_oRadio);
            LiveFragment.oInstance.SetPlayState(2);
            player.startMedia(oRadio.getStreamUrl(), oRadio.m_sName);
        }
    }



    /**
     * Toggles the current source: the active podcast if there is one, otherwise the current radio,
     * or the selector's main radio when no radio has been chosen. IsPlaying is read before
     * StartStop to pick the analytics event. StartStop stops rather than pauses, so switching back
     * on restarts the stream through startMedia instead of resuming it.
     */
    public void PlayPause()
    {
        // Podcast
        if (m_oCurrentPodcastSelectorButton != null)
        {
            if (player.IsPlaying()) {
                AnalyticsManager.oInstance.Pause(false);
            }
            else {
                AnalyticsManager.oInstance.Resume();
            }
            player.StartStop(m_oCurrentPodcastSelectorButton.m_oPodcast.m_sStreamUrl, m_oCurrentPodcastSelectorButton.m_oPodcast.m_sTitle);
        }
        // Webradio
        else
        {
            if (m_oRadio == null)
            {
                // playRadio does the rest and returns at once if the main radio is null.
                playRadio(m_oRadioSelector.GetMainRadio());
            }
            else
            {
                if (player.IsPlaying())
                    AnalyticsManager.oInstance.Pause(false);
                else
                    AnalyticsManager.oInstance.Play(m_oRadio);


                player.StartStop(m_oRadio.getStreamUrl(), m_oRadio.m_sName);
            }
        }
    }



    /**
     * Only fills an empty slot, so a radio that is already set is never replaced.
     */
    public void SetDefaultRadio(Radio oRadio)
    {
        if (m_oRadio==null)
            m_oRadio = oRadio;
    }



    // DEBUG ////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void log(String sMessage)
    {
        Log.d("DEBUG", sMessage);
    }




    // VISION///////////////////////////////////////////////////////////////////////////////////////////////////

    public void ShowVision(Boolean bShow)
    {
        (findViewById(R.id.idVideoFragmentView)).setVisibility((bShow?View.VISIBLE:View.INVISIBLE));

        // Hiding the video locks portrait and restores the normal window and system bars. Showing
        // it lets the sensor rotate freely, draws without layout limits and dims the system bars.
        if (!bShow)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        else
        {
            AnalyticsManager.oInstance.OnScreenView("live/contactvision");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }


    // PLAYLIST///////////////////////////////////////////////////////////////////////////////////////////////////

    public void ShowPlaylist(Boolean bShow)
    {
        (findViewById(R.id.idPlaylistFragmentView)).setVisibility((bShow?View.VISIBLE:View.INVISIBLE));

        // The playlist loads only when it is shown and a radio exists; hiding it just changes its
        // visibility.
        if (bShow && m_oRadio != null)
        {
            AnalyticsManager.oInstance.OnScreenView("live/playlist");
            m_oRadio.LoadPlaylist();
        }
    }


    // RADIO//////////////////////////////////////////////////////////////////////////////////////////////////////

    public void OnEpgUpdated()
    {
        // Dereferences m_oRadio, so a radio must already be set through playRadio or
        // SetDefaultRadio.
        LiveFragment.oInstance.SetRadio(m_oRadio);
        ConfigManager.oInstance.SetPlayNowUrl(m_oRadio.GetPlayNowUrl());
    }


    public void OnCurrentTrackUpdated(Boolean bCurrentTrack)
    {
        LiveFragment.oInstance.SetCurrentTrack(bCurrentTrack, m_oRadio);
    }





    // SERVICE //////////////////////////////////////////////////////////////////////////////////////////////////



    public void onMediaPlayerStart(ExoPlayer oExoPlayer)
    {
        // Appel au bouton Live
        LiveFragment.oInstance.onMediaPlayerStart(oExoPlayer);

        // Appel au bouton de podcast en cours
        if (m_oCurrentPodcastSelectorButton!=null)
        {
            // playRadio clears the podcast button, so a podcast takes precedence over the radio
            // here. When both are null, nothing is reported to analytics.
            AnalyticsManager.oInstance.Play(m_oCurrentPodcastSelectorButton.m_oPodcast);
            m_oCurrentPodcastSelectorButton.onMediaPlayerStart(oExoPlayer);
        }
        else if (m_oRadio != null)
        {
            AnalyticsManager.oInstance.Play(m_oRadio);
        }
    }



    public void onMediaPlayerPrepared(ExoPlayer oExoPlayer)
    {
        // Appel au bouton Live
        LiveFragment.oInstance.onMediaPlayerPrepared(oExoPlayer);

        // Appel au bouton de podcast en cours
        if (m_oCurrentPodcastSelectorButton!=null)
            m_oCurrentPodcastSelectorButton.onMediaPlayerPrepared(oExoPlayer);
    }


    /**
     * The service's position timer calls this about once a second while the stream is prepared.
     */
    public void onMediaPlayerPosition(ExoPlayer oExoPlayer)
    {
        // Appel au bouton de podcast en cours
        if (m_oCurrentPodcastSelectorButton!=null)
            m_oCurrentPodcastSelectorButton.onMediaPlayerPosition(oExoPlayer);
    }


    public void onMediaPlayerCompletion(ExoPlayer oExoPlayer)
    {
        // Appel au bouton de podcast en cours
        if (m_oCurrentPodcastSelectorButton!=null)
        {
            // The finished button is dropped, so a later PlayPause falls back to the radio, and
            // LiveFragment is told that playback stopped.
            AnalyticsManager.oInstance.Completed();
            m_oCurrentPodcastSelectorButton.onMediaPlayerCompletion(oExoPlayer);
            m_oCurrentPodcastSelectorButton = null;

            // Appel au bouton Live
            LiveFragment.oInstance.onMediaPlayerStop(oExoPlayer);
        }
    }


    public void onMediaPlayerStop(ExoPlayer oExoPlayer)
    {
        // Appel au bouton Live
        LiveFragment.oInstance.onMediaPlayerStop(oExoPlayer);

        // Appel au bouton de podcast en cours
        if (m_oCurrentPodcastSelectorButton!=null)
            m_oCurrentPodcastSelectorButton.onMediaPlayerStop(oExoPlayer);
    }


    public void onMediaPlayerSeekComplete(ExoPlayer oExoPlayer)
    {
        // Appel au bouton de podcast en cours
        if (m_oCurrentPodcastSelectorButton!=null)
        {
            // The service fires this on every seek discontinuity, and analytics counts each seek
            // as a resume.
            m_oCurrentPodcastSelectorButton.onMediaPlayerSeekComplete(oExoPlayer);
            AnalyticsManager.oInstance.Resume();
        }

    }



    /**
     * onServiceDisconnected only clears serviceBound; player keeps its last reference.
     */
    public ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            //On récupère la référence sur le service
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            // LocalBinder hands back the service object itself, which works because the service
            // runs in this process.
            player = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            serviceBound = false;
        }
    };





    // IN-APP REVIEW///////////////////////////////////////////////////////////////////////////////////////////////////

    public void showRateApp()
    {
        //launch review flow
        reviewManager.requestReviewFlow().addOnCompleteListener(task ->{
            // The review flow launches only when requestReviewFlow succeeds. Failures and the
            // flow's outcome are ignored, and the library decides whether a dialog appears at all.
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                });
            }

        });
    }
}
