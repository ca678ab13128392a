/*
 * Drives WallpaperActivity end to end under Robolectric. Each test starts it through
 * StartApp.launch, which settles the main looper and the queued AsyncTask work, then clicks views
 * and checks the prefs, files, intents and log lines it leaves. Settings sync and ad rules come
 * from the in-memory FirebaseDatabase: putRemote writes a SettingsRecord at the node the app uses,
 * and a later launch reads it. The database lives for the whole process, so it is emptied before
 * each test.
 */
package com.hd.waterdropwallpaper.waterdrop.water.rain.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpaperJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same prefs file that WallpaperActivity and ontology use, so the test reads the app's
     * counters and strings directly.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("shemales", Context.MODE_PRIVATE);

    @Before
    public void emptyDatabase() {
        // The path "" addresses the root, which is held under the empty name, so setting it to
        // null drops every record an earlier test wrote.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
    }

    private WallpaperActivity launch() throws Exception {
        return (WallpaperActivity) StartApp.launch().get();
    }

    /** An AdRule for the network named under that pref: 5 shows and 5 clicks a day, every call due. */
    private String rule(String network, long delay) {
        // Fields in AdRule order: 5 shows and 5 clicks a day, minCalls 0, callsPerAd 1, drawLimit
        // 1000, then the network name stored under the given pref key, a fixed ad id and the delay
        // in ms.
        return "5,5,0,1,1000," + prefs.getString(network, "") + ",game#placement," + delay;
    }

    /** After a first start, starts the app again with a remote record that holds these ad rules. */
    private ActivityController<? extends Activity> launchWithRules(String hated21, String hated22) throws Exception {
        // Needs an earlier launch: before one, "shire" is empty, Gson returns null for it, and the
        // field writes below throw.
        AppSettings settings = localSettings();
        // hartford takes the number stored under "shropshire" and jaws and shift are zeroed, so
        // only the two rule fields carry the test's input.
        settings.hartford = Long.parseLong(prefs.getString("shropshire", ""));
        settings.jaws = 0;
        settings.shift = 0;
        settings.hated21 = hated21;
        settings.hated22 = hated22;
        // The level is one above the stored "struggling" value, which the ad tests rely on the
        // next start adopting.
        putRemote(prefs.getLong("struggling", 0) + 1, settings);
        return StartApp.launch();
    }

    private int shown(String network) {
        // Each interstitial show is logged under its network's tag, and ShadowLog keeps logs for
        // the whole test, so counts grow across restarts.
        return ShadowLog.getLogsForTag(network).size();
    }

    @Test
    public void startShowsGalleryAndStoresDefaults() throws Exception {
        WallpaperActivity activity = launch();
        // A first start sets "nach" to 1, copies the "shropshire" number to "struggling" and
        // stores parseable settings JSON under "shire".
        assertEquals(1, prefs.getLong("nach", 0));
        assertEquals(Long.parseLong(prefs.getString("shropshire", "")), prefs.getLong("struggling", 0));
        assertNotNull(new Gson().fromJson(prefs.getString("shire", ""), AppSettings.class));
        Gallery gallery = activity.findViewById(R.id.ramkrishna);
        // One gallery item per entry of the identities array, with at least one laid out as a
        // child view.
        assertEquals(app.getResources().getStringArray(R.array.identities).length, gallery.getCount());
        assertTrue(gallery.getChildCount() > 0);
        for (int id : new int[]{R.id.sketches, R.id.fined, R.id.packages}) {
            assertFalse(((Button) activity.findViewById(id)).getText().toString().isEmpty());
        }
    }

    @Test
    public void selectingAnItemPreviewsItsWallpaper() throws Exception {
        WallpaperActivity activity = launch();
        ((Gallery) activity.findViewById(R.id.ramkrishna)).setSelection(2);
        // Settling runs the main looper and the queued AsyncTask work, so the preview is in place
        // before the image is read.
        StartApp.settle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.eagle)).getDrawable()).getBitmap();
        // Position 2 maps to the drawable named by jaichand[2]; only pixel (0,0) is compared.
        int id = app.getResources().getIdentifier(app.getResources().getStringArray(R.array.jaichand)[2], "drawable", app.getPackageName());
        assertEquals(BitmapFactory.decodeResource(app.getResources(), id).getPixel(0, 0), shown.getPixel(0, 0));
    }

    @Test
    public void setWallpaperCountsAndOpensTheResultScreen() throws Exception {
        WallpaperActivity activity = launch();
        activity.findViewById(R.id.sketches).performClick();
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(1, prefs.getLong("galore", 0));
        assertEquals(1, prefs.getLong("ironing", 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ontology.class.getName(), next.getComponent().getClassName());
        // The result screen's message is the string stored under "lowe", copied to "shashishekhar"
        // before ontology starts.
        assertEquals(prefs.getString("lowe", null), prefs.getString("shashishekhar", ""));
    }

    @Test
    public void saveAsksForPermissionThenCopiesAndRegistersTheImage() throws Exception {
        WallpaperActivity activity = launch();
        activity.findViewById(R.id.fined).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Result code -1 is PERMISSION_DENIED, so nothing is saved and "coli" stays 0.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals(0, prefs.getLong("coli", 0));

        // The permission is granted in the shadow application and also reported through result
        // code 0 (PERMISSION_GRANTED).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        // The copy lands in the public Downloads directory, named by the "lengthy" pref followed
        // by the activity's name parts.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), activity.prefs.getString("lengthy", "") + activity.folderName + activity.fileName + activity.fileTag + activity.extension);
        int id = app.getResources().getIdentifier(activity.fileName, "drawable", app.getPackageName());
        try (InputStream original = app.getResources().openRawResource(id)) {
            // The bytes match the raw resource exactly, so the file is copied, not decoded and
            // re-encoded.
            assertArrayEquals(original.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        // The insert is recorded because StartApp.launch replaced the media provider; the column
        // named folderName plus pathColumnSuffix holds the saved file's absolute path.
        assertEquals(saved.getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(activity.folderName + activity.pathColumnSuffix));
        assertEquals(1, prefs.getLong("coli", 0));
        assertEquals(1, prefs.getLong("tower", 0));
        assertEquals(ontology.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareWritesAPngAndOffersItsContentUri() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperActivity activity = launch();
        activity.findViewById(R.id.packages).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent under EXTRA_INTENT, and its EXTRA_STREAM is a
        // content URI whose authority is the package name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName(), uri.getAuthority());
        assertEquals("image/png", send.getType());
        String name = activity.baseName + activity.fileTag + activity.fileExtension;
        assertTrue(uri.getPath().endsWith(name));
        // The PNG named baseName + fileTag + fileExtension must decode from the cacheDirName
        // folder inside the app's cache dir.
        assertNotNull(BitmapFactory.decodeFile(new File(new File(app.getCacheDir(), activity.cacheDirName), name).getPath()));
    }

    @Test
    public void resultScreenShowsTheStoredMessage() {
        prefs.edit().putString("shashishekhar", "done").apply();
        Activity screen = Robolectric.buildActivity(ontology.class).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals("done", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    private DatabaseReference node() {
        // The node path is the "clearwater" pref followed by the "operation" pref, the node the
        // app uploads its settings to.
        return FirebaseDatabase.getInstance().getReference(prefs.getString("clearwater", "") + prefs.getString("operation", ""));
    }

    private SettingsRecord readNode() {
        final SettingsRecord[] record = new SettingsRecord[1];
        node().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                record[0] = dataSnapshot.getValue(SettingsRecord.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener is posted to the main looper, so idling it delivers the value before the
        // method returns; an absent node yields null.
        shadowOf(Looper.getMainLooper()).idle();
        return record[0];
    }

    private AppSettings localSettings() {
        return new Gson().fromJson(prefs.getString("shire", ""), AppSettings.class);
    }

    private void putRemote(long level, AppSettings settings) {
        SettingsRecord record = new SettingsRecord();
        record.left = level;
        record.handling = settings;
        // setValue replaces the whole node synchronously, so a record written before a launch is
        // what that start reads.
        node().setValue(record);
    }

    @Test
    public void settingsSyncFollowsTheRemoteLevel() throws Exception {
        launch();
        long targetLevel = Long.parseLong(prefs.getString("shropshire", ""));
        SettingsRecord uploaded = readNode();
        // The first start uploads its settings with the "shropshire" number as the level and the
        // same JSON it keeps under "shire".
        assertEquals(targetLevel, uploaded.left);
        assertEquals(prefs.getString("shire", ""), new Gson().toJson(uploaded.handling));

        AppSettings local = localSettings();
        // local differs from the uploaded copy only in wyoming, set to the "washed" pref; remote
        // then differs from local only in jaws being 42.
        local.wyoming = prefs.getString("washed", "");
        String localJson = new Gson().toJson(local);
        prefs.edit().putString("shire", localJson).apply();
        AppSettings remote = localSettings();
        remote.jaws = 42;
        // Neither level 999 nor the already stored level makes a start replace the local settings,
        // and each start still sets "bbbonline".
        for (long level : new long[]{999, targetLevel}) {
            putRemote(level, remote);
            launch();
            assertEquals(localJson, prefs.getString("shire", ""));
            assertTrue(prefs.getBoolean("bbbonline", false));
        }

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, a start leaves the level-7 record unused and keeps the local
        // settings.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        putRemote(7, remote);
        launch();
        assertEquals(localJson, prefs.getString("shire", ""));
        assertTrue(prefs.getBoolean("bbbonline", false));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        launch();
        // Once the network is back, the next start adopts the remote settings and stores 7 as the
        // new level.
        assertEquals(new Gson().toJson(remote), prefs.getString("shire", ""));
        assertEquals(7, prefs.getLong("struggling", 0));
        assertTrue(prefs.getBoolean("bbbonline", false));
    }

    @Test
    public void startupAdLoadsAndShowsThroughEachNetwork() throws Exception {
        // Each pair is the pref key that holds a network name and the log tag that network's
        // interstitial writes when shown.
        String[][] networks = {{"brunette", "AdMob"}, {"assorted", "Facebook"}, {"honor", "Unity"}};
        launch();
        for (String[] network : networks) {
            launchWithRules(rule(network[0], 0), "");
            // Counts are per tag and cumulative, so exactly one per network means each restart
            // showed one startup ad.
            assertEquals(1, shown(network[1]));
        }
        // The Unity placement is ready from the start before, so this start shows it at once.
        launchWithRules(rule("honor", 0), "");
        assertEquals(2, shown("Unity"));
    }

    @Test
    public void dailyShowLimitStopsTheStartupAd() throws Exception {
        launch();
        // Replacing the leading 5 makes the rule read 1,5,0,1,1000,…, which allows one show a day.
        String oncePerDay = "1" + rule("brunette", 0).substring(1);
        for (int i = 0; i < 2; i++) {
            WallpaperActivity activity = (WallpaperActivity) launchWithRules(oncePerDay, "").get();
            // The stored show count for the startup placement stays 1 on the second start, and
            // only one AdMob show is logged.
            assertEquals(1, AdManager.getShowCount(activity, activity.startupPlacement));
        }
        assertEquals(1, shown("AdMob"));
    }

    @Test
    public void preloadedAdShowsWhileBrowsingAndReloadsOnResume() throws Exception {
        launch();
        // The rule goes in hated22 with hated21 empty, so the Facebook ad is preloaded rather than
        // shown at start.
        ActivityController<? extends Activity> controller = launchWithRules("", rule("assorted", 0));
        WallpaperActivity activity = (WallpaperActivity) controller.get();
        assertTrue(AdManager.isAdReady(activity));
        Gallery gallery = activity.findViewById(R.id.ramkrishna);
        for (int i = 0; i < 3 && shown("Facebook") == 0; i++) {
            gallery.setSelection(i);
            StartApp.settle();
        }
        assertEquals(1, shown("Facebook"));
        // A shown interstitial is no longer loaded, so none is ready until the pause and resume
        // below, after which a settled reload makes one ready again.
        assertFalse(AdManager.isAdReady(activity));
        controller.pause().resume();
        StartApp.settle();
        assertTrue(AdManager.isAdReady(activity));
    }

    @Test
    public void delayScreenReturnsOkAndThenTheAdShows() throws Exception {
        launch();
        // A 1000 ms delay makes the start open the timed screen for a result instead of showing
        // the ad.
        WallpaperActivity activity = (WallpaperActivity) launchWithRules(rule("brunette", 1000), "").get();
        ShadowActivity.IntentForResult delay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(prefs.getString("thoroughly", null), delay.intent.getStringExtra("pujit"));
        Activity screen = Robolectric.buildActivity(TimedMessageActivity.class, delay.intent).setup().get();
        // At 500 ms the screen is still open; at 1000 ms, matching the rule's delay, it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(screen.isFinishing());
        assertEquals(0, shown("AdMob"));
        // The two activities are built separately, so the test hands the screen's result back
        // itself, and only then is the AdMob ad shown.
        shadowOf(activity).receiveResult(delay.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(1, shown("AdMob"));
    }

    @Test
    public void destroyReleasesTheLoadedAd() throws Exception {
        launch();
        ActivityController<? extends Activity> controller = launchWithRules("", rule("assorted", 0));
        assertTrue(AdManager.isAdReady(controller.get()));
        controller.pause().stop().destroy();
        assertFalse(AdManager.isAdReady(controller.get()));
    }
}
