/*
 * Entry screen that checks, on each resume, whether the CopyListener service is running. If it is,
 * the screen moves on to StartingActivity. Otherwise it shows a button that opens the
 * accessibility settings, and the check runs again when the user returns.
 */
package com.garmedor.marathhikeyboard_indic;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class StarterActivity extends Activity {

    Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so enabling the service in settings and coming back moves the
        // user on.
        if (isServiceRunning())
        {
            startActivity(new Intent(getApplicationContext(),StartingActivity.class));
            finish();
        }
        else
        {
            // The layout is set only on this path; onCreate sets no content.
            setContentView(R.layout.activity_starter);

            startButton=(Button)findViewById(R.id.button1);

            startButton.setOnClickListener(new StartButtonListener());

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Moves on only for request code 0 with RESULT_OK and a non-null intent; otherwise the
        // next onResume decides.
        if (requestCode==0) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    startActivity(new Intent(getApplicationContext(), StartingActivity.class));
                    finish();
                }
            }
        }
    }



    class StartButtonListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            startActivityForResult(new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS), 0);

        }

    }

    public boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Matches by class name against the services that getRunningServices reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (CopyListener.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
