/*
 * Holds two parallel arrays of 28 entries each, so index i of the icon array and index i of the
 * name array describe one place category. Each instance gets its own copies of both arrays.
 */
package com.cydevex.gps.navigation.classes;

import com.cydevex.gps.navigation.R;

public class CategoriesNameAndIcon {
    /**
     * Drawable ids, one per category. Adding, removing or reordering an entry here needs the same
     * change in category_name_ids, or every later index pairs an icon with the wrong name.
     */
    public int[] category_icon_ids = {
            R.drawable.airport_icon, R.drawable.atm_icon, R.drawable.bakery_icon, R.drawable.bank_icon,
            R.drawable.barber_icon, R.drawable.bus_station_icon, R.drawable.cafe_icon,
            R.drawable.church_icon, R.drawable.clothing_shop_icon, R.drawable.dentist_icon,
            R.drawable.doctor_icon, R.drawable.fire_station_icon, R.drawable.gas_station_icon,
            R.drawable.hotel_icon, R.drawable.jewelry_shop_icon, R.drawable.medical__icon,
            R.drawable.mosque_icon, R.drawable.park_icon, R.drawable.pharmacy_icon,
            R.drawable.police_station_icon, R.drawable.post_office_icon, R.drawable.school_icon,
            R.drawable.service_center_icon, R.drawable.shoe_icon, R.drawable.shopping_mall_icon,
            R.drawable.subway_station_icon, R.drawable.university_icon, R.drawable.zoo_icon
    };
    /**
     * Display names in the same order as category_icon_ids. For example, index 15 pairs
     * medical__icon with "Hospital".
     */
    public String[] category_name_ids = {
            "Airport", "Atm", "Bakery", "Bank", "Barber", "Bus Station", "Cafe", "Church",
            "Clothing Store", "Dentist", "Doctor", "Fire Station", "Gas Station", "Hotel",
            "Jewellery Shop", "Hospital", "Mosque", "Park", "Pharmacy", "Police Station",
            "Post  Office", "School", "Service  Center", "Shoe", "Shopping  Mall", "Subway  station",
            "University", "Zoo"
    };
}
