/*
 * Wraps one menu Button. It builds the button at an equal share of the bar's width, with the
 * inactive colour and a top icon, and its click handler sends the view id back to the activity's
 * MenuView. Activate swaps the colour and icon between the active and inactive pair. When a
 * fragment is bound, Activate also attaches it and logs a screen view, or detaches it. MenuView
 * calls ActivateOnId on every button with the clicked id, so only the matching button ends up
 * active.
 */
package com.tellalix.rtlcontact;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class MenuViewButton
{
    public MainActivity m_oActivity = null;
    public Button m_oButton = null;
    public int m_nId;
    public int m_nActiveBackgroundId;
    public int m_nInactiveBackgroundId;
    public boolean m_bActive = false;
    public Fragment m_oFragment;

    /**
     * These hold colour values resolved through getColor in the constructor, not resource ids.
     */
    public int m_nActiveColorId = 0;
    public int m_nInactiveColorId = 0;

    //----------------------------------------------------------------------------------------
    //  Constructor
    //----------------------------------------------------------------------------------------

    public MenuViewButton(MainActivity _oActivity, int _nId, String _sText, int _nInactiveBackgroundId, int _nActiveBackgroundId, Fragment _oFragment)
    {
        m_nId = _nId;
        m_oActivity = _oActivity;
        m_oFragment = _oFragment;

        m_nActiveBackgroundId = _nActiveBackgroundId;
        m_nInactiveBackgroundId = _nInactiveBackgroundId;

        m_nActiveColorId = _oActivity.getColor(R.color.contact_blue);
        m_nInactiveColorId = _oActivity.getColor(R.color.contact_blue_alpha);

        //  Create
        m_oButton = new Button(_oActivity);

        //  Layout Params
        LinearLayout.LayoutParams oParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        // Width 0 with weight 1 gives each button an equal share of the bar. The 16 top margin is
        // in pixels.
        oParams.setMargins(0, 16, 0, 0);
        oParams.weight = 1;

        //  Set Params
        m_oButton.setLayoutParams(oParams);
        m_oButton.setText(_sText);
        // The view id is the button's index, and the click listener forwards it to
        // OnButtonClicked.
        m_oButton.setId(m_nId);

        m_oButton.setPadding(0, 0, 0, 0);

        //  Background color
        m_oButton.setBackgroundColor(Color.TRANSPARENT);

        //  Text color
        m_oButton.setTextColor(m_nInactiveColorId);

        //  Icon above the text
        m_oButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, m_nInactiveBackgroundId, 0, 0);

        //  Font
        m_oButton.setTypeface(MainActivity.ttfGilroyRegular);

        //  Size
        m_oButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);


        m_oButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This goes through the activity's m_oMenuView field, so that field must be set
                // before the first click.
                m_oActivity.m_oMenuView.OnButtonClicked(view.getId());
            }
        });
    }


    //----------------------------------------------------------------------------------------
    //  Button
    //----------------------------------------------------------------------------------------

    public Button getButton()
    {
        return m_oButton;
    }

    //----------------------------------------------------------------------------------------
    //  ActivateOnId
    //----------------------------------------------------------------------------------------

    public void ActivateOnId(int _nId)
    {
        // This is true only for the button whose id matches; every other button deactivates.
        Activate(m_nId == _nId);
    }

    //----------------------------------------------------------------------------------------
    //  Activate
    //----------------------------------------------------------------------------------------

    public void Activate(boolean _bActive)
    {
        m_bActive = _bActive;

        m_oButton.setTextColor(m_bActive ? m_nActiveColorId : m_nInactiveColorId);

        m_oButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, m_bActive ? m_nActiveBackgroundId : m_nInactiveBackgroundId, 0, 0);

        // A button without a fragment, such as the consent button, changes only its look.
        if (m_oFragment == null)
            return;

        if (m_bActive) {

            //  Analytics
            AnalyticsManager.oInstance.OnScreenView(m_oFragment.getArguments().getString("OpenScreenValue"));

            FragmentTransaction transaction = m_oActivity.getSupportFragmentManager().beginTransaction();

            transaction.attach(m_oFragment);

            // commitAllowingStateLoss commits even after the activity has saved its state, but the
            // change may then be lost when that state is restored.
            transaction.commitAllowingStateLoss();
        }
        else
        {
            FragmentTransaction transaction = m_oActivity.getSupportFragmentManager().beginTransaction();

            transaction.detach(m_oFragment);

            transaction.commitAllowingStateLoss();
        }
    }


}
