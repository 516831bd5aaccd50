/*
 * Robolectric tests that give the same two-app list to five card-list adapters and check what each
 * one shows and opens. Each adapter is laid out in a RecyclerView inside a new Activity. For each
 * card the test checks the shown name and the icon resource, then taps the card and checks the
 * link of the activity that starts. assertAllLists builds all five adapters: four take parallel
 * name, image and package lists, and the fifth takes PromotionalApps built from the same names and
 * packages. Both tests share the storePage prefix, and the second swaps it for the web page after
 * calling noStoreApp.
 */
package com.cydevex.gps.navigation.adapters;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.classes.PromotionalApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static com.cydevex.gps.navigation.AppHost.click;
import static com.cydevex.gps.navigation.AppHost.idle;
import static com.cydevex.gps.navigation.AppHost.noStoreApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardListsTest {
    /**
     * The three lists are parallel: index i holds the name, image file and package of card i, and
     * assertCards reads only indexes 0 and 1.
     */
    static final ArrayList<String> NAMES = new ArrayList<>(Arrays.asList("First App", "Second App"));
    static final ArrayList<String> IMAGES = new ArrayList<>(Arrays.asList("first.png", "second.png"));
    static final ArrayList<String> PACKAGES = new ArrayList<>(Arrays.asList("org.example.first", "org.example.second"));

    /**
     * Expected start of every started intent's data. It is an instance field, and JUnit makes a
     * new instance per test, so each test begins with the market scheme.
     */
    String storePage = "market://details?id=";

    /** Lays the list out in a screen, then checks each card's name and image and taps it. */
    void assertCards(RecyclerView.Adapter<?> adapter, int nameId, int cardId, int imageId, int image) {
        // Each adapter gets a new activity, so getNextStartedActivity sees only the taps on this
        // list.
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(600, 2000));
        // After idle(), the fixed 600 by 2000 px frame must hold exactly two child views, one per
        // entry.
        idle();
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            View card = list.getChildAt(i);
            assertEquals(NAMES.get(i), ((TextView) card.findViewById(nameId)).getText().toString());
            ImageView icon = card.findViewById(imageId);
            // The icon is matched by resource id: the first four adapters get file names in IMAGES
            // but are still expected to show R.mipmap.ic_launcher.
            assertEquals(image, shadowOf(icon.getDrawable()).getCreatedFromResId());
            // The click goes to the view with cardId inside the card, not to the card root. Each
            // tap must start one activity, because the next assertion takes the started intents in
            // order.
            click(card.findViewById(cardId));
            assertEquals(storePage + PACKAGES.get(i),
                    shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void appCardsShowTheirNameAndOpenTheirStorePage() {
        assertAllLists();
    }

    @Test
    public void withoutAStoreAppCardsOpenTheStoresWebPage() {
        noStoreApp();
        storePage = "http://play.google.com/store/apps/details?id=";
        assertAllLists();
    }

    void assertAllLists() {
        assertCards(new EnterainYourselfAdapter(NAMES, IMAGES, PACKAGES, true), R.id.tvMessage, R.id.cv_enterain_yourself, R.id.ivLauncher, R.mipmap.ic_launcher);
        assertCards(new MoreAppsAdapter(NAMES, IMAGES, PACKAGES, true), R.id.tv_app_name, R.id.ll_more_apps, R.id.ivLauncher, R.mipmap.ic_launcher);
        assertCards(new NewReleaseAdapter(NAMES, IMAGES, PACKAGES, true), R.id.tvMessage, R.id.cv_new_release, R.id.ivLauncher, R.mipmap.ic_launcher);
        assertCards(new TrendingAppsAdapter(NAMES, IMAGES, PACKAGES, true), R.id.tv_app_name, R.id.cv_trending_app, R.id.ivLauncher, R.mipmap.ic_launcher);

        // The promoted list reuses NAMES and PACKAGES, so the same name and link checks apply,
        // with R.drawable.super_vpn as the expected icon.
        ArrayList<PromotionalApps> promoted = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            promoted.add(new PromotionalApps(R.drawable.super_vpn, PACKAGES.get(i), NAMES.get(i)));
        }
        assertCards(new PromotionalAppsAdapterVertical(promoted), R.id.txtAppName, R.id.llAppPromotion, R.id.imgvAppImage, R.drawable.super_vpn);
    }
}
