/*
 * Converts dp to whole pixels by the system density: 48 dp at 1.5 gives 72.
 */
package com.tellalix.rtlcontact;

import android.content.res.Resources;

public class Helpers
{
    public static int ConvertDpToPx(int nDp)
    {
        return Math.round(nDp * Resources.getSystem().getDisplayMetrics().density);
    }
}
