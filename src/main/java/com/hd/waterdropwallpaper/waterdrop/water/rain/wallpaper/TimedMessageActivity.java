/*
 * Shows a full-screen page with a centered white message for a set time, then finishes with
 * RESULT_OK. AdManager starts it for a result and passes the message in "pujit" and the delay in
 * "returned". handleResult then shows the waiting ad; leaving early or a zero delay yields no
 * RESULT_OK.
 */
package com.hd.waterdropwallpaper.waterdrop.water.rain.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TimedMessageActivity extends Activity {

    Bundle extras;
    long timeoutMillis;
    String message;
    String resultKey;
    SharedPreferences prefs;
    CountDownTimer timer;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        extras = getIntent().getExtras();
        // Without extras the timeout is 0, so no timer starts and the page stays until closed.
        if (extras == null) {
            timeoutMillis = 0;
            message = "";
        } else {
            timeoutMillis = extras.getLong("returned");
            message = extras.getString("pujit");
        }
        prefs = getSharedPreferences("shemales", MODE_PRIVATE);
        // The key of the one extra put in the result intent comes from this preference.
        resultKey = prefs.getString("vardhaman", "");
        prefs.edit().putString("killer", prefs.getString("brentwood", "")).apply();
        // requestWindowFeature has to run before setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout rlayout = new RelativeLayout(this);
        TextView messageView = new TextView(this);
        RelativeLayout.LayoutParams params;
        rlayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT));

        messageView.setText(message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        messageView.setTextColor(Color.WHITE);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rlayout.addView(messageView, params);
        setContentView(rlayout);
        // A timeout of zero or less starts no countdown, so RESULT_OK is never set.
        if (timeoutMillis > 0) {
            // With the tick interval equal to the total, onTick does nothing useful and onFinish
            // runs once after the timeout.
            timer = new CountDownTimer(timeoutMillis, timeoutMillis) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    Intent intent = new Intent();
                    intent.putExtra(resultKey, "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that has not ended, so a closed screen gets no late result.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
