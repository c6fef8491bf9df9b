/*
 * Turns the downloaded podcast XML into Podcast objects, refills the podcast selector, then flags
 * podcasts as loaded for MainActivity.checkReady.
 */
package com.tellalix.rtlcontact;

import java.util.ArrayList;

/**
 * The podcasts of one show (XML read by Podcast.FromXml), shown in the podcast selector.
 */
public class ConfigPodcast extends ConfigHandler
{
    String m_sTitle;
    ArrayList<Podcast> m_aPodcasts;

    public ConfigPodcast(String sUrl, String sTitle)
    {
        super("podcast", sUrl, false, 0);
        m_sTitle = sTitle;
    }

    @Override
    public void OnNewConfig()
    {
        m_aPodcasts = Podcast.FromXml(m_sConfigFromInternet, m_sTitle);
        ShowPodcasts();
        // Set before checkReady runs, so the check sees this list as loaded.
        ConfigManager.oInstance.podcastsLoaded = true;
        MainActivity.oInstance.checkReady();
    }

    public void ShowPodcasts()
    {
        // Clearing first makes a second load replace the entries instead of adding to them; a null
        // list leaves the selector empty.
        MainActivity.oInstance.m_oPodcastSelector.Clear();
        if (m_aPodcasts != null)
            for (Podcast oPodcast : m_aPodcasts)
                MainActivity.oInstance.m_oPodcastSelector.AddPodcast(oPodcast);
    }
}
