/*
 * Robolectric tests for the category grid screen. They check that the grid lists each name from
 * CategoriesNameAndIcon in order, and that tapping a card sends a map search intent to the maps
 * package. They also check that a tap starts nothing when no activity can take that intent, and
 * that back with no interstitial loaded simply finishes.
 */
package com.cydevex.gps.navigation.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.adapters.CategoryLoaderAdapter;
import com.cydevex.gps.navigation.classes.CategoriesNameAndIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.cydevex.gps.navigation.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GpsActivityTest {

    /**
     * Builds a fresh holder from the grid's own adapter and binds it at the given position. A card
     * can then be read or tapped without depending on which rows the RecyclerView has laid out.
     */
    CategoryLoaderAdapter.ViewHolder bound(GpsActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.rv_categories);
        CategoryLoaderAdapter adapter = (CategoryLoaderAdapter) grid.getAdapter();
        CategoryLoaderAdapter.ViewHolder holder = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void gridShowsEveryCategoryAndATapSearchesTheMapsApp() {
        GpsActivity activity = Robolectric.setupActivity(GpsActivity.class);
        String[] names = new CategoriesNameAndIcon().category_name_ids;
        // The adapter must report 28 items. The loop then binds each index of the names array and
        // expects that name as the card text at the same position.
        assertEquals(28, ((RecyclerView) activity.findViewById(R.id.rv_categories)).getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], bound(activity, i).tvMessage.getText().toString());
        }

        // Position 15 is the card whose search text is Hospital. The started intent must be
        // ACTION_VIEW with data geo:0,0?q=Hospital and be limited to the maps package.
        click(bound(activity, 15).cardView);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("geo:0,0?q=Hospital", search.getDataString());
        assertEquals("com.google.android.apps.maps", search.getPackage());
    }

    @Test
    public void withoutAMapsAppATapDoesNothing() {
        // checkActivities(true) makes Robolectric refuse to start intents that no registered
        // activity resolves. The tap is then expected to start nothing rather than crash the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GpsActivity activity = Robolectric.setupActivity(GpsActivity.class);
        click(bound(activity, 15).cardView);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backWithNoInterstitialLoadedJustLeaves() {
        GpsActivity activity = Robolectric.setupActivity(GpsActivity.class);
        // No interstitial is loaded here, so back is expected to finish the screen at once without
        // starting another activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
