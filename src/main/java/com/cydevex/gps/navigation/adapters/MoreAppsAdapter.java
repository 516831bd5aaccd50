/*
 * Lists recommended apps as cards and opens a tapped app's store page. Each card's icon, name and
 * package come from three parallel string lists given to the constructor and matched by index.
 * onCreateViewHolder inflates more_apps_cardview; onBindViewHolder loads the icon with Picasso,
 * sets the name in Roboto Medium and attaches the click handler. The click handler builds a market
 * details URI and passes it to ReUsableMethods.openStoreLink.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.classes.ReUsableMethods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder>
{
    boolean isHorizontalList;
    /**
     * Log tag for the click messages.
     */
    static String TAG="123456";
    private ArrayList<String> moreAppImage;
    private ArrayList<String> moreAppPackage;
    private ArrayList<String> moreAppName;

    /**
     * The argument order is names, images, packages; the lists are stored by reference and read at
     * every bind.
     */
    public MoreAppsAdapter(ArrayList<String> appNameRecommended,ArrayList<String> appImageRecommended,
            ArrayList<String> appPackageRecommended,boolean horizontalList)
    {

        this.moreAppImage = appImageRecommended;
        this.moreAppName=appNameRecommended;
        this.moreAppPackage=appPackageRecommended;
        this.isHorizontalList=horizontalList;
    }

    @Override
    public MoreAppsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_apps_cardview, parent, false);
        return new MoreAppsAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        // The image name is appended to a fixed base address; the launcher icon shows until the
        // load completes, and the result is resized to 160 by 160 pixels.
        Picasso.with(holder.ivLauncher.getContext()).load("http://app-assets.example/image/"+ moreAppImage.get(position)).placeholder(R.mipmap.ic_launcher).resize(160,160).into(holder.ivLauncher);
        Typeface robotoMedium = Typeface.createFromAsset(holder.tvMessage.getContext().getAssets(), "fonts/roboto_medium.ttf");
        holder.tvMessage.setTypeface(robotoMedium);
        holder.tvMessage.setText(moreAppName.get(position));
        // Selecting the name lets it scroll when its layout uses marquee ellipsizing.
        holder.tvMessage.setSelected(true);
        // The tap is taken by the row's LinearLayout rather than by the card view.
        holder.ll_more_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent launchIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+moreAppPackage.get(position)));
                new ReUsableMethods(view.getContext()).openStoreLink(launchIntent);
                Log.i(TAG,"onClick: "+moreAppPackage.get(position));
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // The count follows the name list, so the image and package lists need at least as many
        // entries or get throws IndexOutOfBoundsException.
        return moreAppName.size();
    }

    /**
     * Holds the card's views, looked up once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView ivLauncher;
        public TextView tvMessage;
        public CardView cardView;
        public TextView tvStars;
        public TextView tvRating;
        LinearLayout ll_more_apps;
        public ViewHolder(View view)
        {
            super(view);
            ivLauncher = view.findViewById(R.id.ivLauncher);
            // In this layout the name view has the id tv_app_name.
            tvMessage = view.findViewById(R.id.tv_app_name);
            cardView = view.findViewById(R.id.cv_more_apps);
            ll_more_apps = view.findViewById(R.id.ll_more_apps);

        }
    }
}
