/*
 * Splash screen that loads an interstitial, initialises the ads SDK and gets a JSON list of
 * promoted apps. With a network it posts to a server; without one, or on failure, it reads one of
 * five bundled asset files. It caches the JSON through AdCacheWriter and flattens it into the
 * parallel static lists of AdDataHolder. It then opens StartActivity for a result, and that result
 * decides whether the app closes, opens its store page, or shows the interstitial before
 * StartingActivity.
 */
package com.garmedor.marathhikeyboard_indic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.support.exitpage.StartActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdCacheWriter;
import unnamed.AdConfig;
import unnamed.AdDataHolder;
import unnamed.AdSettings;
import unnamed.AdsInitializer;

public class SplashScreenActivity extends Activity {
    Handler handler;
    Runnable delayedRunnable;
    AdCacheWriter adsStore;
    /**
     * Set by onBackPressed and checked in proceedToStart, because the network fetch may complete
     * after the user has already left.
     */
    boolean backPressed=false;
    private InterstitialAd interstitialAd;

    public void parseAds(String childString) {
        // All five lists are replaced on every call, so a retry after a parse error starts empty
        // and the entries stay aligned index by index.
        AdDataHolder.pkgNames = new ArrayList<>();
        AdDataHolder.appNames = new ArrayList<>();
        AdDataHolder.iconUrls = new ArrayList<>();
        AdDataHolder.appDescs = new ArrayList<>();
        AdDataHolder.bannerUrls = new ArrayList<>();
        // An empty string leaves the lists empty and triggers no fallback.
        if (childString.length() != 0) {
            try {
                JSONObject parentObject = new JSONObject(childString);
                // Expected shape: a top object whose values are objects, whose values are arrays
                // of app objects. The loop starts at index 1, so the first key returned by names()
                // is skipped.
                for (int i = 1; i < parentObject.length(); i++) {
                    JSONObject childObject = new JSONObject(parentObject.get(parentObject.names().getString(i)).toString());
                    for (int j = 0; j < childObject.length(); j++) {
                        JSONArray jsonArray = childObject.getJSONArray(childObject.names().getString(j));
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject jsonObject = new JSONObject(jsonArray.get(k).toString());
                            // Every field is read before any list is touched, so an item missing
                            // one of the five fields is skipped whole and the lists keep the same
                            // length.
                            try {
                                String pkgName = jsonObject.get("pkg_name").toString();
                                String appName = jsonObject.get("app_name").toString();
                                String iconUrl = jsonObject.get("icon_url").toString();
                                String appDesc = jsonObject.get("app_desc").toString();
                                String bannerUrl = jsonObject.get("banner_url").toString();
                                AdDataHolder.pkgNames.add(pkgName);
                                AdDataHolder.appNames.add(appName);
                                AdDataHolder.iconUrls.add(iconUrl);
                                AdDataHolder.appDescs.add(appDesc);
                                AdDataHolder.bannerUrls.add(bannerUrl);
                            } catch (Exception e) {
                            }
                        }

                    }
                }

            } catch (JSONException ex) {
                // On bad JSON a random bundled file is loaded, cached over the bad data and parsed
                // in its place.
                ex.printStackTrace();
                String data = loadFallbackJson();
                adsStore.write(data);
                parseAds(data);
            } catch (Exception e) {
                e.printStackTrace();
                String data = loadFallbackJson();
                adsStore.write(data);
                parseAds(data);
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts any active network record as available; connection state is not checked.
        return activeNetworkInfo != null;

    }

    public String loadFallbackJson() {
        String[] strings = {"json1.json", "json2.json", "json3.json", "json4.json", "json5.json"};
        Random r = new Random();
        // nextInt(5) gives an index from 0 to 4, so each bundled file is equally likely.
        int i = r.nextInt(strings.length);
        String jsonData = null;
        try {
            InputStream inputStream = getAssets().open("serverAds/" + strings[i]);
            // available() is taken as the full asset size and read in one call. An IOException
            // leaves jsonData null, which the method then returns.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            jsonData = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    @Override
    public void onBackPressed() {
        try{
            // In the online path handler is never created, so this throws and the catch absorbs
            // it; either way no delayed start remains.
            handler.removeCallbacks(delayedRunnable);

        }catch (Exception e){}

        backPressed=true;
        super.onBackPressed();
    }

    public void proceedToStart() {
        if (!backPressed) {
            startExitPage();
        }
    }

    public void startExitPage()
    {
        Intent intent= new Intent(SplashScreenActivity.this,StartActivity.class);
        // Request code 10000 is matched in onActivityResult.
        SplashScreenActivity.this.startActivityForResult(intent, 10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==10000)
        {
            // Result 29999 closes the splash and 39999 opens this app's store page, using the web
            // page if no store app handles the market URI. Any other result, including a cancel,
            // shows the interstitial and then StartingActivity.
            if (resultCode== 29999) { finish();}
            else if (resultCode==39999){
                try {
                    Uri store = Uri.parse("market://details?id=" + getPackageName());
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW, store);
                    startActivity(storeIntent);
                } catch (ActivityNotFoundException e) {
                    Uri store = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW, store);
                    startActivity(storeIntent);
                }
            }
            else
            {
                showInterstitial();
            }

        }
    }

    public void showInterstitial() {
        // If the ad is ready, StartingActivity opens only after it is closed, and a new
        // interstitial starts loading; otherwise StartingActivity opens at once.
        if (interstitialAd.isLoaded()) {
            // Ad is available, display it
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    loadInterstitial();
                    startActivity(new Intent(SplashScreenActivity.this, StartingActivity.class));
                }
            });
            interstitialAd.show();
        } else {
            startActivity(new Intent(SplashScreenActivity.this, StartingActivity.class));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spash_screen);

        // Loaded first so that it may be ready by the time StartActivity returns.
        loadInterstitial();
        //Sdk initialization
        AdsInitializer.initialize(this, new AdSettings(), new AdConfig());
        adsStore = new AdCacheWriter(this);
        if (isNetworkAvailable()) {
            // Online, the next screen opens as soon as the fetch completes, with no fixed delay.
            new FetchAdsTask().execute(new String[]{"http://ads.example/www/serverdata/getadsdatanew2.php"});
        } else {
            try {
                String data = loadFallbackJson();
                adsStore.write(data);
                parseAds(data);
            } catch (Exception ex) {
                Log.i("exc===>", "" + ex.getMessage());
            }
            handler = new Handler();
            delayedRunnable = new Runnable() {
                @Override
                public void run() {

                    proceedToStart();
                }
            };
                // Offline, the start step waits 3000 ms, and back press can remove it before then.
                handler.postDelayed(delayedRunnable, 3000);
        }
    }

    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.admob_int));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    class FetchAdsTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // execute passed a String array, so the varargs array received here can be cast back
            // to String[].
            return fetchAdsData((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String fetchAdsData(String... urls) {
             /*Instantiate the HttpClient and HttpPost*/
            HttpClient client;
            HttpPost httppost;
            try {
                client = new DefaultHttpClient();
                httppost = new HttpPost(urls[0]);
                HttpParams params = client.getParams();
                // Both the connect and the read timeout are 5 s; a timeout is an IOException and
                // falls back to bundled data.
                HttpConnectionParams.setSoTimeout(params, 5000);
                HttpConnectionParams.setConnectionTimeout(params, 5000);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                // The server receives this app's package name as the form field pkg_id.
                nameValuePairs.add(new BasicNameValuePair("pkg_id", getPackageName() + ""));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpResponse = client.execute(httppost);

                HttpEntity entity = httpResponse.getEntity();

                // A response with no body falls through to the bundled fallback at the end.
                if (entity != null) {
                    String responseString = EntityUtils.toString(entity);
                    String response = responseString.trim();
                    Log.v("msg", "Response: " + response);
                    return response;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return loadFallbackJson();
            } catch (IOException e) {
                e.printStackTrace();
                return loadFallbackJson();
            }
            return loadFallbackJson();
        }

        protected void handleResult(String response) {
            super.onPostExecute(response);
            // The response is null only if the bundled fallback also failed to load, in which case
            // another random file is tried.
            if (response != null) {
                // The server text is cached before parsing; if it is not valid JSON, parseAds
                // overwrites the cache with bundled data.
                adsStore.write(response);
                Log.w("msg", "" + response);
                parseAds(response);
                Log.w("msg", "Post Execute");

                proceedToStart();
            } else {
                try {
                    String data = loadFallbackJson();
                    adsStore.write(data);
                    parseAds(data);
                } catch (Exception ex) {
                    Log.i("exc===>", "" + ex.getMessage());
                }
                proceedToStart();
            }
        }
    }

}
