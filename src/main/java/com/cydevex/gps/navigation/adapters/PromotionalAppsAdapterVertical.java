/*
 * Lists promoted apps from PromotionalApps objects and opens a tapped app's store page. Each
 * object supplies an icon resource, a name and a package. Unlike the string-list adapters, the
 * icon is a bundled drawable set directly, so binding loads nothing from the network. The click
 * handler builds a market details URI from the package and passes it to
 * ReUsableMethods.openStoreLink.
 */
package com.cydevex.gps.navigation.adapters;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.classes.PromotionalApps;
import com.cydevex.gps.navigation.classes.ReUsableMethods;

import java.util.ArrayList;

public class PromotionalAppsAdapterVertical extends RecyclerView.Adapter<PromotionalAppsAdapterVertical.ViewHolder>
{
    /**
     * Kept by reference from the caller and read on every bind and count.
     */
    private ArrayList<PromotionalApps> promotionalAppsArrayList;

    public PromotionalAppsAdapterVertical(ArrayList<PromotionalApps> promotionalApps)
    {
        promotionalAppsArrayList = promotionalApps;
    }

    @Override
    public PromotionalAppsAdapterVertical.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // inflate layout
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.promotional_apps_item, parent, false);

        // create ViewHolder
        return new PromotionalAppsAdapterVertical.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        holder.imgvAppImage.setImageResource(promotionalAppsArrayList.get(position).getIconId());
        // The icon resource and the name come from the same element at this position.
        holder.txtAppName.setText(promotionalAppsArrayList.get(position).getAppName());

        // The whole row layout receives the tap, not only the icon or the name.
        holder.llAppPromotion.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent launchIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+promotionalAppsArrayList.get(position).getPackageName()));
                new ReUsableMethods(view.getContext()).openStoreLink(launchIntent);

            }
        });

    }

    @Override
    public int getItemCount()
    {
        // get the size of your dataset
        return promotionalAppsArrayList.size();
    }

    /**
     * Declared as an inner, non-static class, so each holder keeps a reference to its adapter
     * instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {

        LinearLayout llAppPromotion;
        ImageView imgvAppImage;
        TextView txtAppName;

        public ViewHolder(View itemView)
        {
            super(itemView);

            llAppPromotion = itemView.findViewById(R.id.llAppPromotion);
            imgvAppImage = itemView.findViewById(R.id.imgvAppImage);
            txtAppName = itemView.findViewById(R.id.txtAppName);
        }
    }
}
