/*
 * Stand-in for the consent SDK, which no registry serves (see README). Written from the app's
 * calls, not from the SDK: initialize makes it ready once the main thread runs again, the notice
 * is a plain dialog with an accept and a refuse choice, and a choice reaches the consent listener.
 * It stores no consent string.
 */
package io.didomi.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import io.didomi.sdk.exceptions.DidomiNotReadyException;

public class Didomi
{
    public interface ConsentListener { void onConsentChanged(boolean bConsent); }

    private static Didomi oInstance;
    private boolean m_bReady = false;
    private ConsentListener m_oListener;

    public static Didomi getInstance()
    {
        if (oInstance == null)
            oInstance = new Didomi();
        return oInstance;
    }

    public void initialize(Application oApplication, String sApiKey)
    {
        m_bReady = false;
        new Handler(Looper.getMainLooper()).post(() -> m_bReady = true);
    }

    public void setConsentListener(ConsentListener oListener)
    {
        m_oListener = oListener;
    }

    public void forceShowNotice(Activity oActivity) throws DidomiNotReadyException
    {
        if (!m_bReady)
            throw new DidomiNotReadyException("Consent SDK not ready");
        new AlertDialog.Builder(oActivity)
                .setTitle("Vos choix de confidentialité")
                .setMessage("Acceptez-vous la mesure d'audience et la publicité personnalisée ?")
                .setPositiveButton("Accepter", (oDialog, nWhich) -> Choose(true))
                .setNegativeButton("Refuser", (oDialog, nWhich) -> Choose(false))
                .show();
    }

    private void Choose(boolean bConsent)
    {
        if (m_oListener != null)
            m_oListener.onConsentChanged(bConsent);
    }
}
