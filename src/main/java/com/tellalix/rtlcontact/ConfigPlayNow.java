/*
 * Polls a now-playing feed every 30 s, takes the current track from one of three JSON shapes and
 * tells MainActivity when it changes. OnNewConfig keeps a track only when its title differs, then
 * calls Actualize at once or schedules it from the track's start time. Actualize loads the cover
 * through ImageLoader and calls OnCurrentTrackUpdated with false at once and with true when the
 * image callback fires. With no track it posts a reload after 5 s instead.
 */
package com.tellalix.rtlcontact;

import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigPlayNow extends ConfigHandler
{
    JSONObject m_oPreviousTrack = null;
    JSONObject m_oCurrentTrack = null;
    ImageLoader m_oImageLoader = null;
    protected Handler mActualizeHandler = new Handler();
    public Boolean m_bWebradioFormat = false;

    public ConfigPlayNow(String sUrl) {
        // This passes no caching and a null URL, so the base constructor loads nothing and only
        // records the 30 s auto reload delay. SetConfigUrl below then starts loading.
        super("PlayNow", null, false, 30); // Auto reload every 30 seconds
        SetConfigUrl(sUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        // With the track cleared, Actualize on resume finds none and posts a reload after 5 s,
        // which restarts the 30 s cycle.
        mReloadHandler.removeCallbacks(mReloadRunnable);
        m_oCurrentTrack = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Actualize();
    }

    @Override
    public void SetConfigUrl(String sUrl)
    {
        super.SetConfigUrl(sUrl);
        m_oPreviousTrack = null;
        m_oCurrentTrack = null;
        m_oImageLoader = null;
        // The host is swapped after the base call, so m_bXml was chosen from the URL as given.
        m_sConfigUrl = m_sConfigUrl != null ? m_sConfigUrl.replace("www.station.example", "media.broadcaster.example") : null;
        Reload();
        mReloadHandler.removeCallbacks(mReloadRunnable);
        // This post starts the 30 s cycle, because m_bAutoReload is true and the runnable reposts
        // itself. It happens even for a null URL, where each Reload returns at once.
        mReloadHandler.postDelayed(mReloadRunnable, 30000 );
    }

    public void SetImageBitmap(ImageView oImageView)
    {
        if( m_oImageLoader != null )
            oImageView.setImageBitmap(m_oImageLoader.m_oBitmap);
    }

    public Date GetDiffusion()
    {
        Date oNow = Calendar.getInstance().getTime();
        Date oDate = oNow;
        // Classic tracks give "diffusion" as text in this pattern, read in the default time zone.
        // Webradio tracks give "timestamp" in seconds, e.g. 1000 becomes 1000000 ms, and fall back
        // to "Timestamp". When every read fails, the current time is returned.
        SimpleDateFormat dtDiffusion = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
        try {
            if( !m_bWebradioFormat )
                oDate = dtDiffusion.parse(m_oCurrentTrack.getString("diffusion"));
            else {
                oDate = new Date();
                oDate.setTime(m_oCurrentTrack.getLong("timestamp") * 1000);
            }
        } catch(Exception ex) {
            try {
                if( m_bWebradioFormat ) {
                    oDate = new Date();
                    oDate.setTime(m_oCurrentTrack.getLong("Timestamp") * 1000);
                }
            } catch( Exception ex2 ) {
                Log.e("GetDiffusion", ex.toString());
            }
        }
        Log.d("GetDiffusion", oNow.toString());
        Log.d("GetDiffusion", oDate.toString());
        return oDate;
    }

    public String GetTrackArtist()
    {
        if( m_oCurrentTrack != null ) {
            try {
                // The lowercase key is tried first, then the capitalised one. The result is ""
                // when neither exists or no track is set.
                return m_oCurrentTrack.getString("artist");
            } catch (Exception ex) {
                try {
                    return m_oCurrentTrack.getString("Artist");
                } catch (Exception ex2) {
                    Log.e("ConfigPlayNow", ex.toString());
                }
            }
        }
        return "";
    }

    public String GetTrackTitle()
    {
        if( m_oCurrentTrack != null ) {
            try {
                return m_oCurrentTrack.getString("title");
            } catch (Exception ex) {
                try {
                    return m_oCurrentTrack.getString("Title");
                } catch (Exception ex2) {
                    Log.e("ConfigPlayNow", ex.toString());
                }
            }
        }
        return "";
    }

    public String GetCoverUrl()
    {
        String sCoverUrl = null;
        if( m_oCurrentTrack != null ) {
            try {
                if( !m_bWebradioFormat ) {
                    sCoverUrl = m_oCurrentTrack.getString("coveroriginal");
                }
                else {
                    // Webradio covers are the "200" entry of "cover", falling back to "Cover";
                    // null means no cover.
                    JSONObject oCover = m_oCurrentTrack.getJSONObject("cover");
                    sCoverUrl = oCover.getString("200");
                }
            } catch (Exception ex) {
                try {
                    if( !m_bWebradioFormat ) {
                        sCoverUrl = m_oCurrentTrack.getString("coveroriginal");
                    }
                    else {
                        JSONObject oCover = m_oCurrentTrack.getJSONObject("Cover");
                        sCoverUrl = oCover.getString("200");
                    }
                } catch (Exception ex2) {
                    sCoverUrl = null;
                    Log.e("ConfigPlayNow", ex.toString());
                }
            }
        }
        return sCoverUrl;
    }

    public void Actualize() {
        try {
            if( m_oCurrentTrack != null ) {
                // This compares references. OnNewConfig replaces the object only when no track is
                // set or the title changed, so a repeat call for the same track does nothing.
                if( m_oCurrentTrack != m_oPreviousTrack ) {
                    m_oPreviousTrack = m_oCurrentTrack;
                    m_oImageLoader = new ImageLoader(GetCoverUrl(), new Callable<Void>() {
                        @Override
                        public Void call() {
                            MainActivity.oInstance.OnCurrentTrackUpdated(true);
                            return null;
                        }
                    });

                    MainActivity.oInstance.OnCurrentTrackUpdated(false);
                }
                return;
            }

        } catch(Exception ex) {
            Log.e("ConfigPlayNow", ex.toString());
        }

        // Reached with no track or after an error. Since auto reload is on, this reload also
        // restarts the 30 s cycle.
        mReloadHandler.removeCallbacks(mReloadRunnable);
        mReloadHandler.postDelayed(mReloadRunnable, 5000 );
    }

    @Override
    public void OnNewConfig() {
        try {
            JSONObject oCurrentTrack = null;
            // A top-level array wrapped as "items" by the base class, or a "track" array, gives
            // its first element, and any other object is itself the track. An empty array throws
            // and is logged, leaving the current track as it was.
            if( m_oJSON.has("items") ) {
                // Webradios format
                m_bWebradioFormat = true;
                JSONArray oItems = m_oJSON.getJSONArray("items");
                oCurrentTrack = oItems.getJSONObject(0);
            } else if( m_oJSON.has("track") ) {
                // Track array format
                m_bWebradioFormat = false;
                JSONArray oItems = m_oJSON.getJSONArray("track");
                oCurrentTrack = oItems.getJSONObject(0);
            } else {
                // Webradios PlayNow format
                m_bWebradioFormat = true;
                oCurrentTrack = m_oJSON;
            }
            // Automatic reload of PlayNow track
            if( m_oCurrentTrack == null || oCurrentTrack != null && m_oCurrentTrack != null && !oCurrentTrack.optString("title", oCurrentTrack.optString("Title")).equals(m_oCurrentTrack.optString("title", m_oCurrentTrack.optString("Title"))) ) {
                m_oCurrentTrack = oCurrentTrack;

                long lDelay = 0;

                // Delay = start time − now + 30 s for webradios, or 60 s otherwise. A webradio
                // track that started 10 s ago gives −10000 + 30000 = 20000, inside 5000..60000, so
                // Actualize runs in 20 s. One that started 40 s ago gives −10000, so it runs now.
                lDelay = GetDiffusion().getTime() - Calendar.getInstance().getTime().getTime();
                lDelay += m_bWebradioFormat ? 30000 : 60000;
                Log.d("lDelay", String.format("%d", lDelay));
                if( lDelay > 5000 && lDelay < 60000 ) {
                    // Only the latest track's timer stays pending.
                    mActualizeHandler.removeCallbacks(mActualizeRunnable);
                    mActualizeHandler.postDelayed(mActualizeRunnable, lDelay);
                } else {
                    Actualize();
                }
            }
        } catch(Exception ex) {
            Log.e("OnNewConfig", ex.toString());
        }
    }

    protected Runnable mActualizeRunnable = new Runnable() {
        @Override
        public void run() {
            Actualize();
        }};
}
