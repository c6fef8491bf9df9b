/*
 * Creates the main and play-now configs and registers itself in the static oInstance. It also
 * holds the configs that ConfigMain creates later, once its download parses. Pause and resume go
 * to each config that exists, and URL getters delegate to ConfigMain.
 */
package com.tellalix.rtlcontact;

public class ConfigManager
{
    public ConfigMain m_oConfigMain = null;
    public ConfigEpg m_oConfigEpg = null;
    public ConfigWebradios m_oConfigWebradios = null;
    public ConfigPlayNow m_oConfigPlayNow = null;
    public ConfigReplay m_oConfigReplay = null;
    public Replay m_oReplayLast = null;
    public boolean webRadiosLoaded = false;
    public boolean podcastsLoaded = false;

    static ConfigManager oInstance;

    static String sMainConfigUrl = "https://cdn.station.example/Mobile/config_app.json";
    static String sWebradiosConfigUrl = "https://api.broadcast.example/station/radios?filter=station";

    /**
     * The webradio templates take an integer through "%d".
     */
    static String sWebradioCurrentUrl = "https://api.broadcast.example/station/current/%d";
    static String sWebradioPlaylistUrl = "https://api.broadcast.example/station/last/%d/?limit=20";

    public ConfigManager() {
        // This is set before the configs below are built, so their callbacks can reach this
        // instance through oInstance.
        oInstance = this;

        m_oConfigMain = new ConfigMain(sMainConfigUrl);
        // It starts with no URL, so nothing downloads until SetPlayNowUrl gives one.
        m_oConfigPlayNow = new ConfigPlayNow(null);
    }

    /**
     * EPG, webradios and replay stay null until the main config loads from the network, hence the
     * checks.
     */
    public void onPause() {
        if( m_oConfigMain != null )
            m_oConfigMain.onPause();
        if( m_oConfigEpg != null )
            m_oConfigEpg.onPause();
        if( m_oConfigWebradios != null )
            m_oConfigWebradios.onPause();
        if( m_oConfigPlayNow != null )
            m_oConfigPlayNow.onPause();
        if( m_oConfigReplay != null )
            m_oConfigReplay.onPause();
    }

    public void onResume() {
        if( m_oConfigMain != null )
            m_oConfigMain.onResume();
        if( m_oConfigEpg != null )
            m_oConfigEpg.onResume();
        if( m_oConfigWebradios != null )
            m_oConfigWebradios.onResume();
        if( m_oConfigPlayNow != null )
            m_oConfigPlayNow.onResume();
        if( m_oConfigReplay != null )
            m_oConfigReplay.onResume();
    }

    public void LoadEpg() {
        // Each call replaces the previous config, and an empty URL comes through when the main
        // config lacks the key.
        m_oConfigEpg = new ConfigEpg(getEpgUrl());
    }

    public void LoadReplay() {
        m_oConfigReplay = new ConfigReplay(getReplayUrl());
    }

    public void LoadPodcast() {
        // Uses the mostRecent podcast URL.
        m_oReplayLast = new Replay(getPodcastUrl(true));
        m_oReplayLast.LoadPodcasts();
    }

    public void SetPlayNowUrl(String sUrl) {
        m_oConfigPlayNow.SetConfigUrl(sUrl);
    }

    /**
     * LoadEpg must have run before this, since m_oConfigEpg is null until then.
     */
    public String getEpgBackground() {
        return m_oConfigEpg.getEpgBackground();
    }

    public String getLiveUrl() {
        return m_oConfigMain.getLiveUrl();
    }

    public String getEpgUrl() {
        return m_oConfigMain.getEpgUrl();
    }

    public String getReplayUrl() {
        return m_oConfigMain.getReplayUrl();
    }

    public String getPodcastUrl(Boolean bMostRecent) {
        return m_oConfigMain.getPodcastUrl(bMostRecent);
    }

}
