/*
 * Wraps one Track in a 250dp square CardView with rounded corners, holding an image button that
 * fills it. The card is built as soon as the object is constructed. It shows either a bundled
 * drawable or a placeholder that ImageLoader later replaces with the remote cover. LinkToLayout
 * and UnlinkFromLayout move the single card between parent layouts.
 */
package com.tellalix.rtlcontact;

import android.app.Activity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

public class TrackButton {

    // REFERENCES
    Track m_oTrack;
    public TrackButton(Track oTrack_, Activity oActivity_)
    {
        m_oTrack = oTrack_;
        // Views are created immediately, so an Activity is needed at construction time.
        createButton(oActivity_);
    }

    // LINKED VIEWS
    public LinearLayout m_oLinearLayout = null;
    public ImageButton m_oImageButton = null;
    public CardView m_oCardView = null;

    public void createButton(Activity oActivity_)
    {
        m_oCardView = new CardView(oActivity_);
        m_oCardView.setRadius(Helpers.ConvertDpToPx(25));
        m_oCardView.setCardBackgroundColor(0xFFF8F8F8);
        m_oCardView.setElevation(5f);
        // The card is 250dp square with 20dp left and right margins, converted to pixels by
        // Helpers.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Helpers.ConvertDpToPx(250), Helpers.ConvertDpToPx(250));
        layoutParams.setMargins(Helpers.ConvertDpToPx(20), Helpers.ConvertDpToPx(0), Helpers.ConvertDpToPx(20), Helpers.ConvertDpToPx(0));
        m_oCardView.setLayoutParams(layoutParams);
        m_oCardView.setPadding(0,0,0,0);
        m_oCardView.setContentPadding(0,0,0,0);

        m_oImageButton = new ImageButton(oActivity_);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        m_oImageButton.setPadding(0, 0, 0, 0);
        m_oImageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        m_oImageButton.setLayoutParams(layoutParams);
        // An id of -1 equals View.NO_ID, meaning the button carries no id.
        m_oImageButton.setId(-1);
        m_oCardView.addView(m_oImageButton);

        // A bundled resource takes priority over the URL. It is centred inside and enlarged 1.5
        // times rather than cropped.
        if(m_oTrack.m_nResId>=0)
        {
            m_oImageButton.setImageResource(m_oTrack.m_nResId);
            m_oImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            m_oImageButton.setScaleX(1.5f);
            m_oImageButton.setScaleY(1.5f);
        }
        else if (m_oTrack.m_sImageUrl != null){
            m_oImageButton.setImageResource(R.drawable.placeholder);
            // The placeholder is set first so something shows while the remote image loads.
            new ImageLoader(m_oTrack.m_sImageUrl, null, m_oImageButton);
        }
    }

    /**
     * The card is removed from any previous parent before it is added, because an Android view can
     * have only one parent. An index of 0 puts it first, and -1 appends it.
     */
    public void LinkToLayout(LinearLayout oLinearLayout_, Boolean bAtStart_)
    {
        if(m_oLinearLayout != null) {
            m_oLinearLayout.removeView(m_oCardView);
        }
        m_oLinearLayout = oLinearLayout_;
        m_oLinearLayout.addView(m_oCardView, bAtStart_?0:-1);
    }

    public void UnlinkFromLayout()
    {
        if(m_oLinearLayout!=null)
            m_oLinearLayout.removeView(m_oCardView);
        m_oLinearLayout = null;
    }
}
