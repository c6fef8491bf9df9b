package com.tellalix.rtlcontact;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Screen views and media events, reported through Firebase Analytics. Media are named by their
 * GetGemiusName(); the events after a play carry the name of the media last played.
 */
public class AnalyticsManager
{
    static AnalyticsManager oInstance;
    public GemiusManager m_oGemiusManager = new GemiusManager();
    private FirebaseAnalytics m_oFirebaseAnalytics;
    private String m_sMediaName = "";

    public AnalyticsManager(Activity oActivity)
    {
        oInstance = this;
        m_oFirebaseAnalytics = FirebaseAnalytics.getInstance(oActivity);
    }

    // Firebase Analytics follows the sessions and the activity lifecycle by itself: these hooks
    // have nothing to do.
    public void onCreate(Activity oActivity, Bundle savedInstanceState) { }
    public void onStart() { }
    public void onResume() { }
    public void onPause() { }
    public void onStop() { }
    public void onDestroy() { }
    public void onSaveInstanceState(Bundle outState) { }

    public void SetUserTrackingEnabled(Boolean bEnabled)
    {
        m_oFirebaseAnalytics.setAnalyticsCollectionEnabled(bEnabled);
    }

    public void OnScreenView(String sScreenName)
    {
        Bundle oParams = new Bundle();
        oParams.putString(FirebaseAnalytics.Param.SCREEN_NAME, sScreenName);
        m_oFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, oParams);
    }

    public void Play(Radio oRadio)
    {
        m_sMediaName = oRadio.GetGemiusName();
        LogMediaEvent("media_play");
    }

    public void Play(Podcast oPodcast)
    {
        m_sMediaName = oPodcast.GetGemiusName();
        LogMediaEvent("media_play");
    }

    public void Pause(boolean bBuffering)
    {
        LogMediaEvent(bBuffering ? "media_buffering" : "media_pause");
    }

    public void Resume() { LogMediaEvent("media_resume"); }
    public void Stop() { LogMediaEvent("media_stop"); }
    public void Completed() { LogMediaEvent("media_complete"); }
    public void Seek() { LogMediaEvent("media_seek"); }

    private void LogMediaEvent(String sEvent)
    {
        Bundle oParams = new Bundle();
        oParams.putString("media_name", m_sMediaName);
        m_oFirebaseAnalytics.logEvent(sEvent, oParams);
    }
}
