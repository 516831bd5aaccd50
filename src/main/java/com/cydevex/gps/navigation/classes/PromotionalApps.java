/*
 * Describes one app by drawable icon id, Android package name and display name.
 * getPromotionalAppsList returns a fixed list of eight such entries. Callers create an instance
 * with the no-argument constructor to reach that list, and each call builds new objects in the
 * same order.
 */
package com.cydevex.gps.navigation.classes;

import com.cydevex.gps.navigation.R;

import java.util.ArrayList;

public class PromotionalApps {

    /**
     * Leaves iconId at 0 and both strings null; it is mainly used to call getPromotionalAppsList.
     */
    public PromotionalApps() {

    }

    /**
     * Fills all three fields at once, in icon, package, name order. Swapping the two String
     * arguments compiles without error but mislabels the entry.
     */
    public PromotionalApps(int iconId, String packageName, String appName) {
        this.iconId = iconId;
        this.packageName = packageName;
        this.appName = appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * These fields are package-private, so code in this package can change them without going
     * through the setters.
     */
    int iconId;
    String packageName;
    String appName;

    public int getIconId() {
        return iconId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Five of these package names also appear in the AppPromotionalAds list, paired there with
     * different drawables. Changing a package name in one list does not update the other.
     */
    public ArrayList<PromotionalApps> getPromotionalAppsList() {
        ArrayList<PromotionalApps> arrayList = new ArrayList<>();

        arrayList.add(new PromotionalApps(R.drawable.vpn_proxy,
                "com.cs.fastvpnmaster.vpnproxy", "VPN Proxy"));
        arrayList.add(new PromotionalApps(R.drawable.ram_cleaner,
                "com.cs.fastscan.antiviruscleaner", "RAM Cleaner"));
        arrayList.add(new PromotionalApps(R.drawable.live_street_view,
                "com.livestreetview.navigation.worldmap.tracker.gps.earthmaps.trafficalerts",
                "Live Street View"));
        arrayList.add(new PromotionalApps(R.drawable.gps_route_finder,
                "com.navigation.tracker.gps.livestreetview.earthmaps", "GPS Route Finder"));
        arrayList.add(new PromotionalApps(R.drawable.voice_navigation,
                "com.gps.voicenavigation.maps.driving.route.direction.tracker.gpsvoice",
                "Voice Navigation"));
        arrayList.add(new PromotionalApps(R.drawable.flame_antivirus,
                "com.securityantivirus.viruscleaner.privacyshield", "Flame Antivirus"));
        arrayList.add(new PromotionalApps(R.drawable.hot_music_player,
                "com.mp3.music.musicplayer.mp3player", "Hot Music Player"));
        arrayList.add(new PromotionalApps(R.drawable.super_vpn,
                "com.vpn.free.proxy.unblock.supervpn", "Super VPN"));

        return arrayList;
    }
}
