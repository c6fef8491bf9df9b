/*
 * Describes one radio or video station and builds the URLs used to play it. getStreamUrl picks the
 * high or low bandwidth address from the saved preference. For audio it also appends player,
 * listener and consent query parameters. The other getters fill stored templates with the station
 * id.
 */
package com.tellalix.rtlcontact;

public class Radio {
    public int m_nId = -1;
    public String m_sName = "";
    /**
     * Private, so it is reached only through getStreamUrl.
     */
    private String m_sStreamUrlLow = "";
    public String m_sStreamUrlHigh = "";
    public String m_sPictoUrl = "";
    public int m_nResId = -1;
    public String m_sColor = "#f08000";
    public String m_sPlayNowUrl = "";
    public String m_sPlayListUrl = "";
    public String m_sGemiusPlayerId = "";
    public Boolean m_bWebradio = false;
    /**
     * The constructor does not set this, so it stays false unless changed later, and getStreamUrl
     * then adds the audio parameters.
     */
    public Boolean m_bVideo = false;
    public ConfigPlaylist m_oConfigPlaylist = null;


    public Radio(Boolean _bWebradio, int _nId, String _sName, String _sStreamUrlLow, String _sStreamUrlHigh, String _sPictoUrl, String _sColor, String _sPlayNowUrl, String _sPlayListUrl, String _sGemiusPlayerId) {
        m_bWebradio = _bWebradio;
        m_nId = _nId;
        m_sName = _sName;

        m_sStreamUrlLow = _sStreamUrlLow;
        m_sStreamUrlHigh = _sStreamUrlHigh;

        m_sPictoUrl = _sPictoUrl;
        m_sColor = _sColor;
        m_sPlayNowUrl = _sPlayNowUrl;
        m_sPlayListUrl = _sPlayListUrl;

        m_sGemiusPlayerId = _sGemiusPlayerId;
    }

    public String getStreamUrl(){
        // skey is the current time in whole seconds, so 12345678 ms gives 12345. A stored URL
        // already ending in "?" gets no second one.
        String sStreamUrl = PreferencesManager.oInstance.isHighBandWidth() ? m_sStreamUrlHigh : m_sStreamUrlLow;

        // Audio streams get player, listener and consent parameters appended
        if(!m_bVideo)
           sStreamUrl = String.format(
                   "%s%samsparams=playerid:%s;skey:%d&listenerid=%s&"+
                           "awparams=companionAds:false&aw_0_req.userConsentV2=%s",
                    sStreamUrl,
                    sStreamUrl.endsWith("?") ? "" : "?",
                    ConfigManager.oInstance.m_oConfigMain.getPlayerId(),
                    System.currentTimeMillis()/1000,
                    PreferencesManager.oInstance.getListenerId(),
                    DidomiManager.getConsentString(MainActivity.oInstance)
            );

        return sStreamUrl;
    }

    public String GetCacheName(String _sFilter){
        // For example, filter "playlist" and id 7 give "playlist_7".
        return String.format("%s_%d", _sFilter, m_nId );
    }

    public String GetGemiusName(){
        // Two station names are replaced by fixed lowercase forms, and any other is used as is:
        // "Jazz" gives "live - Jazz".
        String sGemiusRadioName = m_sName;
        if(sGemiusRadioName.equals("Radio Contact"))
            sGemiusRadioName = "radiocontact";
        if(sGemiusRadioName.equals("Radio Vision"))
            sGemiusRadioName = "radiovision";
        return "live - " + sGemiusRadioName;
    }

    public String GetPlayNowUrl(){
        // The stored URL is a format string fed the id. String.format ignores extra arguments, so
        // a URL with no specifier comes back unchanged.
        return String.format(m_sPlayNowUrl, m_nId);
    }

    public String GetPlaylistUrl(){
        return String.format(m_sPlayListUrl, m_nId);
    }

    public void LoadPlaylist() {
        // The first call creates the playlist; later calls reuse that instance through Reload.
        if(m_oConfigPlaylist == null)
            m_oConfigPlaylist = new ConfigPlaylist(GetPlaylistUrl(), m_bWebradio);
        else
            m_oConfigPlaylist.Reload();
    }
}
