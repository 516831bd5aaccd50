/*
 * Shows trending apps as cards and opens a tapped app's store page. The icon, name and package for
 * each card come from three parallel string lists that are matched by index. onCreateViewHolder
 * inflates trending_app_cardview; onBindViewHolder loads the icon with Picasso, sets the name in
 * Roboto Medium and attaches the click handler. The click handler builds a market URI from the
 * package and hands it to ReUsableMethods.openStoreLink.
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

public class TrendingAppsAdapter extends RecyclerView.Adapter<TrendingAppsAdapter.ViewHolder>
{
   /**
    * Log tag for the click messages.
    */
   static String TAG="123456";
    boolean isHorizontalList;
    private ArrayList<String> trendingAppImages;
    private ArrayList<String> trendingAppName;
    private ArrayList<String> trendingAppPackage;

    /**
     * The parameters come in the order names, images, packages, and all three lists are stored by
     * reference.
     */
    public TrendingAppsAdapter(ArrayList<String> appNameTrending,ArrayList<String> appImageTrending,ArrayList<String> appPackageNameTrending, boolean horizontalList)
    {
        this.trendingAppImages = appImageTrending;
        this.trendingAppName=appNameTrending;
        this.trendingAppPackage=appPackageNameTrending;
        this.isHorizontalList=horizontalList;
     }

    @Override
    public TrendingAppsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trending_app_cardview, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {

            // Puts the launcher icon in place before the Picasso request starts; the request uses
            // the same icon as its placeholder.
            holder.ivLauncher.setImageResource(R.mipmap.ic_launcher);
            // The image name is appended to a fixed base address and the loaded bitmap is resized
            // to 160 by 160 pixels.
            Picasso.with(holder.ivLauncher.getContext()).load("http://app-assets.example/image/"+ trendingAppImages.get(position)).placeholder(R.mipmap.ic_launcher).resize(160,160).into(holder.ivLauncher);
            Typeface robotoMedium = Typeface.createFromAsset(holder.tvMessage.getContext().getAssets(), "fonts/roboto_medium.ttf");
            holder.tvMessage.setTypeface(robotoMedium);
            holder.tvMessage.setText(trendingAppName.get(position));
            // Selecting the name lets it scroll when its layout uses marquee ellipsizing.
            holder.tvMessage.setSelected(true);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + trendingAppPackage.get(position)));
                    new ReUsableMethods(view.getContext()).openStoreLink(launchIntent);
                    Log.i(TAG,"onClick: "+trendingAppPackage.get(position));
                }

            });



    }

    @Override
    public int getItemCount()
    {
        // The name list sets the count, so the image and package lists must hold at least as many
        // entries or get throws IndexOutOfBoundsException.
        return trendingAppName.size();
    }

    /**
     * Caches the card's views for recycled rows; here the name view has the id tv_app_name.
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
            tvMessage = view.findViewById(R.id.tv_app_name);
            cardView = view.findViewById(R.id.cv_trending_app);

        }
    }
}
