/*
 * Hosts a swipeable pager of 26 category pages, with a tab strip kept in step both ways: choosing
 * a tab moves the pager through onTabSelected, and a page change selects the tab through
 * TabPageListener. onCreate starts loading an AdMob and a Facebook interstitial and reads the
 * "backflg" extra. On back, an already-loaded ad is shown, AdMob first. That ad's close callback
 * reloads it and, if the flag is set, starts StartingActivity. The public static fields expose the
 * newest activity and the default preferences without needing an activity reference.
 */
package com.garmedor.marathhikeyboard_indic;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import it.neokree.materialtabs.MaterialTabHost;

import unnamed.SymbolGridFragment;
import unnamed.ChristmasFragment;
import unnamed.StickerGridFragment;
import unnamed.FlowersFragment;
import unnamed.FoodFragment;
import unnamed.FunArtFragment;
import unnamed.GestureArtFragment;
import unnamed.GreetingsArtFragment;
import unnamed.HeartArtFragment;
import unnamed.KissArtFragment;
import unnamed.LifeArtFragment;
import unnamed.LoveArtFragment;
import unnamed.MoodArtFragment;
import unnamed.NatureArtFragment;
import unnamed.NewYearArtFragment;
import unnamed.PetArtFragment;
import unnamed.ValentineArtFragment;
import unnamed.WeatherArtFragment;
import unnamed.EmojiArt1Fragment;
import unnamed.EmojiArt2Fragment;
import unnamed.FirstAdvertiseFragment;
import unnamed.SecondAdvertiseFragment;
import unnamed.ThirdAdvertiseFragment;
import unnamed.FourthAdvertiseFragment;
import unnamed.FifthAdvertiseFragment;
import unnamed.SixthAdvertiseFragment;
import unnamed.NavigationTab;
import unnamed.NavigationTabListener;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentActivity;

public class TextArtActivity extends FragmentActivity implements NavigationTabListener {


    FragmentManager fragmentManager;
    MyViewPagerGreen pager;
    SectionsPagerAdapter pagerAdapter;
    MaterialTabHost tabHost;
    /**
     * Replaced by every loadFbAd call, which destroys the previous object first; onCreate sets it
     * before any back press can read it.
     */
    private InterstitialAd fbInterstitialAd;
    /**
     * Assigned on every onCreate, so it refers to the most recently created instance, and cleared
     * when that instance is destroyed.
     */
    public static TextArtActivity instance;
    String[] shareOptions = {"Tell Your Friend", "Rate Us"};
    ImageView backButton, settingsButton;
    /**
     * Static, so each onCreate overwrites both with the default preferences of the newest
     * instance; edits made through the editor take effect only once they are committed or applied.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * When true, leaving through back also opens StartingActivity as a new task; it stays false
     * when the extra is absent.
     */
    boolean backFlag = false;
    Typeface typeface;

    /**
     * A fresh object is built by each loadAdMobAd call; onBackPressed relies on it being non-null,
     * which holds once onCreate has run.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Tab labels indexed by page position: entry i labels the fragment that getItem(i) returns, so
     * reordering one needs the same change in the other, and the array must hold at least
     * getCount() (26) entries; the "Advertise" slots sit at 3, 7, 11, 15, 19 and 23, matching the
     * advertise fragments.
     */
    String categoryNames[] = {"Love", "Valentine", "Nature", "Advertise", "Mood",
            "EmojiArt1", "Kiss", "Advertise", "Life", "Heart", "Flowers", "Advertise",
            "EmojiArt2", "Food", "Celebration", "Advertise", "Easter", "Fun", "Greetings",
            "Advertise", "Christmas", "NewYear", "Pet", "Advertise", "Gesture", "Weather"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_art);

        // Keeps the display awake while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Both ads start loading at creation so that one can be ready by the time back is pressed.
        loadFbAd();

        loadAdMobAd();

        instance = this;

        typeface = Typeface.createFromAsset(TextArtActivity.this.getAssets(), "AvenirLTStd-Medium.otf");

        // getExtras() returns null when the intent carries no extras; the resulting exception is
        // swallowed, and getBoolean gives false for a missing key, so either way backFlag stays
        // false.
        try {
            backFlag = this.getIntent().getExtras().getBoolean("backflg");

        } catch (Exception e)

        {

        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        fragmentManager = getFragmentManager();

        tabHost = (MaterialTabHost) findViewById(R.id.tabHost);
        pager = (MyViewPagerGreen) findViewById(R.id.pager);
        pager.setBlockSwipe(false);

        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());


        pager.setAdapter(pagerAdapter);


        // Page changes select the matching tab; the reverse direction goes through onTabSelected.
        pager.setOnPageChangeListener(new TabPageListener());


