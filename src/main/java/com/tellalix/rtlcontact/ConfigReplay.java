package com.tellalix.rtlcontact;

import java.util.ArrayList;

/**
 * The show list (XML read by Replay.FromXml). Each show gets a button in the replay selector.
 */
public class ConfigReplay extends ConfigHandler
{
    public ArrayList<Replay> m_aReplays;

    public ConfigReplay(String sUrl)
    {
        super("replay", sUrl, false, 0);
    }

    @Override
    public void OnNewConfig()
    {
        m_aReplays = Replay.FromXml(m_sConfigFromInternet);
        if (m_aReplays == null)
            return;
        for (Replay oReplay : m_aReplays)
            MainActivity.oInstance.m_oReplaySelector.AddReplay(oReplay);
    }

    /**
     * Deep links name a show by id. Null when none has it.
     */
    public Replay getReplayById(int nId)
    {
        if (m_aReplays != null)
            for (Replay oReplay : m_aReplays)
                if (oReplay.m_nId == nId)
                    return oReplay;
        return null;
    }
}
