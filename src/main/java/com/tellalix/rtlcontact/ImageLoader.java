/*
 * Loads a bitmap from a URL through UrlLoader as soon as it is constructed, puts it into an
 * optional button or image view, and runs an optional callback. Reload starts a fresh UrlLoader,
 * and its completion calls OnUrlLoaded. A failed load goes to OnLoadError, which also runs the
 * callback and, unless the error mentions a missing file, posts a retry after five seconds. The
 * cancel flag is read by both the success path and that retry runnable.
 */
package com.tellalix.rtlcontact;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.concurrent.Callable;

public class ImageLoader {
    public String m_sUrl = null;
    public Bitmap m_oBitmap = null;
    public ImageButton m_oButton = null;
    public ImageView m_oImageView = null;
    interface ImageLoaderCallbackInterface { public void onLoaded(); };
    public Callable<Void> m_oCallback = null;
    public String m_sCacheName = "";
    /**
     * True only for a non-null, non-empty cache name, as the two target-view constructors set it;
     * the other constructors leave it false.
     */
    public Boolean m_bCacheable = false;
    public UrlLoader m_oUrlLoader = null;
    public boolean m_bCancelled = false;

    public ImageLoader(String sUrl) {
        m_sUrl = sUrl;
        Reload();
    }

    public ImageLoader(String sUrl, Callable<Void> oCallback) {
        m_sUrl = sUrl;
        m_oCallback = oCallback;
        Reload();
    }

    public ImageLoader(String sUrl, String sCacheName, ImageButton oButton) {
        m_sUrl = sUrl;
        m_sCacheName = sCacheName;
        m_bCacheable = (sCacheName != null && sCacheName.length() > 0);
        m_oButton = oButton;
        Reload();
    }

    public ImageLoader(String sUrl, String sCacheName, ImageView oImageView) {
        m_sUrl = sUrl;
        m_sCacheName = sCacheName;
        m_bCacheable = (sCacheName != null && sCacheName.length() > 0);
        m_oImageView = oImageView;
        Reload();
    }

    /**
     * This stops the views and callback from being updated, and any retry. A load in flight still
     * finishes and still stores m_oBitmap.
     */
    public void Cancel() { m_bCancelled = true; }

    /**
     * Does nothing when the URL is null, so no callback or retry ever follows. Each call replaces
     * m_oUrlLoader, and OnUrlLoaded reads whichever loader is current.
     */
    public void Reload() {
        if (m_sUrl != null) {
            m_oUrlLoader = new UrlLoader(m_sUrl, true, m_sCacheName);
            m_oUrlLoader.Load(new Callable<Void>() {
                @Override
                public Void call() {
                    OnUrlLoaded();
                    return null;
                }
            });
        }
    }

    public void OnUrlLoaded() {
        if (m_oUrlLoader.m_bSuccess) {
            try {
                m_oBitmap = m_oUrlLoader.m_oBitmap;
                if (m_bCancelled) {
                    Log.d("ImageLoader", "Cancelled");
                } else {
                    // The button is only given bitmaps narrower than 4096 pixels, while the image
                    // view takes any width.
                    if (m_oButton != null && m_oBitmap.getWidth() < 4096) m_oButton.setImageBitmap(m_oBitmap);
                    if (m_oImageView != null) m_oImageView.setImageBitmap(m_oBitmap);

                    if (m_oCallback != null) {
                        try {
                            m_oCallback.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) { Log.e("ImageLoader", e.toString()); }
        } else {
            Log.e("ImageLoader", "NOK - UrlLoader Error");
            OnLoadError();
        }
    }

    public void OnLoadError() {
        try {
            if (m_oCallback != null) m_oCallback.call();
        } catch (Exception e) { e.printStackTrace(); }

        // A null exception, or one whose text lacks FileNotFound, schedules a retry. Removing
        // pending callbacks first keeps at most one retry queued.
        if (m_oUrlLoader.m_oException == null || m_oUrlLoader.m_oException.toString().indexOf("FileNotFound") == -1) {
            mActualizeHandler.removeCallbacks(mActualizeRunnable);
            mActualizeHandler.postDelayed(mActualizeRunnable, 5000);
        } else {
            Log.e("ImageLoader", "File Not Found");
        }
    }

    /**
     * Field initializers run before any constructor body, so the handler and runnable already
     * exist when a constructor calls Reload.
     */
    protected Handler mActualizeHandler = new Handler();
    protected Runnable mActualizeRunnable = new Runnable() {
        public void run() {
            mActualizeHandler.removeCallbacks(mActualizeRunnable);
            // The flag is read when the retry fires, so a Cancel made after scheduling still stops
            // it.
            if (!m_bCancelled)
                Reload();
        }
    };

}