        // One tab per page, added in page order, so a tab's position equals its page index and
        // onTabSelected can pass it straight to the pager.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            tabHost.addTab(
                    tabHost.newTab()
                            .setText(categoryNames[i])
                            .setTabListener(this));
        }

        pager.setCurrentItem(0);
        tabHost.setSelectedNavigationItem(0);


        // Runs after setContentView, because initViews looks up views in that layout.
        initViews();

    } // onCreate()

    @Override
    public void onBackPressed() {


        // AdMob wins if both ads are loaded. The listener is attached just before show, so the
        // reload and the navigation happen only when the ad is closed.
        if (adMobInterstitial.isLoaded()) {

            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // An AdMob interstitial is shown only once, so a new object is built and
                    // loaded for the next back press.
                    loadAdMobAd();

                    if (backFlag) {

                        Intent i = new Intent(getApplicationContext(), StartingActivity.class);
                        // The intent is built from the application context, and Android needs
                        // NEW_TASK to start an activity from a non-activity context.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }

                }
            });
            adMobInterstitial.show();


        } else if (fbInterstitialAd.isAdLoaded()) {

            fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Destroys the dismissed Facebook ad and starts loading a replacement.
                    loadFbAd();
                    if (backFlag) {

                        Intent i = new Intent(getApplicationContext(), StartingActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            fbInterstitialAd.show();
        } else {
            // With no ad ready, navigation happens immediately instead of waiting on a callback.
            if (backFlag) {


                Intent i = new Intent(getApplicationContext(), StartingActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);


            }
        }

        // Runs in all three branches without waiting for an ad to close, so the activity finishes
        // right away and any StartingActivity launch happens later, from the ad callback.
        super.onBackPressed();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.textHeader)).setTypeface(Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf"));

        backButton = (ImageView) findViewById(R.id.btnBack);
        settingsButton = (ImageView) findViewById(R.id.btnkeyboardSetting);

        // The on-screen back arrow goes through onBackPressed, so it gets the same ad and
        // navigation handling as the system back key.
        backButton.setOnClickListener(new BackClickListener());
        // The settings icon opens MoreActivity.
        settingsButton.setOnClickListener(new MoreClickListener());
    }

    class MoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent moreIntent = new Intent(TextArtActivity.this, MoreActivity.class);
            startActivity(moreIntent);
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    @Override
    public void onTabSelected(NavigationTab tab) {
        // The tab position doubles as the page index.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(NavigationTab tab) {

    }

    @Override
    public void onTabUnselected(NavigationTab tab) {

    }

    class TabPageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            tabHost.setSelectedNavigationItem(position);

        }
    }

    /**
     * A FragmentPagerAdapter keeps each created fragment in the fragment manager and calls getItem
     * only when a position has no fragment yet.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);

        }



        /**
         * Each position from 0 to 25 returns a new fragment; the null default is reached only for
         * positions outside getCount.
         */
        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new LoveArtFragment();



                case 1:
                    return new ValentineArtFragment();

                case 2:
                    return new NatureArtFragment();

                case 3:
                    return new FirstAdvertiseFragment();

                case 4:
                    return new MoodArtFragment();

                case 5:
                    return new EmojiArt1Fragment();

                case 6:
                    return new KissArtFragment();

                case 7:
                    return new SecondAdvertiseFragment();


                case 8:
                    return new LifeArtFragment();

                case 9:
                    return new HeartArtFragment();

                case 10:
                    return new FlowersFragment();


                case 11:
                    return new ThirdAdvertiseFragment();

                case 12:
                    return new EmojiArt2Fragment();

                case 13:
                    return new FoodFragment();

                case 14:
                    return new SymbolGridFragment();

                case 15:
                    return new FourthAdvertiseFragment();

                case 16:
                    return new StickerGridFragment();

                case 17:
                    return new FunArtFragment();

                case 18:
                    return new GreetingsArtFragment();

                case 19:
                    return new FifthAdvertiseFragment();

                case 20:
                    return new ChristmasFragment();

                case 21:
                    return new NewYearArtFragment();

                case 22:
                    return new PetArtFragment();

                case 23:
                    return new SixthAdvertiseFragment();

                case 24:
                    return new GestureArtFragment();

                case 25:
                    return new WeatherArtFragment();

                default:
                    return null;

            }

        }

        @Override
        public int getCount() {
            // Must match the page cases in getItem and stay no larger than categoryNames, which
            // onCreate indexes once per page.
            return 26;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tabs show categoryNames, set in onCreate, not this "Section n" title.
            return "Section " + position;
        }
    }

    /**
     * Destroys the previous Facebook interstitial, replaces it with a new one and starts loading
     * it. Called again after each dismissal.
     */
    public void loadFbAd() {
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        // Instantiate an InterstitialAd object.
        fbInterstitialAd = new InterstitialAd(TextArtActivity.this, getString(R.string.fb_int));
        // Load ads into Interstitial Ads
        fbInterstitialAd.loadAd();
    }

    /**
     * Each call drops the previous object, then builds a new interstitial with the unit id from
     * resources and loads it with a default request.
     */
    public void loadAdMobAd() {

        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(TextArtActivity.this);
        adMobInterstitial.setAdUnitId(getString(R.string.admob_int));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adMobInterstitial.loadAd(adRequest);

    }

    @Override
    public void onDestroy() {
        System.gc();
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        // Cleared only while it still points here, so destroying an older instance after a newer
        // one was created keeps the newer reference.
        if (instance == this) {
            instance = null;
        }

        super.onDestroy();
    }
}
