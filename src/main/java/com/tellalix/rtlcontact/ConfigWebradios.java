package com.tellalix.rtlcontact;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The webradio list: a JSON array of {id, name, streamLow, streamHigh, picto, color, video}. Each
 * entry becomes a Radio in the selector and in m_aRadiosAA, which Android Auto browses.
 */
public class ConfigWebradios extends ConfigHandler
{
    static ConfigWebradios oInstance;
    public Radio m_oMainRadio;
    // Set by OnNewConfig, which the base constructor may already run: no field initializer here.
    public ArrayList<Radio> m_aRadiosAA;

    public ConfigWebradios(String sUrl)
    {
        super("webradios", sUrl, false, 0);
        oInstance = this;
        m_oMainRadio = MainActivity.oInstance.m_oRadioSelector.GetMainRadio();
    }

    @Override
    public void OnNewConfig()
    {
        m_aRadiosAA = new ArrayList<>();
        try {
            JSONArray aItems = m_oJSON.getJSONArray("items");
            for (int nIndex = 0; nIndex < aItems.length(); nIndex++) {
                JSONObject oItem = aItems.getJSONObject(nIndex);
                Radio oRadio = new Radio(
                    true,
                    oItem.getInt("id"),
                    oItem.getString("name"),
                    oItem.getString("streamLow"),
                    oItem.getString("streamHigh"),
                    oItem.getString("picto"),
                    oItem.getString("color"),
                    ConfigManager.sWebradioCurrentUrl,
                    ConfigManager.sWebradioPlaylistUrl,
                    AnalyticsManager.oInstance.m_oGemiusManager.GemiusId);
                oRadio.m_bVideo = oItem.optBoolean("video");
                m_aRadiosAA.add(oRadio);
                MainActivity.oInstance.m_oRadioSelector.AddRadio(oRadio);
            }
        } catch (Exception ex) {
            Log.e("ConfigWebradios", ex.toString());
        }
        ConfigManager.oInstance.webRadiosLoaded = true;
        MainActivity.oInstance.checkReady();
    }

    /**
     * Deep links name a webradio by id. Null when none has it.
     */
    public Radio getRadioById(int nId)
    {
        if (m_aRadiosAA != null)
            for (Radio oRadio : m_aRadiosAA)
                if (oRadio.m_nId == nId)
                    return oRadio;
        return null;
    }
}
