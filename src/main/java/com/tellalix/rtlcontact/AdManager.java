/*
 * Puts one ad banner for the given unit path into the activity's R.id.AdView frame and loads an ad
 * at once; Reload asks for a fresh ad, and onResume passes the activity's resume on to the view.
 */
package com.tellalix.rtlcontact;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

/**
 * The banner of one ad unit, in the R.id.AdView slot of the main layout.
 */
public class AdManager
{
    private AdManagerAdView m_oAdView;

    public AdManager(String sAdUnitPath, Activity oActivity)
    {
        m_oAdView = new AdManagerAdView(oActivity);
        // Set before the first loadAd, which Reload runs below.
        m_oAdView.setAdUnitId(sAdUnitPath);
        ((FrameLayout) oActivity.findViewById(R.id.AdView)).addView(m_oAdView);
        Reload();
    }

    public void onResume()
    {
        m_oAdView.resume();
    }

    public void Reload()
    {
        m_oAdView.loadAd(new AdManagerAdRequest.Builder().build());
    }
}
