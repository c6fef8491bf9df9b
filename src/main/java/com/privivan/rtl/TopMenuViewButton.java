/*
 * Builds one equal-width tab button for a top menu and ties it to a fragment that it shows or
 * hides. Clicks go back to the parent TopMenuView by view id. ActivateOnId lets a caller pass one
 * id to each button, so only the button whose id matches turns active. Activate restyles the
 * button, then attaches its fragment when active and detaches it when inactive, logging a screen
 * view on activation.
 */
package com.privivan.rtl;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class TopMenuViewButton
{
	public Button			m_oButton	= null;
	public boolean			m_bActive	= false;
	public int				m_nId;
	public TopMenuView		m_oTopMenu;
	public int				m_nActiveColorId  = 0;
	public int				m_nInactiveColorId  = 0;
	public int				m_nActiveBgColorId  = 0;
	public int				m_nInactiveBgColorId  = 0;
	public Fragment 		m_oFragment;
	public FragmentManager m_oFragmentManager;

	public TopMenuViewButton(TopMenuView zParent, int nId, String zTitle, Fragment oFragment, FragmentManager oFragmentManager)
	{
		LinearLayout.LayoutParams zParams;

		m_nId = nId;
		m_oTopMenu = zParent;
		m_oFragment = oFragment;
		m_oFragmentManager = oFragmentManager;
		// All four colours come from just two resources: black text and white background. So
		// active and inactive buttons differ only by the bottom margin set in Activate.
		m_nActiveColorId = MainActivity.oInstance.getColor(R.color.app_black);
		m_nInactiveColorId = MainActivity.oInstance.getColor(R.color.app_black);
		m_nActiveBgColorId = MainActivity.oInstance.getColor(R.color.app_white);
		m_nInactiveBgColorId = MainActivity.oInstance.getColor(R.color.app_white);

		m_oButton = new Button(MainActivity.oInstance);
		// A width of 0 with weight 1 splits the row evenly among sibling buttons.
		zParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		zParams.setMargins(0, 0, 0, 0);
		zParams.weight = 1;
		zParams.gravity = Gravity.NO_GRAVITY;
		m_oButton.setLayoutParams(zParams);
		m_oButton.setText(zTitle);
		// The click handler reports v.getId(), which is nId, so ids must be distinct across the
		// menu for ActivateOnId to pick out a single button.
		m_oButton.setId(nId);
		m_oButton.setPadding(0, 0, 0, 0);
		m_oButton.setTextColor(m_nInactiveColorId);
		m_oButton.setTypeface(MainActivity.ttfRegular);
		m_oButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 12);
		m_oButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				m_oTopMenu.OnButtonClicked(v.getId());
			}
		});
	}

	public Button getButton()
	{
		return (m_oButton);
	}

	public void ActivateOnId(int nId)
	{
		Activate(m_nId == nId);
	}

	public void Activate(boolean bActive)
	{
		LinearLayout.LayoutParams zParams;

		m_bActive = bActive;
		m_oButton.setTextColor(m_bActive ? m_nActiveColorId : m_nInactiveColorId);
		m_oButton.setBackgroundColor(m_bActive ? m_nActiveBgColorId : m_nInactiveBgColorId);
		// This cast relies on the LinearLayout.LayoutParams set in the constructor. The 20 margin
		// is in pixels.
		zParams = (LinearLayout.LayoutParams) m_oButton.getLayoutParams();
		if (m_bActive)
		{
			zParams.setMargins(0, 0, 0, 20);
		}
		else
		{
			zParams.setMargins(0, 0, 0, 0);
		}
		m_oButton.setLayoutParams(zParams);

		// A button with no fragment only changes how it looks.
		if(m_oFragment == null) return;
		if(m_bActive)
		{
			// The skip flag is used up once: the first activation clears it and logs nothing, and
			// later activations log.
			if(((ExtendedFragment)m_oFragment).m_bShouldSkipFirstAnalytics) ((ExtendedFragment)m_oFragment).m_bShouldSkipFirstAnalytics = false;
			else
			{
				// This needs arguments holding a non-null "OpenScreenValue". An empty value skips
				// logging.
				if((m_oFragment.getArguments().getString("OpenScreenValue")).length() > 0)
					AnalyticsManager.oInstance.OnScreenView(m_oFragment.getArguments().getString("OpenScreenValue"));
			}
			FragmentTransaction ft = m_oFragmentManager.beginTransaction();
			ft.attach(m_oFragment);
			ft.commitAllowingStateLoss();
		}
		else
		{
			FragmentTransaction ft = m_oFragmentManager.beginTransaction();
			ft.detach(m_oFragment);
			ft.commitAllowingStateLoss();
		}
	}
}
