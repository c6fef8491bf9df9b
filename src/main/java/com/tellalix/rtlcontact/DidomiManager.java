package com.tellalix.rtlcontact;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import io.didomi.sdk.Didomi;

/**
 * Starts the consent SDK and passes each consent change to MainActivity.
 */
public class DidomiManager
{
    public DidomiManager(String sApiKey, Activity oActivity)
    {
        Didomi.getInstance().initialize(oActivity.getApplication(), sApiKey);
        Didomi.getInstance().setConsentListener(new Didomi.ConsentListener() {
            @Override
            public void onConsentChanged(boolean bConsent) {
                MainActivity.oInstance.OnConsentChanged(bConsent);
            }
        });
    }

    /**
     * The TCF consent string that a consent tool stores in the default shared preferences, ""
     * when there is none.
     */
    public static String getConsentString(Context oContext)
    {
        return PreferenceManager.getDefaultSharedPreferences(oContext).getString("IABTCF_TCString", "");
    }
}
