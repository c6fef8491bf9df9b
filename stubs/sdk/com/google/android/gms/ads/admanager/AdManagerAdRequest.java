/* Stand-in for the ad SDK's request (see AdManagerAdView.java and README). */
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest
{
    public static class Builder
    {
        public AdManagerAdRequest build()
        {
            return new AdManagerAdRequest();
        }
    }
}
