/*
 * Test helpers that play Android's part under Robolectric. A real FlashServiceForMotorola is
 * registered as the answer to bindService, intent resolution is narrowed to a browser, and the
 * main looper runs on demand. click and the text and image readers let tests act on views and
 * check what they show.
 */
package com.cydevex.gps.navigation;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydevex.gps.navigation.services.FlashServiceForMotorola;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android does for the app under Robolectric: hands the real FlashServiceForMotorola to the
 * screens that bind it, and runs the main looper.
 */
public class AppHost {
    /**
     * Call before the activity binds; the returned instance is the one the screen gets, so tests
     * can inspect its fields.
     */
    public static FlashServiceForMotorola flashServiceForBinding() {
        Application app = RuntimeEnvironment.getApplication();
        FlashServiceForMotorola service = Robolectric.setupService(FlashServiceForMotorola.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FlashServiceForMotorola.class), service.onBind(null));
        return service;
    }

    /** A device with a web browser and no app for the store's market: links. */
    public static void noStoreApp() {
        Application app = RuntimeEnvironment.getApplication();
        // With activity checks on, startActivity throws for intents that nothing resolves, such as
        // market: links. http VIEW intents reach the browser registered here.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Moves the looper clock forward, running the tasks that come due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void click(View view) {
        view.performClick();
        // Idling after the click runs work the click posted, such as a dialog's dismissal, before
        // the test asserts.
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
