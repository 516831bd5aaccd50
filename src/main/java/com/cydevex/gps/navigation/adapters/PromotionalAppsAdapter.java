package com.cydevex.gps.navigation.adapters;

import com.cydevex.gps.navigation.classes.PromotionalApps;

import java.util.ArrayList;

/**
 * The splash screen's promo row. The cards are bound by PromotionalAppsAdapterVertical; this only
 * records which way the list runs.
 */
public class PromotionalAppsAdapter extends PromotionalAppsAdapterVertical
{
    boolean isHorizontalList;

    public PromotionalAppsAdapter(ArrayList<PromotionalApps> promotionalApps, boolean isHorizontalList)
    {
        super(promotionalApps);
        this.isHorizontalList = isHorizontalList;
    }
}
