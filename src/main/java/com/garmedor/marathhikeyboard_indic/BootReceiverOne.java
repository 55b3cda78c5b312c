/*
 * Reacts to the broadcasts it is registered for by launching BootActivity and then configuring the
 * shared Universal Image Loader instance.
 */
package com.garmedor.marathhikeyboard_indic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class BootReceiverOne extends BroadcastReceiver {

    Context context;

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        context = arg0;


        Intent it = new Intent(arg0, BootActivity.class);
        // A receiver context has no activity task, so NEW_TASK is required to start an activity
        // from it.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("boot", true);
        arg0.startActivity(it);
        initImageLoader(context);
    }

    public static void initImageLoader(Context context) {
        // NORM_PRIORITY - 2 gives thread priority 3. Disk cache file names are MD5 hashes of the
        // image URIs, queued tasks run newest first, and only one size of each image is kept in
        // the memory cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()

                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)

                .build();
        ImageLoader.getInstance().init(config);
    }
}
