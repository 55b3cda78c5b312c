package com.garmedor.marathhikeyboard_indic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.aie;
import unnamed.aik;
import unnamed.ail;
import unnamed.aio;

public class BootReceiverOne extends BroadcastReceiver {

    Context context;

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        context = arg0;


        Intent it = new Intent(arg0, BootActivity.class);
        // NEW_TASK is required because startActivity is called from a receiver context, not from
        // an activity.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("boot", true);
        arg0.startActivity(it);
        initImageLoader(context);
    }

    public static void initImageLoader(Context context) {
        ail config = new ail.a(context)
                .a(3)
                .a()

                .a(new aie())
                .a(aio.LIFO)

                .b();
        aik.a().a(config);
    }
}
