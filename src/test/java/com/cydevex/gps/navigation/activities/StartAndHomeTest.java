/*
 * Robolectric tests for the launch path and the home screen. The app starts through its launcher
 * intent, which must resolve to CustomSplash. The tests then check the splash's moving promo row,
 * its delayed promo dialog, its share, rate and play buttons, the exit dialog on back, the home
 * tiles and the overflow menu. Clicks are checked through the intents each activity starts, read
 * one at a time from its shadow, and timed behaviour is driven by idling the main looper for set
 * milliseconds.
 */
package com.cydevex.gps.navigation.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cydevex.gps.navigation.DialogBox.CustomDialogClass;
import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.adapters.PromotionalAppsAdapter;
import com.cydevex.gps.navigation.classes.AppPromotionalAds;
import com.cydevex.gps.navigation.interfaces.ServerResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.cydevex.gps.navigation.AppHost.click;
import static com.cydevex.gps.navigation.AppHost.idle;
import static com.cydevex.gps.navigation.AppHost.idleFor;
import static com.cydevex.gps.navigation.AppHost.imageOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {
    /**
     * Prefix of store page URIs; the package id is appended to it.
     */
    static final String STORE = "market://details?id=";
    /**
     * Store package ids behind the three promo tiles, in the order Ad1, Ad2, Ad3.
     */
    static final String[] PROMO_TILES = {"com.livestreetview.navigation.worldmap.tracker.gps.earthmaps.trafficalerts",
            "com.navigation.tracker.gps.livestreetview.earthmaps",
            "com.gps.voicenavigation.maps.driving.route.direction.tracker.gpsvoice"};

    Application app = RuntimeEnvironment.getApplication();

    CustomSplash launch() {
        // Checks that the manifest's launcher entry is CustomSplash before the screen itself is
        // tested.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(CustomSplash.class.getName(), launcher.getComponent().getClassName());
        // visible() attaches the window so the RecyclerView lays out child views for getChildAt;
        // idle() then runs work posted during start-up.
        CustomSplash splash = Robolectric.buildActivity(CustomSplash.class, launcher).setup().visible().get();
        idle();
        return splash;
    }

    Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashShowsTheMovingPromoRowAndItsButtonsWork() {
        CustomSplash splash = launch();
        RecyclerView row = splash.findViewById(R.id.rvHorizontal);
        assertTrue(row.getAdapter() instanceof PromotionalAppsAdapter);
        // Eight promo entries are expected, with the first item visible before any time passes.
        assertEquals(8, row.getAdapter().getItemCount());
        LinearLayoutManager layout = (LinearLayoutManager) row.getLayoutManager();
        assertEquals(0, layout.findFirstVisibleItemPosition());
        click(row.getChildAt(0));
        assertEquals(STORE + "com.cs.fastvpnmaster.vpnproxy", next(splash).getDataString());
        // Eleven seconds of looper time, 5 * 2000 + 1000, should move the row so that its first
        // visible item is past 0.
        idleFor(5 * 2000 + 1000);
        assertTrue(layout.findFirstVisibleItemPosition() > 0);

        click(splash.findViewById(R.id.btn_share));
        Intent chooser = next(splash);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share opens a chooser whose wrapped intent carries the app's own store link as
        // EXTRA_TEXT.
        assertEquals(STORE + app.getPackageName(),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        click(splash.findViewById(R.id.btn_rate_us));
        assertEquals(STORE + app.getPackageName(), next(splash).getDataString());
        // Play must start MainActivity, and the splash is expected to be finishing.
        click(splash.findViewById(R.id.btn_play));
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void promoDialogComesAfterThreeSecondsAndOpensTheAdShown() {
        CustomSplash splash = launch();
        // No dialog is shown at first; after 3000 ms of looper time the promo dialog must be
        // showing.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        idleFor(3000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialogClass && dialog.isShowing());
        // The dialog's image resource is matched against the ad list to learn which package a tap
        // should open.
        int image = imageOf((ImageView) dialog.findViewById(R.id.iv_dialog));
        String shown = null;
        for (AppPromotionalAds ad : new AppPromotionalAds().getAdList()) {
            if (ad.getImageId() == image) {
                shown = ad.getPackageName();
            }
        }
        click(dialog.findViewById(R.id.iv_dialog));
        assertEquals(STORE + shown, next(splash).getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void promoDialogCloseDismissesAndTellsItsListener() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        CustomDialogClass dialog = new CustomDialogClass(activity);
        // A one-element array lets the anonymous listener record the call, since captured locals
        // must be effectively final.
        final boolean[] closed = {false};
        dialog.setServerResponseListener(new ServerResponseListener() {
            @Override
            public void onAdClosed() {
                closed[0] = true;
            }
        });
        dialog.show();
        click(dialog.findViewById(R.id.close_button));
        assertFalse(dialog.isShowing());
        assertTrue(closed[0]);
    }

    /**
     * Back must show the exit dialog instead of finishing; only the dialog's close button finishes
     * the activity.
     */
    void assertBackAsksAndCloseFinishes(Activity activity) {
        activity.onBackPressed();
        // Runs anything posted by back before the latest dialog is read.
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof CustomDialogClass && exit.isShowing());
        assertFalse(activity.isFinishing());
        click(exit.findViewById(R.id.close_button));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnSplashAndHomeShowsTheExitDialog() {
        assertBackAsksAndCloseFinishes(launch());
        assertBackAsksAndCloseFinishes(Robolectric.setupActivity(MainActivity.class));
    }

    @Test
    public void homeTilesOpenTheirScreensAndPromoTilesTheirStorePages() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        int[] tiles = {R.id.ll_compass, R.id.ll_gps, R.id.ll_clock, R.id.ll_torch_mode};
        Class<?>[] screens = {CompassActivity.class, GpsActivity.class, NightClock.class, TorchActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(home.findViewById(tiles[i]));
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }
        int[] promos = {R.id.Ad1, R.id.Ad2, R.id.Ad3};
        for (int i = 0; i < promos.length; i++) {
            click(home.findViewById(promos[i]));
            assertEquals(STORE + PROMO_TILES[i], next(home).getDataString());
        }
    }

    /**
     * Depth-first search of a view tree for the first ListView, returning null if there is none.
     * It reaches the list inside the popup menu's content view.
     */
    static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void overflowMenuRatesListsMoreAppsAndShares() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        String[] expected = {STORE + app.getPackageName(), "market://search?q=pub: sampledev", Intent.ACTION_CHOOSER};
        // The popup is opened again on each pass, because each pass clicks one row.
        for (int item = 0; item < expected.length; item++) {
            click(home.findViewById(R.id.pop_up_menu));
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ListView items = listIn(popup.getContentView());
            // A row view is built from the adapter and passed to performItemClick, so the menu's
            // item listener runs as for a real tap.
            items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
            idle();
            Intent started = next(home);
            // Items 0 and 1 open URIs and are compared by their data; item 2 shares, so only its
            // chooser action is compared.
            assertEquals(expected[item], item == 2 ? started.getAction() : started.getDataString());
        }
    }
}
