/*
 * Robolectric tests of ReUsableMethods. One test checks that its store links fall back to web URLs
 * when noStoreApp is in effect. The other checks that convert turns a latitude and longitude into
 * degree, minute and second strings.
 */
package com.cydevex.gps.navigation.classes;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static com.cydevex.gps.navigation.AppHost.noStoreApp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReUsableMethodsTest {

    @Test
    public void storeLinksFallBackToTheWebWhenNoStoreAppAnswers() {
        noStoreApp();

        Activity activity = Robolectric.setupActivity(Activity.class);
        // Each call starts one intent, and the next started intent is read right after the call,
        // so the two checks stay in call order.
        new ReUsableMethods(activity).RateUs();
        assertEquals("http://play.google.com/store/apps/details?id=com.cydevex.gps.navigation",
                shadowOf(activity).getNextStartedActivity().getDataString());
        new ReUsableMethods(activity).MoreApps();
        assertEquals("http://play.google.com/store/search?q=pub: sampledev",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void convertGivesDegreesMinutesAndRoundedSeconds() {
        ReUsableMethods methods = new ReUsableMethods(RuntimeEnvironment.getApplication());
        // 0.5204 × 60 = 31.224 minutes, and 0.224 × 60 = 13.44 seconds, which rounds to 13.
        // Likewise 0.3587 × 60 = 21.522 minutes, and 0.522 × 60 = 31.32 seconds, which rounds to
        // 31.
        assertArrayEquals(new String[]{"31°31'13\"", "74°21'31\""}, methods.convert(31.5204, 74.3587));
        // Minutes 1 to 9 get a leading zero, minute 0 stays as it is; the sign is dropped.
        assertArrayEquals(new String[]{"10°03'0\"", "20°0'0\""}, methods.convert(-10.05, 20.0));
        // Seconds that round to 60 carry into the minutes and degrees.
        assertArrayEquals(new String[]{"12°05'0\"", "77°03'0\""}, methods.convert(12.0833, -77.05));
        // 0.99999 × 60 = 59.9994 minutes, and 0.9994 × 60 ≈ 59.96 seconds, which rounds to 60.
        // That carries twice and ends at 1°0'0". For 40.7499: 44.994 minutes, then 59.64 seconds,
        // which becomes 45'0".
        assertArrayEquals(new String[]{"1°0'0\"", "40°45'0\""}, methods.convert(0.99999, 40.7499));
        // A language that writes a decimal comma keeps the seconds.
        Locale.setDefault(Locale.GERMANY);
        // 0.8584 × 60 = 51.504 minutes, and 0.504 × 60 = 30.24 seconds, which rounds to 30.
        assertArrayEquals(new String[]{"48°51'30\"", "2°17'40\""}, methods.convert(48.8584, 2.2945));
    }
}
