package com.tellalix.rtlcontact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives app://radio/<id> and app://replay/<id> links. The link waits in deeplink until
 * MainActivity handles it: at once when it is running, or in checkReady once its lists are loaded.
 */
public class Airship extends Activity
{
    public static String deeplink = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getIntent().getData() != null)
            deeplink = getIntent().getData().toString();

        if (MainActivity.oInstance != null && !MainActivity.oInstance.isFinishing() && !MainActivity.oInstance.isDestroyed())
            MainActivity.oInstance.onDeepLink();
        else
            startActivity(new Intent(this, MainActivity.class));

        finish();
    }
}
