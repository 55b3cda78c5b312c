/*
 * Shows every string in AppConstants.quotes as one page of a ViewPager, opening at
 * AppConstants.selectedQuoteIndex. The share, copy and app buttons act on the quote at a pager
 * position. SharePageListener rebinds all five buttons on every onPageScrolled call, and each
 * listener captures the position passed in. shareToApp sends the text to a single named package,
 * while the plain share button lets the system pick any handler.
 */
package com.garmedor.marathhikeyboard_indic;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.QuotesPagerAdapter;

public class ViewQuotesActivity extends Activity {
    TextView quoteTextView, quoteHeader;
    ViewPager viewPager;
    String currentQuote;
    List<TextView> quoteViews;
    ImageView shareButton, copyButton, facebookButton, whatsappButton, instagramButton;
    RelativeLayout shareLayout;
    int currentIndex, mode = 6;
    ClipboardManager clipboard;


    float scale = 0;
    Matrix matrix = new Matrix();
    PointF startPoint = new PointF();
    PointF lastPoint = new PointF();
    float[] matrixValues = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_view_quotes);

        shareLayout = (RelativeLayout) findViewById(R.id.shre);
        quoteHeader = (TextView) findViewById(R.id.txtView1);
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        shareButton = (ImageView) findViewById(R.id.share);
        copyButton = (ImageView) findViewById(R.id.copy);
        whatsappButton = (ImageView) findViewById(R.id.whatsapp);
        facebookButton = (ImageView) findViewById(R.id.fb);
        instagramButton = (ImageView) findViewById(R.id.insta);

        quoteViews = new ArrayList<>();


        QuotesPagerAdapter quotesAdapter;


        // Uses the field currentIndex as the loop counter, leaving it equal to quotes.length
        // afterwards; views are added in quote order, so page i shows quotes[i], which is what
        // lets the listeners index the array with a pager position.
        for (currentIndex = 0; currentIndex < AppConstants.quotes.length; currentIndex++) {
            quoteTextView = new TextView(this);
            quoteTextView.setTextSize(18);
            quoteTextView.setTextColor(Color.parseColor("#B6B7B8"));


            quoteViews.add(quoteTextView);
            currentQuote = AppConstants.quotes[currentIndex];
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeFile(currentQuote, options);
            quoteTextView.setText(currentQuote);

        }

        quotesAdapter = new QuotesPagerAdapter(quoteViews, getApplicationContext());

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(quotesAdapter);

        // ViewPager clamps an out-of-range index to the valid page range.
        viewPager.setCurrentItem(AppConstants.selectedQuoteIndex);
        // Registered after the initial setCurrentItem.
        viewPager.setOnPageChangeListener(new SharePageListener());

        ImageView backButton = (ImageView) findViewById(R.id.backpressedd111);
        backButton.setOnClickListener(new QuoteBackListener());

    }

    // Share and copy buttons act on the quote of the page being shown
    class SharePageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
            whatsappButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    shareToApp("com.whatsapp", position);

                }
            });
            facebookButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    shareToApp("com.facebook.orca", position);

                }
            });
            instagramButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    shareToApp("com.instagram.android", position);

                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.quotes[position]);


                    startActivity(shareIntent);
                }
            });
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is only a description for the clip; the quote text is the content
                    // that gets pasted.
                    ClipData clip = ClipData.newPlainText("simple text", AppConstants.quotes[position]);
                    clipboard.setPrimaryClip(clip);
                }
            });

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {

        }
    }

    class QuoteBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }



    /**
     * getPackageInfo throws when appName is not installed, which lands in the catch and shows the
     * toast. Any other failure, such as no matching activity, ends in the same toast. The chooser
     * offers only activities from that package.
     */
    public void shareToApp(String appName, int pos) {
        try {
            getPackageManager().getPackageInfo(appName, PackageManager.GET_META_DATA);

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.setPackage(appName);
            share.putExtra(Intent.EXTRA_TEXT, AppConstants.quotes[pos]);
            startActivity(Intent.createChooser(share, "Share with"));

        } catch (Exception e) {
            Log.e("Error on sharing", e + " ");
            Toast.makeText(getApplicationContext(), "App not Installed", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
