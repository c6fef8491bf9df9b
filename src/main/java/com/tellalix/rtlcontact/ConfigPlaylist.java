/*
 * Downloads a playlist once, with no cache and no auto reload, turns m_oJSON into Track objects
 * through Track.FromJson and shows them in PlaylistFragment.
 */
package com.tellalix.rtlcontact;

import java.util.ArrayList;

public class ConfigPlaylist extends ConfigHandler
{
    ArrayList<Track> m_aTracks = new ArrayList<>();
    Boolean m_bWebradio;

    public ConfigPlaylist(String sUrl, Boolean bWebradio) {
        super("playlist", sUrl, false, 0);
        m_bWebradio = bWebradio;
    }

    @Override
    public void OnNewConfig() {
        Clear();

        Track.FromJson(m_oJSON, m_bWebradio, m_aTracks);
        if( m_aTracks != null )
            ShowPlaylist();
    }

    public void ShowPlaylist() {
        PlaylistFragment.oInstance.Clear();
        if( m_aTracks != null ) {
            // Tracks are added from the last index down to the first.
            for (int nIndex = m_aTracks.size() - 1; nIndex >= 0; nIndex--) {
                PlaylistFragment.oInstance.AddTrack(m_aTracks.get(nIndex), true);
            }
        }
    }

    public void Clear() {
    }

}
