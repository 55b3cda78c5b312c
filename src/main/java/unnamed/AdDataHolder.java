/*
 * Five static lists that are parallel by index: entry i of each list describes the same app.
 * FirstAdvertiseFragment reads three of them with one shared index, so the lists it reads must
 * stay the same length.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The promoted-apps list SplashScreenActivity.parseAds fills, one entry per app in each list.
 */
public class AdDataHolder {
    public static ArrayList<String> pkgNames = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> iconUrls = new ArrayList<>();
    public static ArrayList<String> appDescs = new ArrayList<>();
    public static ArrayList<String> bannerUrls = new ArrayList<>();
}
