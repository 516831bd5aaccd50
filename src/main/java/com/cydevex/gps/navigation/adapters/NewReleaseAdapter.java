/*
 * Shows newly released apps as cards and opens a tapped app's store page. The icon, name and
 * package for each card come from three caller-supplied string lists that are matched by position.
 * onCreateViewHolder inflates new_release_cardview; onBindViewHolder loads the icon with Picasso,
 * sets the name in Roboto Medium and attaches the click handler. That handler turns the package
 * into a market URI for ReUsableMethods.openStoreLink.
 */
package com.cydevex.gps.navigation.adapters;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.classes.ReUsableMethods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewReleaseAdapter extends RecyclerView.Adapter<NewReleaseAdapter.ViewHolder>
{
    /**
     * Log tag for the click messages.
     */
    static String TAG="123456";
    boolean isHorizontalList;
    private ArrayList<String> newReleaseAppImage;
    private ArrayList<String> newReleaseAppName;
    private ArrayList<String> newReleaseAppPackage;

    /**
     * The parameters come in the order names, images, packages; the lists are kept by reference
     * and read on every bind.
     */
    public NewReleaseAdapter(ArrayList<String> appNameNewRelease,ArrayList<String> appImageNewRelease,ArrayList<String> appPackageNewRelease,boolean horizontalList)
    {
        this.newReleaseAppImage = appImageNewRelease;
        this.newReleaseAppName=appNameNewRelease;
        this.newReleaseAppPackage=appPackageNewRelease;
        this.isHorizontalList=horizontalList;
    }

    @Override
    public NewReleaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_release_cardview, parent, false);
        return new NewReleaseAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        // The image name is appended to a fixed base address; the launcher icon stands in until
        // the download completes, and the image is scaled to 160 by 160 pixels.
        Picasso.with(holder.ivLauncher.getContext()).load("http://app-assets.example/image/"+ newReleaseAppImage.get(position)).placeholder(R.mipmap.ic_launcher).resize(160,160).into(holder.ivLauncher);
        Typeface robotoMedium = Typeface.createFromAsset(holder.tvMessage.getContext().getAssets(), "fonts/roboto_medium.ttf");
        holder.tvMessage.setTypeface(robotoMedium);
        holder.tvMessage.setText(newReleaseAppName.get(position));
        // Selecting the name lets it scroll when its layout uses marquee ellipsizing.
        holder.tvMessage.setSelected(true);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + newReleaseAppPackage.get(position)));
                new ReUsableMethods(view.getContext()).openStoreLink(launchIntent);

                Log.i(TAG,"onClick: "+newReleaseAppPackage.get(position));
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // The name list alone sets the count, so the other two lists must be at least as long or
        // get throws IndexOutOfBoundsException.
        return newReleaseAppName.size();
    }

    /**
     * Caches the card's views for reuse when the row is recycled.
     */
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
            cardView = view.findViewById(R.id.cv_new_release);

        }
    }
}
