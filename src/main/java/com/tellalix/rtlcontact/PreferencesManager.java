package com.tellalix.rtlcontact;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Key/value store of the app, kept in its private shared preferences. ConfigHandler caches the
 * configs here.
 */
public class PreferencesManager
{
    static PreferencesManager oInstance;
    private SharedPreferences m_oPreferences;

    public PreferencesManager(Context oContext)
    {
        oInstance = this;
        m_oPreferences = oContext.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
    }

    public void setValue(String sKey, String sValue)
    {
        m_oPreferences.edit().putString(sKey, sValue).apply();
    }

    public String getValue(String sKey, String sDefault)
    {
        return m_oPreferences.getString(sKey, sDefault);
    }

    /**
     * The high quality streams are the default while nothing stores another choice.
     */
    public boolean isHighBandWidth()
    {
        return m_oPreferences.getBoolean("HighBandWidth", true);
    }

    /**
     * Made once per install, then read back, so the stream servers see a stable listener.
     */
    public String getListenerId()
    {
        String sListenerId = getValue("ListenerId", null);
        if (sListenerId == null)
        {
            sListenerId = UUID.randomUUID().toString();
            setValue("ListenerId", sListenerId);
        }
        return sListenerId;
    }
}
