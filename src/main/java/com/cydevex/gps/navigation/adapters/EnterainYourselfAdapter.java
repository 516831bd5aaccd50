/*
 * Shows a list of app cards and opens an app's store page when its card is tapped. Each card's
 * icon, name and package come from three parallel string lists supplied by the caller and matched
 * by index. onCreateViewHolder inflates entertain_yourself_cardview; onBindViewHolder loads the
 * icon over the network with Picasso, applies the Roboto Medium font and the name, and wires the
 * click. The store link is built here as a market URI and handed to ReUsableMethods.openStoreLink.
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

public class EnterainYourselfAdapter extends RecyclerView.Adapter<EnterainYourselfAdapter.ViewHolder>
{
    /**
     * Log tag for the click messages written in onBindViewHolder.
     */
    static String TAG="123456";
    boolean isHorizontalList;
    private ArrayList<String> entertainAppImages;
    private ArrayList<String> entertainAppName;
    private ArrayList<String> entertainAppPackage;

    /**
     * The lists are kept by reference, so changes the caller makes show up once the adapter is
     * notified; the argument order is names, images, packages.
     */
    public EnterainYourselfAdapter(ArrayList<String> appNameEntertainment,
                                   ArrayList<String> appImageEntertainment,
                                   ArrayList<String> appPackageNameEntertain,
                                   boolean isHorizontalList)
    {
        this.entertainAppImages =appImageEntertainment;
        this.entertainAppName=appNameEntertainment;
        this.entertainAppPackage=appPackageNameEntertain;
        this.isHorizontalList=isHorizontalList;
    }

    @Override
    public EnterainYourselfAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.entertain_yourself_cardview, parent, false);
        return new EnterainYourselfAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        // The image name is appended to a fixed base address; the launcher icon stays visible
        // until the download finishes, and the bitmap is scaled to 160 by 160 pixels.
        Picasso.with(holder.ivLauncher.getContext()).load("http://app-assets.example/image/" + entertainAppImages.get(position)).placeholder(R.mipmap.ic_launcher).resize(160, 160).into(holder.ivLauncher);
        Typeface robotoMedium = Typeface.createFromAsset(holder.tvMessage.getContext().getAssets(), "fonts/roboto_medium.ttf");
        holder.tvMessage.setTypeface(robotoMedium);
        holder.tvMessage.setText(entertainAppName.get(position));
        // Selecting the label lets a long name scroll when its layout uses marquee ellipsizing.
        holder.tvMessage.setSelected(true);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + entertainAppPackage.get(position)));
                new ReUsableMethods(view.getContext()).openStoreLink(launchIntent);

                Log.i(TAG,"onClick: "+entertainAppPackage.get(position));
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // The row count comes from the name list alone, so the image and package lists must hold
        // at least as many entries or get throws IndexOutOfBoundsException.
        return entertainAppName.size();
    }

    /**
     * Caches the card's views once per inflated row so that binding does not repeat findViewById
     * lookups.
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
            cardView = view.findViewById(R.id.cv_enterain_yourself);
        }
    }


}
