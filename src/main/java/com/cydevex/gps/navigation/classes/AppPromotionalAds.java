/*
 * Pairs a drawable resource id with an Android package name and supplies a fixed list of six such
 * pairs. Callers create an instance with the public no-argument constructor and then call
 * getAdList. Each call builds a fresh list of new objects, so changes to one returned list or its
 * items never reach later calls.
 */
package com.cydevex.gps.navigation.classes;

import com.cydevex.gps.navigation.R;

import java.util.ArrayList;

public class AppPromotionalAds {
    String packageName;
    int imageId;

    /**
     * Leaves imageId at 0 and packageName null until the setters run; this is also the way callers
     * reach getAdList.
     */
    public AppPromotionalAds() {
    }

    /**
     * Used only by getAdList, to fill both fields of each fixed entry in one step.
     */
    private AppPromotionalAds(int imageId, String packageName) {
        this.imageId = imageId;
        this.packageName = packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getImageId() {
        return imageId;
    }

    /**
     * Entries keep the order added here, and index 0 carries the same name as this code's own Java
     * package.
     */
    public ArrayList<AppPromotionalAds> getAdList() {
        ArrayList<AppPromotionalAds> appPromotionalAdsArrayList = new ArrayList<>();

        appPromotionalAdsArrayList.add(new AppPromotionalAds(R.drawable.gps_compass_ad,
                "com.cydevex.gps.navigation"));

        appPromotionalAdsArrayList.add(new AppPromotionalAds(R.drawable.live_street_view_ad,
                "com.livestreetview.navigation.worldmap.tracker.gps.earthmaps.trafficalerts"));

        appPromotionalAdsArrayList.add(new AppPromotionalAds(R.drawable.gps_route_finder_ad,
                "com.navigation.tracker.gps.livestreetview.earthmaps"));

        appPromotionalAdsArrayList.add(new AppPromotionalAds(R.drawable.voice_navigation_ad,
                "com.gps.voicenavigation.maps.driving.route.direction.tracker.gpsvoice"));

        appPromotionalAdsArrayList.add(new AppPromotionalAds(R.drawable.vpn_shield_ad,
                "com.vpn.free.proxy.unblock.supervpn"));

        appPromotionalAdsArrayList.add(new AppPromotionalAds(R.drawable.cheetah_security_antivirus_ad,
                "com.cs.fastscan.antiviruscleaner"));
        return appPromotionalAdsArrayList;
    }
}
