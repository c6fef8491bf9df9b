/*
 * Holds the main app configuration, which is cached under "CONFIG_main" and downloaded at start
 * with no periodic reload. Each new config rebuilds the audio and video station entries for the
 * radio selector unless nothing changed. Each network load, never a cached one, creates the EPG,
 * replay, podcast and webradios configs from URLs in this JSON. Getters walk fixed key paths in
 * m_oJSON and return "" on any failure, and a failure in OnNewConfig schedules one reload after 5
 * s.
 */
package com.tellalix.rtlcontact;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigMain extends ConfigHandler
{
    public ConfigMain(String Url)
    {
        // A delay of 0 turns auto reload off, and caching on means a stored copy is applied during
        // construction.
        super("main", Url, true, 0);
    }

    @Override
    public void OnNewConfig() {
        super.OnNewConfig();

        try {
            Radio oRadio, oVision;

            if( !m_bNoChange )
            {
                // Both stream URLs come from live.radiocontact.audio, as "low" and "high". A
                // missing key throws and ends in the 5 s retry below.
                oRadio = new Radio(
                    false,
                    0,
                    "Main Station",
                    m_oJSON.getJSONObject("live").getJSONObject("radiocontact").getJSONObject("audio").getString("low"),
                    m_oJSON.getJSONObject("live").getJSONObject("radiocontact").getJSONObject("audio").getString("high"),
                    null,
                    "#11BFF3",
                    GetPlayNowUrl(),
                    GetPlaylistUrl(),
                    AnalyticsManager.oInstance.m_oGemiusManager.GemiusId);
                oRadio.m_nResId = R.drawable.placeholder;

                // The video entry passes video.live for both stream URLs.
                oVision = new Radio(
                    false,
                    0,
                    "Video Station",
                    m_oJSON.getJSONObject("live").getJSONObject("radiocontact").getJSONObject("video").getString("live"),
                    m_oJSON.getJSONObject("live").getJSONObject("radiocontact").getJSONObject("video").getString("live"),
                    null,
                    "#11BFF3",
                    GetPlayNowUrl(),
                    GetPlaylistUrl(),
                    AnalyticsManager.oInstance.m_oGemiusManager.GemiusId);
                oVision.m_bVideo = true;
                oVision.m_nResId = R.drawable.watch;
                MainActivity.oInstance.m_oRadioSelector.SetVision(oVision);
                MainActivity.oInstance.m_oRadioSelector.SetMainRadio(oRadio);
            }

            // Only downloaded configs start the dependent loads. Each network load recreates all
            // four, even when nothing changed.
            if( !m_bFromCache ) {
                ConfigManager.oInstance.LoadEpg();
                ConfigManager.oInstance.LoadReplay();
                ConfigManager.oInstance.LoadPodcast();
                // Load Webradios Config
                String sUrlWebradios = m_oJSON.getJSONObject("live").getJSONObject("radiocontact").getString("webradios");
                ConfigManager.oInstance.m_oConfigWebradios = new ConfigWebradios(sUrlWebradios);
            }

            // Returning here skips the retry below.
            return;
        } catch( JSONException ex ) {
            Log.e("ConfigMain", ex.toString());
        } catch( Exception ex ) {
            Log.e("ConfigMain", ex.toString());
        }

        // m_bAutoReload is false here, so the runnable reloads once and does not repost.
        mReloadHandler.removeCallbacks(mReloadRunnable);
        mReloadHandler.postDelayed(mReloadRunnable, 5000 );
    }

    /**
     * A missing key, or m_oJSON still null, is caught, so callers get "" instead of an exception.
     */
    public String getLiveUrl() {
        try {
            return m_oJSON.getJSONObject("live").getJSONObject("radiocontact").getJSONObject("audio").getString("high");
        } catch( Exception ex ) {
            Log.e("ConfigMain", ex.toString());
        }
        return "";
    }

    public String GetPlayNowUrl() {
        try {
            return m_oJSON.getJSONObject("live").getJSONObject("radiocontact").getString("currentTrack");
        } catch( Exception ex ) {
            Log.e("ConfigMain", ex.toString());
        }
        return "";
    }

    public String GetPlaylistUrl() {
        try {
            return m_oJSON.getJSONObject("live").getJSONObject("radiocontact").getString("playlist");
        } catch( Exception ex ) {
            Log.e("ConfigMain", ex.toString());
        }
        return "";
    }

    public String getEpgUrl() {
        try {
            return m_oJSON.getJSONObject("live").getJSONObject("radiocontact").getJSONObject("audio").getString("epg");
        } catch( Exception ex ) {
            Log.e("ConfigMain", ex.toString());
        }
        return "";
    }

    public String getReplayUrl() {
        try {
            return m_oJSON.getJSONObject("replays").getString("shows");
        } catch( Exception ex ) {
            Log.e("ConfigMain", ex.toString());
        }
        return "";
    }

    public String getPodcastUrl(Boolean bMostRecent) {
        try {
            JSONObject oReplays = m_oJSON.getJSONObject("replays");
            // mostRecent is returned as is. In details, "{0}" becomes "%d" for String.format, e.g.
            // ".../{0}" formatted with 42 gives ".../42".
            if( bMostRecent )
                return oReplays.getString("mostRecent");
            else
                return oReplays.getString("details").replace("{0}", "%d");
        } catch( Exception ex ) {
            Log.e("ConfigMain", ex.toString());
        }
        return "";
    }

    public String getPlayerId() {
        try {
            return m_oJSON.getJSONObject("app").getJSONObject("adswiz").getJSONObject("playerId").getString("android");
        } catch( Exception ex ) {
            Log.e("ConfigMain", ex.toString());
        }
        return "";
    }

}
