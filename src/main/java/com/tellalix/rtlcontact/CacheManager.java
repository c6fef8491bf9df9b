package com.tellalix.rtlcontact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmaps stored as files in the app's cache directory, by name.
 */
public class CacheManager
{
    static CacheManager oInstance;
    private File m_oCacheDir;

    public CacheManager(Context oContext)
    {
        oInstance = this;
        m_oCacheDir = oContext.getCacheDir();
    }

    /**
     * Returns null when the file is missing or does not decode.
     */
    public Bitmap ReadBitmap(String sName)
    {
        File oFile = new File(m_oCacheDir, sName);
        return oFile.exists() ? BitmapFactory.decodeFile(oFile.getPath()) : null;
    }

    /**
     * Written aside and then renamed, so that a loader reading the same name meanwhile never gets
     * a half-written file.
     */
    public void SaveBitmap(String sName, Bitmap oBitmap)
    {
        File oPart = new File(m_oCacheDir, sName + ".part" + Thread.currentThread().getId());
        try (FileOutputStream oStream = new FileOutputStream(oPart))
        {
            oBitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
        }
        catch (Exception e)
        {
            Log.e("CacheManager", e.toString());
        }
        oPart.renameTo(new File(m_oCacheDir, sName));
    }
}
