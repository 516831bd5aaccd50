/*
 * Fills a RecyclerView with fixed place categories and turns a tap on a row into a nearby search
 * in the maps app. Each row shows an icon and a name taken from the same index of the two parallel
 * arrays in CategoriesNameAndIcon. onCreateViewHolder inflates category_item, onBindViewHolder
 * fills a row by position and attaches its click listener, and searchForNearby builds and launches
 * the geo intent. The context given to the constructor is shared by the crash-reporting setup and
 * by the activity launch.
 */
package com.cydevex.gps.navigation.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.classes.CategoriesNameAndIcon;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class CategoryLoaderAdapter extends RecyclerView.Adapter<CategoryLoaderAdapter.ViewHolder>
{
    boolean isHorizontalList;
    /**
     * Used both to initialize Crashlytics and to start the map activity, so it must be a context
     * that can launch activities.
     */
    Context context;

    public CategoryLoaderAdapter(boolean isHorizontalList, Context Maincontext)
    {
        this.isHorizontalList=isHorizontalList;
        this.context=Maincontext;
    }


    @Override
    public CategoryLoaderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Sets up Crashlytics through Fabric with the stored context; this runs every time a row
        // view is created, before the layout is inflated.
        Fabric.with(context,new Crashlytics());

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position)
    {
        // Icon and name are read from the same position of the two arrays; getItemCount sizes the
        // list by the icon array, so the name array must be at least as long or indexing throws
        // ArrayIndexOutOfBoundsException.
        holder.ivLauncher.setImageResource(new CategoriesNameAndIcon().category_icon_ids[position]);
        // Tints every category icon the same grey, whatever colors its drawable has.
        holder.ivLauncher.setColorFilter(Color.parseColor("#5a5a5a"));
        holder.tvMessage.setText(new CategoriesNameAndIcon().category_name_ids[position]);

        // Selecting the label lets it scroll when its layout uses marquee ellipsizing.
        holder.tvMessage.setSelected(true);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The category name itself becomes the search query, using the position captured
                // when the row was bound.
                searchForNearby(new CategoriesNameAndIcon().category_name_ids[position]);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A new CategoriesNameAndIcon is built on each call, and the row count equals its icon
        // array length.
        return new CategoriesNameAndIcon().category_icon_ids.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView ivLauncher;
        public TextView tvMessage;
        public CardView cardView;

        public ViewHolder(View view)
        {
            super(view);
            ivLauncher = view.findViewById(R.id.ivLauncher);
            tvMessage = view.findViewById(R.id.tvMessage);
            cardView = view.findViewById(R.id.cv_enterain_yourself);
        }
    }
    /**
     * Searches the maps app for the given text; with 0,0 as coordinates the query is resolved near
     * the user's current location, so "Hospitals" becomes geo:0,0?q=Hospitals.
     */
    public void searchForNearby(String categoryName)
    {
        try {
            // Create a Uri from an intent string. Use the result to create an Intent.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" +categoryName);
            // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Make the Intent explicit by setting the Google Maps package
            mapIntent.setPackage("com.google.android.apps.maps");
            // Attempt to start an activity that can handle the Intent
            context.startActivity(mapIntent);

        }catch (ActivityNotFoundException e)
        {
            // If the maps package is not installed, no activity matches the explicit intent; the
            // exception is only printed, so the tap has no visible effect.
            e.printStackTrace();
        }
    }
}
