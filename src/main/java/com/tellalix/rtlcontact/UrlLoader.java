/*
 * Fetches one URL on a background thread, either as text or as a decoded Bitmap. Images can be
 * cached through CacheManager under a name plus ".png". Load stores a completion callback and
 * starts the task. onPostExecute records success and runs that callback, after which the caller
 * reads m_sContent, m_oBitmap or m_oException.
 */
package com.tellalix.rtlcontact;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public class UrlLoader extends AsyncTask<String, Void, Boolean> {

    public String m_sUrl = "";
    public Boolean m_bImage = false;
    public String m_sContent = null;
    public Bitmap m_oBitmap = null;

    public Callable<Void> m_oCallback = null;

    public Exception m_oException = null;

    public String m_sCacheName = "";
    public Boolean m_bCacheable = false;

    public Boolean m_bSuccess = false;



    public UrlLoader(String sUrl_, Boolean bImage_, String sCacheName_)
    {
        m_sUrl = sUrl_;
        m_bImage = bImage_;
        m_sCacheName = sCacheName_;
        // Caching is on only for a non-null, non-empty cache name.
        m_bCacheable = (m_sCacheName != null && m_sCacheName.length()>0);
    }

    /**
     * AsyncTask allows execute only once per instance, so Load must be called once per loader.
     */
    public void Load(Callable<Void> oCallback_)
    {
        m_oCallback = oCallback_;

        if(m_bCacheable && m_bImage)
        {
            m_oBitmap = CacheManager.oInstance.ReadBitmap(m_sCacheName+".png");
            if(m_oBitmap != null)
            {
                Log.d("UrlLoader", "Bitmap from cache");
                // On a cache hit the callback runs at once with the cached bitmap. If a URL is
                // set, the download still starts, and the callback runs a second time when it
                // ends.
                onPostExecute(true);

                if(m_sUrl != null)
                    execute();
            }
            else {
                if(m_sUrl != null)
                    execute();
            }
        }
        else {
            if(m_sUrl != null)
                execute();
        }
    }

    @Override
    protected Boolean doInBackground(String... voids) {
        // Both results are cleared first, so a failed fetch leaves them null and sets
        // m_oException.
        m_sContent = null;
        m_oBitmap = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        try {
            Log.d("UrlLoader", m_sUrl);
            URL url = new URL(m_sUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // The 4000 ms limit covers connecting; reading uses the connection's default read
            // timeout.
            urlConnection.setConnectTimeout(4000);

            if (!m_bImage) {
                StringBuilder buffer = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Every line, including the last, gets a trailing "\n".
                    buffer.append(line + "\n");
                }
                m_sContent = buffer.toString();
            } else {
                m_oBitmap = BitmapFactory.decodeStream(urlConnection.getInputStream());
                // A downloaded image is written back to the cache under the same name that Load
                // reads.
                if(m_bCacheable)
                    CacheManager.oInstance.SaveBitmap(m_sCacheName+ ".png", m_oBitmap);
            }

            urlConnection.disconnect();
            return true;
        } catch (Exception ex) {
            m_oException = ex;
            Log.e("UrlLoader", ex.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) { Log.e("UrlLoader", ex.toString()); }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean bSuccess_) {
        m_bSuccess = bSuccess_;
        try {
            // Exceptions from the callback are caught and printed, so they never reach AsyncTask.
            m_oCallback.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
