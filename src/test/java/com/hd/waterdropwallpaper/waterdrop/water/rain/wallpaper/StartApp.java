package com.hd.waterdropwallpaper.waterdrop.water.rain.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app the way a launcher does, on the Robolectric host: `mvn test -Dtest=StartApp`.
 * It does the host's part only, prints the app's log and the views on screen, then closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final PausedExecutorService background = new PausedExecutorService();

    @Test
    public void start() throws Exception {
        ActivityController<? extends Activity> app = launch();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
        print(app.get().getWindow().getDecorView(), "");
        app.pause().stop().destroy();
        settle();
    }

    /** Resolves the launcher entry of the manifest and brings it to resumed and visible. */
    static ActivityController<? extends Activity> launch() throws Exception {
        // Robolectric's media provider models scoped storage and refuses the "_data" insert that a
        // device accepts from an app targeting SDK 28; without it the insert is recorded instead.
        ShadowContentResolver.registerProviderInternal("media", null);
        ShadowPausedAsyncTask.overrideExecutor(background);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> activity = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> app = Robolectric.buildActivity(activity, intent).setup();
        settle();
        return app;
    }

    /** Lets the main looper and the AsyncTask work, run on a background thread, finish. */
    static void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    private static void print(View view, String indent) {
        String id = view.getId() > 0 && view.getResources() != null ? idName(view) : "-";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view instanceof ImageView) {
            Drawable image = ((ImageView) view).getDrawable();
            text = image == null ? " (no image)" : " image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight();
        }
        if (view.getVisibility() == View.VISIBLE) {
            System.out.println("view " + indent + id + " " + view.getClass().getSimpleName() + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "-";
        }
    }
}
