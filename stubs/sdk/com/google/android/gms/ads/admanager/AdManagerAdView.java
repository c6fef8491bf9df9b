/*
 * Stand-in for the ad SDK's banner view (see README): the ad network is not rebuilt here. Each
 * loadAd shows a plain placeholder with the ad unit's name, in place of the ad it would fetch.
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdManagerAdView extends TextView
{
    private String m_sAdUnitId = "";
    public AdManagerAdRequest m_oRequest = null;

    public AdManagerAdView(Context oContext)
    {
        super(oContext);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
    }

    public void setAdUnitId(String sAdUnitId)
    {
        m_sAdUnitId = sAdUnitId;
    }

    public void loadAd(AdManagerAdRequest oRequest)
    {
        m_oRequest = oRequest;
        setText("Publicité · " + m_sAdUnitId);
    }

    public void resume()
    {
    }
}
