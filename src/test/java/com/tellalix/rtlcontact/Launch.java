/*
 * Runs the app once to show it rather than to check it: it starts the harness, waits for the
 * now-playing title plus half a second, prints the Live page's radio buttons, texts and play
 * state, and renders the window to target/live.png. NATIVE graphics mode makes the draw produce
 * real pixels, and the qualifiers fix a 360x640 dp xhdpi screen.
 */
package com.tellalix.rtlcontact;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not a test: `mvn -q test -Dtest=Launch` starts the station stand-in, launches
 * MainActivity, prints what the Live page shows and saves target/live.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch
{
    @Test
    public void start() throws Exception
    {
        AppHarness oHarness = new AppHarness();
        MainActivity oActivity = oHarness.start();
        // A non-empty track title shows that the play-now config has arrived; runFor(500) then
        // gives the views half a second of run time to show it.
        AppHarness.waitFor(() -> ConfigManager.oInstance.m_oConfigPlayNow.GetTrackTitle().length() > 0);
        AppHarness.runFor(500);

        System.out.println("Live page");
        // A button whose linear layout is null is in the selector's list but not drawn, and it is
        // printed with "(not shown)".
        for (RadioSelectorButton oButton : oActivity.m_oRadioSelector.m_aButtons)
            System.out.println("  radio button: " + oButton.m_oRadio.m_sName + (oButton.m_oRadio.m_bVideo ? " (video)" : "") + (oButton.m_oLinearLayout != null ? "" : " (not shown)"));
        System.out.println("  on air: " + text(oActivity, R.id.idNowPlayingText));
        System.out.println("  now playing: " + text(oActivity, R.id.idPlayingNowArtist) + " - " + text(oActivity, R.id.idPlayingNowTitle));
        // m_nPlayState runs from -1 to 2, so adding 1 gives the array index: for example state 2
        // picks index 3, "loading", and state -1 picks "hidden".
        System.out.println("  play state: " + new String[] {"hidden", "play", "pause", "loading"}[LiveFragment.oInstance.m_nPlayState + 1]);

        View oWindow = oActivity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the whole window is captured.
        Bitmap oBitmap = Bitmap.createBitmap(oWindow.getWidth(), oWindow.getHeight(), Bitmap.Config.ARGB_8888);
        oWindow.draw(new Canvas(oBitmap));
        // try-with-resources closes the file even when compress throws; PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream oOut = new FileOutputStream("target/live.png")) {
            oBitmap.compress(Bitmap.CompressFormat.PNG, 100, oOut);
        }
        System.out.println("  window saved to target/live.png");
        oHarness.stop();
    }

    /**
     * The cast throws ClassCastException when the id names a view that is not a TextView.
     */
    private static String text(MainActivity oActivity, int nId)
    {
        return ((TextView) oActivity.findViewById(nId)).getText().toString();
    }
}
