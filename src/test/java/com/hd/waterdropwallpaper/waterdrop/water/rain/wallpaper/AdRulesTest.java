/*
 * Checks the ad rules without starting the app: AdManager.shouldShowAd on a bare Activity against
 * a stored counter, AdRule parsing of a full string and an empty one, and the timed message screen
 * built with no extras. Robolectric supplies the prefs and the main looper.
 */
package com.hd.waterdropwallpaper.waterdrop.water.rain.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    @Test
    public void adIsDueAfterTheMinimumThenEveryNthCallWhileUnderTheCap() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        StringBuilder due = new StringBuilder();
        for (int call = 1; call <= 8; call++) {
            // With minCalls 2, callsPerAd 3 and drawLimit 5, eight calls on placement "p" are
            // expected to be due at calls 3 and 6 only.
            if (AdManager.shouldShowAd(activity, "p", 2L, 3L, 5L)) due.append(call).append(' ');
        }
        assertEquals("3 6 ", due.toString());
        // Storing 5 under "prosperityp", equal to the limit argument 5, must make the next call
        // not due.
        activity.getSharedPreferences("shemales", Context.MODE_PRIVATE).edit().putLong("prosperityp", 5).apply();
        assertFalse(AdManager.shouldShowAd(activity, "p", 2L, 3L, 5L));
    }

    @Test
    public void ruleStringFillsEveryFieldAndTheEmptyDefaultDuesNothing() {
        AdRule rule = new AdRule("5,3,0,1,100,admob,unit,250");
        assertEquals("5 3 0 1 100 admob unit 250", rule.maxShowsPerDay + " " + rule.maxClicksPerDay + " "
                + rule.minCalls + " " + rule.callsPerAd + " " + rule.drawLimit + " " + rule.network + " " + rule.adId + " " + rule.delayMsec);
        // An empty string splits into one part, fewer than eight, so the constructor returns early
        // and every field keeps its default.
        AdRule none = new AdRule("");
        assertEquals("0 0 0 0 0   0", none.maxShowsPerDay + " " + none.maxClicksPerDay + " "
                + none.minCalls + " " + none.callsPerAd + " " + none.drawLimit + " " + none.network + " " + none.adId + " " + none.delayMsec);
    }

    @Test
    public void delayScreenWithoutTimeoutSetsNoResult() {
        Activity screen = Robolectric.buildActivity(TimedMessageActivity.class).setup().get();
        // Built with no extras, unlike the intent WallpaperActivity starts it with, the screen
        // must stay open through a minute of main-looper time and leave RESULT_CANCELED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
