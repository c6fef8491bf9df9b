/*
 * Loads a configuration from a URL and parses it as JSON, or as XML when the URL contains ".xml".
 * Each good result goes to the OnNewConfig hook that subclasses override, and they read m_oJSON,
 * m_bFromCache and m_bNoChange there. When caching is on, the constructor applies a copy stored in
 * PreferencesManager and then starts a download. OnUrlLoaded parses the download, sets m_bNoChange
 * by comparing it with the earlier text, writes it back to the cache and calls OnNewConfig. A
 * failed download posts mReloadRunnable after 5 s, and that runnable reposts itself only when auto
 * reload is on.
 */
package com.tellalix.rtlcontact;

import android.os.Handler;
import android.util.Log;

import java.io.StringReader;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ConfigHandler
{
    public String m_sConfigType = "";
    public String m_sConfigUrl = "";
    public Boolean m_bAutoReload = false; // Auto Reload Config
    public int m_nAutoReloadDelay = 0;
    public Boolean m_bCachable = false; // If true,Config is cached
    public boolean m_bLoaded = false; // Loaded Flag
    public boolean m_bFromCache = false;
    public boolean m_bIsArray = false;
    public String m_sConfigFromInternet = null;
    public String m_sConfigFromCache = null;
    public Boolean m_bNoChange = false;
    public Boolean m_bXml = false;
    public JSONObject m_oJSON = null;
    public XmlPullParser m_oXML = null;
    public UrlLoader m_oUrlLoader = null;
    /**
     * Built without a Looper argument, so it posts to the thread that creates the object; retries
     * and auto reload both run through it.
     */
    protected Handler mReloadHandler = new Handler();

    public ConfigHandler(String sConfigType, String sUrl, Boolean bCachable, int nAutoReloadDelay) {
        m_sConfigType = sConfigType;
        SetConfigUrl(sUrl);
        m_bCachable = bCachable;

        // The delay is given in seconds and kept in milliseconds, e.g. 30 becomes 30000, and 0 or
        // less turns auto reload off. Nothing is posted here, so periodic reloads begin only after
        // mReloadRunnable has run once.
        m_nAutoReloadDelay = nAutoReloadDelay * 1000;
        m_bAutoReload = m_nAutoReloadDelay > 0;

        // The cached copy is applied first, so OnNewConfig can fire with m_bFromCache true before
        // the download below finishes.
        if( m_bCachable )
            LoadFromCache();
        Reload();
    }

    public void SetConfigUrl(String sUrl)
    {
        m_bLoaded = false;
        m_bFromCache = false;
        m_sConfigUrl = sUrl;
        // Any URL that contains ".xml", even in its query, selects the XML parser, and a null URL
        // selects JSON.
        m_bXml = m_sConfigUrl != null && m_sConfigUrl.indexOf(".xml") != -1;
    }

    public void Reload()
    {
        if( m_sConfigUrl == null )
            return;
        // OnUrlLoaded reads its result from m_oUrlLoader, so each reload replaces this field with
        // the newest loader.
        m_oUrlLoader = new UrlLoader(m_sConfigUrl, false, "");
        m_oUrlLoader.Load(new Callable<Void>() {
            @Override
            public Void call() {
                OnUrlLoaded();
                return null;
            }
        });
    }

    public void OnUrlLoaded()
    {
        if( m_oUrlLoader.m_bSuccess ) {
            m_bNoChange = false;
            // With no earlier download, the reference for the no-change test is the cached text
            // with its last four characters dropped, used only when it is longer than four
            // characters. After that, the previous download is the reference.
            if( m_sConfigFromInternet == null ) {
                if( m_sConfigFromCache != null && m_sConfigFromCache.length() > 4 ) {
                    if( m_sConfigFromCache.substring(0, m_sConfigFromCache.length() - 4).equals(m_oUrlLoader.m_sContent) )
                        m_bNoChange = true;
                }
            } else if( m_sConfigFromInternet.equals(m_oUrlLoader.m_sContent) ) {
                m_bNoChange = true;
            }

            // The text is kept even when parsing fails below, so the next download is compared
            // with it.
            m_sConfigFromInternet = m_oUrlLoader.m_sContent;
            if( LoadFromString(m_sConfigFromInternet) ) {
                m_bFromCache = false;
                m_bLoaded = true;
                if( m_bCachable ) {
                    // Store in cache
                    PreferencesManager.oInstance.setValue(getId(), m_sConfigFromInternet);
                }
                Log.d("ConfigHandler", String.format( "%s - OK Load from Internet", m_sConfigType));
                // OnNewConfig is still called when nothing changed, and subclasses check
                // m_bNoChange themselves.
                if( m_bNoChange )
                    Log.d("ConfigHandler", String.format( "%s - No change", m_sConfigType));
                OnNewConfig();
            } else {
                Log.e("ConfigHandler", String.format( "%s - NOK Load from Internet", m_sConfigType));
            }
        } else {
            Log.e("ConfigHandler", String.format( "%s - NOK Load from Internet - UrlLoader Eror", m_sConfigType));
            // Only a failed download schedules a retry; content that fails to parse is just
            // logged.
            OnLoadError();
        }
    }

    public void OnNewConfig()
    {
    }

    public String getId() {
        // Cache key, e.g. type "main" gives "CONFIG_main".
        return "CONFIG_" + m_sConfigType;
    }

    public void LoadFromCache()
    {
        // This is skipped once a config is loaded, so a cached copy never replaces a downloaded
        // one here.
        if( m_bLoaded )
            return;
        m_bNoChange = false;
        m_sConfigFromCache = PreferencesManager.oInstance.getValue(getId(), null);

        if( LoadFromString(m_sConfigFromCache) ) {
            m_bFromCache = true;
            m_bLoaded = true;
            Log.d("ConfigHandler", String.format( "%s - OK Load from cache", m_sConfigType));
            OnNewConfig();
        } else {
            Log.e("ConfigHandler", String.format( "%s - NOK Load from cache", m_sConfigType));
        }
    }

    public boolean LoadFromString(String sString)
    {
        if( m_bXml )
            return LoadXML(sString);
        return LoadJSON(sString);
    }

    public boolean LoadJSON(String sJson)
    {
        boolean bOk = false;

        if( sJson == null || sJson.length() == 0 ) {
            return false;
        }

        // Only the first character decides. "[" means a top-level array, and anything else,
        // leading spaces included, is parsed as an object. m_bIsArray is set even when parsing
        // then fails.
        String sJsonShort = sJson.substring(0, 1);
        m_bIsArray = sJsonShort.equals("[");

        try {
            if (m_bIsArray) {
                // Wrap a top-level array so it can be accessed as an object. The array is parsed
                // first, so an array that does not parse leaves the loaded config in place.
                // A wrapped array is reached as m_oJSON "items". ConfigPlayNow relies on that key.
                m_oJSON = new JSONObject().put("items", new JSONArray(sJson));
            } else {
                // The constructor throws before the assignment, so a bad object also leaves the
                // previous m_oJSON in place.
                m_oJSON = new JSONObject(sJson);
            }
            bOk = true;
        } catch (JSONException e) {
            Log.e("ConfigHandler", e.getMessage());
        } catch(Exception e) {
            Log.e("ConfigHandler", e.toString());
        }

        return bOk;
    }

    public boolean LoadXML(String sXml)
    {
        boolean bOk = false;

        if( sXml == null || sXml.indexOf("<") == -1 ) {
            return false;
        }
        // Text before the first "<" is dropped, e.g. "  <a/>" becomes "<a/>".
        sXml = sXml.substring(sXml.indexOf("<"));
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            m_oXML = factory.newPullParser();
            m_oXML.setInput(new StringReader(sXml));
            int eventType = m_oXML.getEventType();

            // Reading every event to the end makes the parser throw on a malformed document.
            // Nothing is kept, and m_oXML is left at the end of the document.
            while(eventType != XmlPullParser.END_DOCUMENT) {
                eventType = m_oXML.next();
            }

            bOk = true;
        } catch (XmlPullParserException e) {
            Log.e("ConfigHandler", e.getMessage());
        } catch(Exception e) {
            Log.e("ConfigHandler", e.toString());
        }

        return bOk;
    }

    public void OnLoadError()
    {
        // Removing first keeps at most one retry pending when errors repeat.
        mReloadHandler.removeCallbacks(mReloadRunnable);
        mReloadHandler.postDelayed(mReloadRunnable, 5000 );
    }

    /**
     * When auto reload is on, this reposts itself before reloading, which gives a reload every
     * m_nAutoReloadDelay ms. Otherwise it runs once.
     */
    protected Runnable mReloadRunnable = new Runnable() {
        @Override
        public void run() {

            // Removing before reposting keeps a single pending copy, even when a retry also posted
            // it.
            mReloadHandler.removeCallbacks(mReloadRunnable);

            if( m_bAutoReload )
                mReloadHandler.postDelayed(mReloadRunnable, m_nAutoReloadDelay );

            Reload();
        }};

    /**
     * Empty lifecycle hooks that ConfigManager forwards to and subclasses override.
     */
    public void onPause()
    {
    }

    public void onResume()
    {
    }

}
