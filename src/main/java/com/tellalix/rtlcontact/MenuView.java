/*
 * Builds the bottom menu bar inside a LinearLayout that the activity supplies, and handles its
 * clicks. The constructor adds three MenuViewButton entries with ids 0, 1 and 2. OnButtonClicked
 * either opens the consent notice for id 2 or makes the clicked button the only active one, and
 * each button then attaches or detaches its own fragment. Every click ends with an ad reload when
 * the activity has an ad manager.
 */
package com.tellalix.rtlcontact;

import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

import java.util.ArrayList;

public class MenuView
{
    public MainActivity m_oActivity = null;
    /**
     * Static, so each new MenuView replaces the layout seen by every instance.
     */
    public static LinearLayout m_oView;
    public int m_nNbButtons = 0;
    public ArrayList<MenuViewButton> m_aButtons = new ArrayList<>();

    public MenuView(MainActivity _oActivity, Object _oRef)
    {
        m_oActivity = _oActivity;

        m_oView = (LinearLayout)_oRef;

        FragmentManager fm = m_oActivity.getSupportFragmentManager();

        // The Live and Replay fragments are found by tag and detached in AddButton. After the
        // constructor no button is active and no menu fragment is shown.
        AddButton("Live", R.drawable.live_inactif, R.drawable.live_actif, fm.findFragmentByTag("LiveFragment"));
        AddButton("Replay", R.drawable.replay_inactif, R.drawable.replay_actif, fm.findFragmentByTag("ReplayFragment"));
        AddButton("RGPD", R.drawable.consent_inactif, R.drawable.consent_actif, null);

    }

    //----------------------------------------------------------------------------------------
    //  AddButton
    //----------------------------------------------------------------------------------------

    public MenuViewButton AddButton(String _sText, int _nInactiveBackgroundId, int _nActiveBackgroundId, Fragment _oFragment)
    {
        // Detaching keeps the fragment in the manager, so MenuViewButton.Activate can attach it
        // again later.
        if (_oFragment != null) {
            FragmentTransaction transaction = m_oActivity.getSupportFragmentManager().beginTransaction();
            transaction.detach(_oFragment);
            transaction.commitAllowingStateLoss();
        }

        // m_nNbButtons is used as the id and then incremented, so each id equals the button's
        // index in m_aButtons.
        MenuViewButton oButton = new MenuViewButton(m_oActivity, m_nNbButtons, _sText, _nInactiveBackgroundId, _nActiveBackgroundId, _oFragment);
        m_oView.addView(oButton.getButton());

        m_aButtons.add(oButton);
        m_nNbButtons++;

        return oButton;
    }

    //----------------------------------------------------------------------------------------
    //  Events
    //----------------------------------------------------------------------------------------

    public void OnButtonClicked(int nId)
    {
        // Id 2 is the RGPD button. It only shows the Didomi notice and leaves the active button
        // unchanged; if the SDK is not ready, the exception is logged and ignored.
        if (nId == 2) {
            try {
                Didomi.getInstance().forceShowNotice(MainActivity.oInstance);
            } catch (DidomiNotReadyException e) {
                e.printStackTrace();
            }
        }
        else {
            // Each button compares the id with its own, so the clicked button activates and every
            // other one deactivates.
            m_aButtons.forEach(button -> button.ActivateOnId(nId));

            if (nId ==1)
                MainActivity.oInstance.showRateApp();
        }

        //  Reload ads if an ad manager exists
        if (MainActivity.oInstance.m_oAdManager != null)
            MainActivity.oInstance.m_oAdManager.Reload();
    }
}
