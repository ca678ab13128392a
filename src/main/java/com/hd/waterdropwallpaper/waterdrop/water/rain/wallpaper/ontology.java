/*
 * Shows one stored message as centred 20sp text on a full-screen window with no title bar. The
 * text comes from the "shashishekhar" entry of the "shemales" prefs and is read once in onCreate,
 * so a later change only shows once the screen is reopened.
 */
package com.hd.waterdropwallpaper.waterdrop.water.rain.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Full-screen result screen opened after a wallpaper is set or saved. It shows the message that
 * WallpaperActivity stored under "shashishekhar".
 */
public class ontology extends Activity {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // A missing entry yields an empty string, so the screen shows blank text rather than
        // failing.
        String message = getSharedPreferences("shemales", MODE_PRIVATE).getString("shashishekhar", "");
        // The no-title feature has to be requested before setContentView adds content, or the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout rlayout = new RelativeLayout(this);
        TextView messageView = new TextView(this);
        messageView.setText(message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rlayout.addView(messageView, params);
        setContentView(rlayout);
    }
}
