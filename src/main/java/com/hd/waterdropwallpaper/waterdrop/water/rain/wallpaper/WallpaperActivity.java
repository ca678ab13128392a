/*
 * Shows a gallery of bundled wallpaper images with a full-size preview, and lets the user set one
 * as the system wallpaper, save it to Downloads or share it. onCreate first fills the
 * SharedPreferences file "shemales" from a raw resource that is hex-decoded and XORed with a
 * derived key, reads many of those keys into fields, seeds per-key random numbers and builds the
 * views. It then checks the cached AppSettings JSON under "shire" against a level read from
 * Firebase Realtime Database, may replace the cache, and finally calls applySettings to queue
 * AdManager loads. Gallery selections start BitmapLoadTask to decode the full image off the main
 * thread, while ImageAdapter.getView counts thumbnail renders and calls processCounterRule past
 * thresholds taken from AppSettings.
 */
package com.hd.waterdropwallpaper.waterdrop.water.rain.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Serves as both the gallery's selection listener and the click listener for the three action
 * buttons, so onItemSelected and onClick carry the user-driven flow.
 */
public class WallpaperActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Set by saveImageToDownloads from the jaichand name array at the chosen position and then
     * read by recordSavedImage, so recordSavedImage must run after a save.
     */
    String fileName;

    private Gallery gallery;
    private ImageView previewView;
    /**
     * The decode in flight; onItemSelected cancels it before starting another, and onPostExecute
     * clears it through setLoadTask.
     */
    private BitmapLoadTask loadTask;
    /**
     * Bitmap currently shown in previewView; it is recycled when a newer decode replaces it.
     */
    private Bitmap currentBitmap;
    /**
     * When true, onItemSelected still cancels a running decode but starts no new one.
     */
    boolean loadingDisabled;

    /**
     * thumbIds and imageIds are filled side by side by collectResourceIds; the adapter indexes
     * thumbIds by gallery position and the load, save, share and wallpaper paths index imageIds by
     * that same position, so both arrays must resolve to the same count and order.
     */
    private ArrayList<Integer> thumbIds;
    private ArrayList<Integer> imageIds;
    /**
     * Stays 0 until the first counter-triggered processCounterRule; getView compares against jaws
     * while it is 0 and against shift afterwards.
     */
    long rotationCount;
    /**
     * currentSettings holds the latest parse of "shire"; applySettings, processCounterRule and
     * getView reparse it, while onResume reads it as it is.
     */
    AppSettings mLocalConfig, currentSettings;
    /**
     * One draw in 1..maxValue per onCreate, compared against hartford in applySettings.
     */
    long randomLimitLong;
    /**
     * Number of getView calls since the last counter trigger.
     */
    int viewCounter = 0;
    int permissionRequestCode;
    /**
     * Path parts, MediaStore column names, the resource type and the chooser title, all read from
     * preferences in onCreate and joined by the save, share and media-store code.
     */
    String folderName, fileTag, extension, pathColumnSuffix, dateColumn, mimeTypeColumn, placeholderI, pathSeparator, baseName, cacheDirName, fileExtension, resourceType, chooserTitle;
    /**
     * Parsed from the same key as targetLevel; it bounds every random draw and is passed as the
     * PNG quality in shareImage.
     */
    int maxValue;
    /**
     * Counts onResume calls since onCreate; the first call, which directly follows creation, adds
     * no ad work.
     */
    long resumeCount;
    /**
     * Remembers which button asked for permission: 1 for save, 2 for share.
     */
    int pendingAction;

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        int draw;
        // Counters restart on every creation of the activity.
        resumeCount = 0;
        rotationCount = 0;
        // Every preference read and write in this class goes to the private file "shemales".
        prefs = getSharedPreferences("shemales", MODE_PRIVATE);
        editor = prefs.edit();

        // Must run before the reads below, because it writes the keys they look up; after an
        // IOException the keys keep earlier values or fall back to emptyString.
        loadPreferencesFromRaw();
        emptyString = "";
        // defaultNumber is the fallback for the numeric parses below, so it must hold a number
        // string once loadPreferencesFromRaw has run.
        defaultNumber = prefs.getString("srijan", emptyString);
        bottomValue = prefs.getString("girls", emptyString);
        startupMarker = prefs.getString("healthy", emptyString);
        keyOne = prefs.getString("entries", emptyString);
        keyTwo = prefs.getString("sullivan", emptyString);
        killerName = prefs.getString("threat", emptyString);
        startupPlacement = prefs.getString("mahendra", emptyString);
        galleryPlacement = prefs.getString("tracey", emptyString);
        placeholderG = prefs.getString("amazingly", emptyString);
        keyFive = prefs.getString("ordinances", emptyString);
        keySix = prefs.getString("cabin", emptyString);
        placeholderF = prefs.getString("naasih", emptyString);
        keySeven = prefs.getString("complies", emptyString);
        keyEight = prefs.getString("adorable", emptyString);
        dbPathPrefix = prefs.getString("clearwater", emptyString);
        baseValuePlaceholder = prefs.getString("receiving", emptyString);
        expectedKiller = prefs.getString("brentwood", emptyString);
        debugWyoming = prefs.getString("washed", emptyString);
        defaultWyoming = prefs.getString("myriad", emptyString);
        placeholderD = prefs.getString("trains", emptyString);
        baseName = prefs.getString("eliot", emptyString);
        cacheDirName = prefs.getString("roger", emptyString);
        fileTag = prefs.getString("bucks", emptyString);
        folderName = prefs.getString("chaired", emptyString);
        placeholderC = prefs.getString("obsolete", emptyString);
        pathSeparator = prefs.getString("cholan", emptyString);
        fileExtension = prefs.getString("rowe", emptyString);
        extension = prefs.getString("iyyappan", emptyString);
        pathColumnSuffix = prefs.getString("safely", emptyString);
        dateColumn = prefs.getString("remains", emptyString);
        mimeTypeColumn = prefs.getString("solving", emptyString);
        placeholderI = prefs.getString("caution", emptyString);
        resourceType = prefs.getString("marry", emptyString);
        chooserTitle = prefs.getString("positives", emptyString);
        // Long.parseLong and Integer.parseInt throw NumberFormatException when neither the key nor
        // defaultNumber holds a number, which ends onCreate.
        targetLevel = Long.parseLong(prefs.getString("shropshire", defaultNumber));
        secondThreshold = Long.parseLong(prefs.getString("harjeet", defaultNumber));
        maxValue = Integer.parseInt(prefs.getString("shropshire", defaultNumber));

        viewCounter = 0;
        AdManager.init(this);
        // nextInt(maxValue) returns 0..maxValue-1, so adding 1 gives 1..maxValue; with maxValue
        // 100 the draw lies in 1 to 100. maxValue must be positive or nextInt throws.
        randomLimitLong = new Random().nextInt(maxValue) + 1;

        // A fresh editor batches the startup writes that follow into one apply.
        editor = prefs.edit();

        editor.putString("killer", killerName);

        // "nach" accumulates across launches, while "galore" and "coli" restart at 0 here and are
        // raised by recordWallpaperSet and recordSavedImage, so they count actions per creation.
        editor.putLong("nach", 1 + prefs.getLong("nach", 0));
        editor.putLong("galore", 0);
        editor.putLong("coli", 0);
        editor.putLong("mrigankasekhar", 0);

        // Each key read above gets its own draw in 1..maxValue, stored under "prosperity" plus
        // that key's value; if two keys hold the same value, the later draw overwrites the earlier
        // one.
        draw = new Random().nextInt(maxValue) + 1;

        editor.putLong("prosperity" + keyOne, draw);

        draw = new Random().nextInt(maxValue) + 1;
        editor.putLong("prosperity" + keyTwo, draw);

        draw = new Random().nextInt(maxValue) + 1;
        editor.putLong("prosperity" + startupPlacement, draw);

        draw = new Random().nextInt(maxValue) + 1;
        editor.putLong("prosperity" + galleryPlacement, draw);

        draw = new Random().nextInt(maxValue) + 1;
        editor.putLong("prosperity" + keyFive, draw);

        draw = new Random().nextInt(maxValue) + 1;
        editor.putLong("prosperity" + keySix, draw);

        draw = new Random().nextInt(maxValue) + 1;
        editor.putLong("prosperity" + keySeven, draw);

        draw = new Random().nextInt(maxValue) + 1;
        editor.putLong("prosperity" + keyEight, draw);

        // "seeker" starts true each creation and only applySettings can clear it; "bbbonline"
        // starts false and gates the error toasts.
        editor.putBoolean("seeker", true);
        editor.putBoolean("bbbonline", false);

        editor.putString("pujit", prefs.getString("thoroughly", emptyString));
        editor.apply();
        // prefs is fetched again after apply, the pattern every write in this class follows.
        prefs = getSharedPreferences("shemales", MODE_PRIVATE);

        // Runs after the reads above because initImageIds needs resourceType for getIdentifier.
        initViews();

        Gson gson = new Gson();
        String json = prefs.getString("shire", emptyString);
        // syncRecord mirrors the cached settings and level; a localLevel of 0 means no usable
        // cache.
        syncRecord = new SettingsRecord();
        localLevel = 0L;

        // A stored level of 0 is treated the same as an empty cache by the check below.
        if (!json.equals(emptyString)) {
            syncRecord.handling = gson.fromJson(json, AppSettings.class);
            localLevel = prefs.getLong("struggling", 0);
            syncRecord.left = localLevel;
        }
        // With no cache, defaults are written and localLevel takes targetLevel, so the comparisons
        // below treat the defaults as current.
        if (localLevel == 0) {
            saveDefaultSettings();
            localLevel = targetLevel;
        }

        // Offline, without Play services, or after any exception, applySettings runs only when
        // localLevel has reached targetLevel; with targetLevel 5 and a cached level 3 it is
        // skipped.
        if (isNetworkConnected()) {
            try {
                if (isPlayServicesAvailable(this)) {
                    // Firebase settings...
                    remoteLevel = null;
                    database=FirebaseDatabase.getInstance();
                    // remoteRef points at the "left" child under dbPathPrefix plus "operation";
                    // the listener below reads that same path through its own reference.
                    remoteRef=database.getReference(dbPathPrefix+prefs.getString("operation", emptyString)).child("left");

                    remoteLoaded=false;

                    database.getReference(dbPathPrefix+prefs.getString("operation", emptyString)).child("left").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            remoteLoaded=true;
                            // getValue returns null when the node does not exist.
                            remoteLevel = dataSnapshot.getValue(Long.class);
                            if(remoteLevel==null){
                                // A missing remote level makes this client upload its defaults and
                                // then treat the remote level as targetLevel.
                                uploadSettings(); remoteLevel = targetLevel;}

                            // Equal levels mean the cached settings are current and are applied as
                            // they are.
                            if (remoteLevel.equals(localLevel)) {
                                applySettings();
                            }
                            else if ((remoteLevel==999) & (localLevel>=targetLevel)) {
                                applySettings();
                            }
                            else {
                                // Any other mismatch fetches the whole record, stores it and
                                // applies it; remote 7 against local 5 lands here.
                                loadRemoteSettings();
                            }
                        }
                        @Override
                        public void onCancelled(DatabaseError error) {
                            // On a cancelled read the same local-level rule as the offline path
                            // decides whether the cache is applied.
                            remoteLoaded=true;
                            // Failed to read value...
                            SharedPreferences prefs1 = getSharedPreferences("shemales", MODE_PRIVATE);
                            if (prefs1.getBoolean("bbbonline", false)) {Toast.makeText(WallpaperActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();}
                            if (localLevel >= targetLevel) {
                                applySettings();
                            }

                        }
                    });
                } else {
                    if (prefs.getBoolean("bbbonline", false)) {
                        Toast.makeText(WallpaperActivity.this, "inadequate", Toast.LENGTH_LONG).show();

                    }

                    if (localLevel >= targetLevel) {
                        applySettings();
                    }
                }
            } catch (Exception e2) {
                if (prefs.getBoolean("bbbonline", false)) {
                    Toast.makeText(WallpaperActivity.this, e2.getMessage(), Toast.LENGTH_LONG).show();

                }

                if (localLevel >= targetLevel) {
                    applySettings();
                }
            }
        } else {
            if (localLevel >= targetLevel) {
                applySettings();
            }
        }
    }


    String keySeven;

    String keyEight;
    long secondThreshold;
    String defaultNumber;
    /**
     * Boxed so a missing database node can be held as null.
     */
    Long remoteLevel;
    AppSettings newSettings;
    DatabaseReference remoteRef;
    FirebaseDatabase database;
    boolean remoteLoaded;

    /**
     * The last full record read by loadRemoteSettings.
     */
    SettingsRecord remoteRecord;


    /**
     * The outcome arrives in onRequestPermissionsResult, which looks only at the first entry,
     * WRITE_EXTERNAL_STORAGE.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    }


    /**
     * Builds the same defaults as saveDefaultSettings and writes them to the database;
     * Long.parseLong throws when "relax", "baltic", "ruler" or "consultant" is missing, since
     * their fallback is emptyString. It uses the database field, so it must follow onCreate's
     * online branch.
     */
    private void uploadSettings() {
        newSettings = new AppSettings();
        newSettings.hartford = Long.parseLong(prefs.getString("relax", emptyString));
        newSettings.yang = 0;
        newSettings.jaws = Long.parseLong(prefs.getString("baltic", emptyString));
        newSettings.shift = Long.parseLong(prefs.getString("ruler", emptyString));
        newSettings.amateur = Long.parseLong(prefs.getString("consultant", emptyString));
        newSettings.shoulder = prefs.getString("tarachand", emptyString);
        newSettings.routinely = prefs.getString("bearing", emptyString);
        newSettings.pathin = prefs.getString("haze", emptyString);
        newSettings.wyoming = defaultWyoming;

        newSettings.hated21 = emptyString;
        newSettings.hated22 = emptyString;
        newSettings.hated41 = emptyString;
        newSettings.hated42 = emptyString;

        newSettings.hated11 = emptyString;
        newSettings.hated12 = emptyString;
        newSettings.hated31 = emptyString;
        newSettings.hated32 = emptyString;

        // This local record shadows the syncRecord field, which stays unchanged.
        SettingsRecord syncRecord = new SettingsRecord();
        syncRecord.left = targetLevel;
        syncRecord.handling = newSettings;
        // Writes the whole record to the parent of the "left" node read in onCreate, with left set
        // to targetLevel so the next start finds matching levels.
        database.getReference(dbPathPrefix+prefs.getString("operation", emptyString)).setValue(syncRecord);

    }

    /**
     * Stores the defaults locally as JSON under "shire" with targetLevel under "struggling"; it
     * writes through the editor field, so prefs.edit() must already have run.
     */
    private void saveDefaultSettings()
    {
        newSettings = new AppSettings();
        newSettings.hartford = Long.parseLong(prefs.getString("relax", emptyString));
        newSettings.yang = 0;
        newSettings.jaws = Long.parseLong(prefs.getString("baltic", emptyString));
        newSettings.shift = Long.parseLong(prefs.getString("ruler", emptyString));
        newSettings.amateur = Long.parseLong(prefs.getString("consultant", emptyString));
        newSettings.shoulder = prefs.getString("tarachand", emptyString);
        newSettings.routinely = prefs.getString("bearing", emptyString);
        newSettings.pathin = prefs.getString("haze", emptyString);
        newSettings.wyoming = defaultWyoming;
        newSettings.hated11 = emptyString;
        newSettings.hated12 = emptyString;
        newSettings.hated21 = emptyString;
        newSettings.hated22 = emptyString;
        newSettings.hated31 = emptyString;
        newSettings.hated32 = emptyString;


        newSettings.hated41 = emptyString;
        newSettings.hated42 = emptyString;

        Gson gson = new Gson();
        String json = gson.toJson(newSettings);
        editor.putLong("struggling", targetLevel);
        editor.putString("shire", json);
        editor.apply();
        prefs = getSharedPreferences("shemales", MODE_PRIVATE);
    }

    /**
     * Reads the full record once; only a non-null record replaces the cache and triggers
     * applySettings, so an empty node leaves the cache untouched and nothing applied.
     */
    private void loadRemoteSettings() {
        database.getReference(dbPathPrefix+prefs.getString("operation", emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteRecord = null;
                remoteRecord = dataSnapshot.getValue(SettingsRecord.class);
                if (remoteRecord != null) {

                    editor = prefs.edit();
                    Gson gson = new Gson();
                    // Only the handling part is stored, matching how onCreate and applySettings
                    // parse "shire" as AppSettings.
                    String json = gson.toJson(remoteRecord.handling);
                    editor.putString("shire", json);
                    // The remote level is cached so the next start compares equal against the
                    // remote one.
                    editor.putLong("struggling", remoteRecord.left);
                    editor.apply();
                    prefs = getSharedPreferences("shemales", MODE_PRIVATE);

                    applySettings();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Toast.makeText(WallpaperActivity.this, "madhav", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses the cached settings, may clear "seeker", then either switches on "bbbonline" or
     * queues two ad loads: one from hated21 gated by shouldShowAd with a delay, and one from
     * hated22 loaded directly.
     */
    private void applySettings() {

        Gson gson = new Gson();
        // Requires "shire" to hold JSON for AppSettings. Every caller runs after saveDefaultSettings
        // or loadRemoteSettings has written it, or after it was read at startup.
        currentSettings = gson.fromJson(prefs.getString("shire", emptyString), AppSettings.class);
        // randomLimitLong is drawn once per onCreate from 1..maxValue, so "seeker" survives only
        // when the draw is at most hartford. For example, with maxValue 100 and hartford 30, 30 of
        // the 100 possible draws keep it true. Every AdManager call in this class requires "seeker" to
        // be true.
        if (randomLimitLong > currentSettings.hartford) {
            editor.putBoolean("seeker", false);
            editor.apply();
            prefs = getSharedPreferences("shemales", MODE_PRIVATE);
        }
        // When wyoming matches debugWyoming, this only turns on "bbbonline", which enables the
        // error toasts elsewhere. Both AdManager blocks are skipped.
        if (currentSettings.wyoming.equals(debugWyoming)) {

            editor.putBoolean("bbbonline", true);
            editor.apply();
            prefs = getSharedPreferences("shemales", MODE_PRIVATE);
        } else {

            // Replaces null with an empty string so AdRule always receives a non-null string.
            if (currentSettings.hated21 == null) { currentSettings.hated21 = ""; }
            AdRule startupRule = new AdRule(currentSettings.hated21);
            // All four checks must pass: the two AdManager counters for this key are below their
            // limits, "abused" is still 0, and "seeker" is set.
            if ((AdManager.getShowCount(this, startupPlacement) < startupRule.maxShowsPerDay) && (AdManager.getClickCount(this, startupPlacement) < startupRule.maxClicksPerDay)
                    && (prefs.getLong("abused", 0) < 1) && (prefs.getBoolean("seeker", false))) {
                if (AdManager.shouldShowAd(this, startupPlacement, startupRule.minCalls, startupRule.callsPerAd, startupRule.drawLimit)) {
                    AdManager.setAdNetwork(startupRule.network);
                    AdManager.loadAdWithCallback(startupRule.adId, this, startupRule.delayMsec, startupPlacement);
                }
            }

            if (currentSettings.hated22 == null) { currentSettings.hated22 = ""; }
            // The gallery ad is only loaded here; processCounterRule later decides when a loaded
            // ad is shown.
            AdRule galleryRule = new AdRule(currentSettings.hated22);
            if ((AdManager.getShowCount(this, galleryPlacement) < galleryRule.maxShowsPerDay) && (AdManager.getClickCount(this, galleryPlacement) < galleryRule.maxClicksPerDay)
                    && (prefs.getLong("abused", 0) < 1) && (prefs.getBoolean("seeker", false))) {
                AdManager.setAdNetwork(galleryRule.network);
                AdManager.loadAdSimple(galleryRule.adId, this, galleryPlacement);
            }
        }

    }

    /**
     * Checks only the write permission; onClick calls it only on Android 6.0 and above, where
     * runtime grants exist.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
               PackageManager.PERMISSION_GRANTED;
    }


    /**
     * setCurrentBitmap and setLoadTask are the hooks BitmapLoadTask.onPostExecute uses to store
     * the shown bitmap and clear the task reference.
     */
    static void setCurrentBitmap(WallpaperActivity galleryActivity, Bitmap bitmap) {
        galleryActivity.currentBitmap = bitmap;
    }

    static void setLoadTask(WallpaperActivity galleryActivity, BitmapLoadTask bitmapLoadTask) {
        galleryActivity.loadTask = bitmapLoadTask;
    }

    // ---------------------------------------------------------------------------------------------
// Wallpaper Functionality
// ---------------------------------------------------------------------------------------------

    private void applyWallpaper(int position) {
        // The raw stream is closed in finally even when setWallpaper throws; on IOException only a
        // log line is written and neither the result nor the counters change.
        try {
            InputStream inputStream = getResources().openRawResource(imageIds.get(position));
            try {
                setWallpaper(inputStream);
            } finally {
                inputStream.close();
            }
            // RESULT_OK is set before recordWallpaperSet, which also opens the ontology activity.
            setResult(Activity.RESULT_OK);
            recordWallpaperSet();
        } catch (IOException e1) {
            Log.e("neither", e1.getMessage());
        }
    }

    /**
     * Reparses the cached settings and, when limits, "abused", "seeker" and shouldShowAd all pass,
     * shows an ad only if one is already loaded; otherwise nothing happens until the next trigger
     * from getView.
     */
    private void processCounterRule() {

        // Initialization
        Gson gson = new Gson();
        currentSettings = gson.fromJson(prefs.getString("shire", emptyString), AppSettings.class);

        if (currentSettings.hated22 == null) { currentSettings.hated22 = ""; }
        AdRule galleryRule = new AdRule(currentSettings.hated22);
        if ((AdManager.getShowCount(this, galleryPlacement) < galleryRule.maxShowsPerDay) && (AdManager.getClickCount(this, galleryPlacement) < galleryRule.maxClicksPerDay)
                && (prefs.getLong("abused", 0) < 1) && (prefs.getBoolean("seeker", false))) {
            if (AdManager.shouldShowAd(this, galleryPlacement, galleryRule.minCalls, galleryRule.callsPerAd, galleryRule.drawLimit)) {
                // --------------------------------------------------------------
                if (AdManager.isAdReady(this)) {
                    AdManager.showAd(this, galleryRule.delayMsec, galleryPlacement);
                }
                // --------------------------------------------------------------
            }
        }
    }


    /**
     * Names that getIdentifier cannot resolve return 0 and are skipped, so a list can end up
     * shorter than its name array and later positions shift against that array.
     */
    private void collectResourceIds(Resources resources, String packageName, int imageArrayId, int thumbArrayId) {
        final String[] imageNames = resources.getStringArray(imageArrayId);
        for (String imageName : imageNames) {
            int resId = resources.getIdentifier(imageName, resourceType, packageName);
            if (resId != 0) imageIds.add(resId);
        }
        final String[] thumbNames = resources.getStringArray(thumbArrayId);
        for (String thumbName : thumbNames) {
            int resId = resources.getIdentifier(thumbName, resourceType, packageName);
            if (resId != 0) thumbIds.add(resId);
        }
    }

    // ---------------------------------------------------------------------------------------------
// Internal
// ---------------------------------------------------------------------------------------------
    private void initImageIds() {
        // 24 is only an initial capacity; the lists grow as needed.
        thumbIds = new ArrayList<>(24);
        imageIds = new ArrayList<>(24);

        // jaichand names the full images and identities the thumbnails.
        collectResourceIds(getResources(), getApplication().getPackageName(), R.array.jaichand, R.array.identities);

    }

    /**
     * Copies "lowe" into "shashishekhar", raises "galore" (reset each creation) and "ironing"
     * (never reset here), then opens the ontology activity.
     */
    public void recordWallpaperSet() {
        editor = prefs.edit();
        editor.putString("shashishekhar", prefs.getString("lowe", emptyString));
        editor.putLong("galore", 1 + prefs.getLong("galore", 0));
        editor.putLong("ironing", 1 + prefs.getLong("ironing", 0));
        editor.apply();
        prefs = getSharedPreferences("shemales", MODE_PRIVATE);
        Intent resultIntent = new Intent(this, ontology.class);
        startActivity(resultIntent);
    }

    /**
     * Stores a string joined from "gannett", "lengthy" and the folder, name, tag and extension
     * parts used for the saved file, raises "coli" per creation and "tower" across launches, then
     * opens the ontology activity.
     */
    public void recordSavedImage() {
        editor = prefs.edit();
        editor.putString("shashishekhar", prefs.getString("gannett", emptyString) + prefs.getString("lengthy", emptyString)
                + folderName + fileName + fileTag+extension);
        editor.putLong("coli", 1 + prefs.getLong("coli", 0));
        editor.putLong("tower", 1 + prefs.getLong("tower", 0));

        editor.apply();
        prefs = getSharedPreferences("shemales", MODE_PRIVATE);
        Intent resultIntent = new Intent(this, ontology.class);
        startActivity(resultIntent);
    }
    // ---------------------------------------------------------------------------------------------
// Event Handlers
// ---------------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // All three actions work on the gallery's currently selected position.
        int id = v.getId();
        switch (id) {
            // ---------------------------------------------------------------------------------
            case R.id.fined:
                // Runtime permissions exist only from Android 6.0 (M); below that the manifest
                // grant applies and the save runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        if (saveImageToDownloads(gallery.getSelectedItemPosition())) {
                            recordSavedImage();
                        }
                    } else {
                        // pendingAction lets onRequestPermissionsResult resume the right action
                        // once the dialog returns.
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (saveImageToDownloads(gallery.getSelectedItemPosition())) {
                        recordSavedImage();
                    }
                }
                break;
            // ---------------------------------------------------------------------------------

            case R.id.packages: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
            }
            // ---------------------------------------------------------------------------------
            case R.id.sketches:
                // Setting the wallpaper needs no storage permission, so it runs at once.
                applyWallpaper(gallery.getSelectedItemPosition());
                break;
        }
    }

    /**
     * Decodes the selected raw image, writes it as PNG into a cache subdirectory, and shares it
     * through a FileProvider URI with read permission granted to the receiver.
     */
    private void shareImage(int position) {
        // Decode the selected image
        InputStream imageStream = getResources().openRawResource(imageIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
        try {
            imageStream.close();
            File file = new File(getCacheDir(), cacheDirName);
            file.mkdirs();
            FileOutputStream stream =
                    new FileOutputStream(file + pathSeparator + baseName + fileTag + fileExtension);
            // PNG is lossless, so Android ignores the quality argument here.
            bitmap.compress(Bitmap.CompressFormat.PNG, maxValue, stream);
            stream.close();
        } catch (IOException e) {
            // Nothing is shared when the file could not be written.
            e.printStackTrace();
            return;
        }

        // The file is located again from cacheDirName, baseName, fileTag and fileExtension; it
        // matches the written file only while pathSeparator joins the directory and name as a path
        // separator.
        File imagePath = new File(getCacheDir(), cacheDirName);
        File newFile = new File(imagePath, baseName + fileTag + fileExtension);
        // getUriForFile throws IllegalArgumentException unless this authority and the cache path
        // are declared for a FileProvider in the manifest.
        Uri contentUri = FileProvider.getUriForFile(this, "com.hd.waterdropwallpaper.waterdrop.water.rain.wallpaper", newFile);

        if (contentUri != null) {

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // chooserTitle comes from preferences.
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }


    @Override
    protected void onDestroy() {
        // AdManager gets its cleanup call before the activity's own teardown.
        AdManager.destroyAds(this);
        super.onDestroy();

        // cancel(true) on an unfinished decode means AsyncTask will not call onPostExecute, so no
        // result reaches the views after teardown.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }


    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {

        // Only the latest selection keeps decoding; cancelDecode stops BitmapFactory as well as
        // the task, and initViews turns off selection callbacks during flings.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        if (!loadingDisabled) {
            loadTask = (BitmapLoadTask) new BitmapLoadTask(this).execute(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every return to the activity after the first, such as coming back from the ontology
        // activity or the share chooser, reaches the ad block below.
        resumeCount ++;
        prefs=getSharedPreferences("shemales", MODE_PRIVATE);

        if (resumeCount > 1) {
            boolean branch = false;
            if (resumeCount == 2) {
                branch = true;
            }
            if (resumeCount > 2) branch = true;
            if (branch) {
                // Relies on currentSettings having been parsed earlier by applySettings,
                // processCounterRule or getView.
                if (currentSettings.hated22 == null) { currentSettings.hated22 = ""; }
                AdRule galleryRule = new AdRule(currentSettings.hated22);
                if ((AdManager.getShowCount(this, galleryPlacement) < galleryRule.maxShowsPerDay) && (AdManager.getClickCount(this, galleryPlacement) < galleryRule.maxClicksPerDay)
                        && (prefs.getLong("abused", 0) < 1) && (prefs.getBoolean("seeker", false))) {
                    if (AdManager.isAdReady(this)) {
                        // When an ad is ready, destroyAds and a new loadAdSimple call happen only
                        // if adPlacementAlt differs from galleryPlacement.
                        if (! AdManager.adPlacementAlt.equals(galleryPlacement)) {
                            AdManager.destroyAds(this);
                            AdManager.setAdNetwork(galleryRule.network);
                            AdManager.loadAdSimple(galleryRule.adId, this, galleryPlacement);
                        }
                    } else {
                        AdManager.setAdNetwork(galleryRule.network);
                        AdManager.loadAdSimple(galleryRule.adId, this, galleryPlacement);
                    }
                }
            }

            if (!branch) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, the write permission, is checked; on denial nothing runs and
        // pendingAction keeps its value.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(pendingAction==1){
                if (saveImageToDownloads(gallery.getSelectedItemPosition())) {
                    recordSavedImage();
                }
            }
            if(pendingAction==2){
                shareImage(gallery.getSelectedItemPosition());
            }
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to AdManager.
        AdManager.handleResult(requestCode, resultCode, data);
    }

    private boolean saveImageToDownloads(int position) {
        InputStream imageStream = getResources().openRawResource(imageIds.get(position));
        BitmapFactory.decodeStream(imageStream);
        // The file name is taken from the name array at the same position as imageIds, so both
        // must line up.
        fileName = getResources().getStringArray(R.array.jaichand)[position];
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // The target is the Downloads directory followed by pathSeparator, "lengthy", folderName,
        // fileName, fileTag and extension.
        path += pathSeparator + prefs.getString("lengthy",emptyString) + folderName + fileName + fileTag+extension;
        File f = new File(path);
        // The copy source is found again by name rather than through imageIds; copyStreamToFile
        // closes it.
        InputStream is = getResources().openRawResource(getResources().getIdentifier(fileName, resourceType, getPackageName()));
        try {
            imageStream.close();
            copyStreamToFile(is, f);
            return true;
        }
        catch (IOException e) {
            // The caller records the save only when the copy succeeded.
            e.printStackTrace();
            return false;
        }
    }

    public void copyStreamToFile(InputStream in, File outFile) throws IOException {
        // Parent directories are created first; FileOutputStream creates or truncates the file
        // anyway, so createNewFile's result has no effect on the copy.
        outFile.getParentFile().mkdirs();
        outFile.createNewFile();
        FileOutputStream out = new FileOutputStream(outFile);
        byte[] buff = new byte[1024];
        int read;
        try {
            // Copies in 1024-byte chunks until read returns -1; both streams close in finally, and
            // an exception skips the media-store registration below.
            while ((read = in.read(buff)) > 0) {

                 out.write(buff, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        registerInMediaStore(outFile);
    }

    private void registerInMediaStore(File newFile) {
        // Register the saved file's path, type and date with the media store.
        ContentValues values = new ContentValues();

        // Column names come from preferences, so the insert succeeds only when they name real
        // MediaStore columns.
        values.put(folderName+pathColumnSuffix, newFile.getAbsolutePath());
        values.put(mimeTypeColumn, baseName+"/*");
        values.put(dateColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    /**
     * Returns true when the directory already exists or mkdirs creates it, false with a log line
     * otherwise.
     */
    public static boolean ensureDirectory(String dir) {
        File f = new File(dir);
           if (!f.exists()) if (!f.mkdirs()) {Log.e("settings :: ", "declines"); return false;}
           return true;
    }


    /**
     * prefs and editor are shared by every method here; editor is reassigned before most write
     * batches.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Boxed so it can be compared with remoteLevel through equals; targetLevel is the level at
     * which cached settings count as current.
     */
    Long localLevel;
    long targetLevel;
    SettingsRecord syncRecord;
    String emptyString, bottomValue;
    String startupMarker;
    String killerName, keyOne, keyTwo, startupPlacement;
    String  galleryPlacement, keyFive, keySix,  defaultWyoming, debugWyoming;
    String dbPathPrefix;
    String expectedKiller, placeholderD, baseValuePlaceholder;
    String placeholderG;
    String placeholderC;
    String placeholderF;

    /**
     * Any status other than SUCCESS, such as missing or outdated Play services, counts as
     * unavailable.
     */
    public boolean isPlayServicesAvailable(Context context) {
        int status = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context);
        return status == ConnectionResult.SUCCESS;
    }

    private String loadPreferencesFromRaw() {
        BufferedReader reader = null;
        try {
            // The buffer is sized from available() and filled by a single read call.
            InputStream input = getResources().openRawResource(R.raw.performers);
            reader = new BufferedReader(new InputStreamReader(input));
            char[] buffer = new char[input.available()];
            reader.read(buffer);
            reader.close();
            // The resource text is hex-decoded and XORed with a key that xorToHex derives from two
            // fixed strings, giving rows of preference entries.
            String rp = xorWithKey(new String(buffer), xorToHex("com.hd.waterdropwallpaper.waterdrop.water.rain.wallpapergoogle", "repapllaw.niar.retaw.pordretaw.repapllawpordretaw.dh.moc"));
            editor = prefs.edit();

            // each row holds a quoted name and a quoted value
            String[] preferenceRows = rp.split("\n");
            for (int x = 0; x<preferenceRows.length; x++) {
                // Splitting on quotes turns a row like "a" = "b" into "", a, " = ", b, so parts 1
                // and 3 are the name and value; rows with fewer than four parts are skipped, and a
                // repeated name keeps its last value.
                String[] col = preferenceRows[x].split("\"");
                if (col.length>3) {
                    String prefNameE = col[1];
                    String prefValueE = col[3];
                    editor.putString(prefNameE, prefValueE);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("shemales", MODE_PRIVATE);
        } catch (IOException ioe) {
            Log.e("ContentValues", ioe.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe) {
                    Log.e("ContentValues", ioe.getMessage());
                }
            }
        }
        // Always returns an empty string, which onCreate ignores.
        return "";
    }

    private void initViews() {
        viewCounter = 0;
        // The layout is set before findViewById, and initImageIds runs before setAdapter because
        // the adapter's getCount reads thumbIds.
        setContentView(R.layout.audiovox);
        initImageIds();
        gallery = findViewById(R.id.ramkrishna);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.sketches).setOnClickListener(this);
        findViewById(R.id.fined).setOnClickListener(this);
        findViewById(R.id.packages).setOnClickListener(this);
        previewView = findViewById(R.id.eagle);
    }

    /**
     * Reads s as two hex digits per character and XORs character i with key character i; the hex
     * pair "4a" with key 'A' (0x41) gives 0x0b.
     */
    private static String xorWithKey(String s, String s2) {
        StringBuilder builder = new StringBuilder();

        // repeat the key until it covers the hex-decoded input
        while (s2.length() < s.length()/2) {
            s2 += s2;
        }

        for (int i = 0; i < s.length(); i += 2) {
            int one2 = Integer.parseInt(s.substring(i, i+2), 16);
            builder.append(Character.toString((char)(one2 ^ (int)s2.charAt(i/2))));
        }
        return builder.toString();
    }

    /**
     * XORs s character by character with s2 repeated and emits each result as hex, so 'a' (0x61)
     * with 'b' (0x62) gives "03". The returned hex text, not raw bytes, is what xorWithKey then
     * uses as key characters.
     */
    private static String xorToHex(String s, String s2) {
        String string = "";
        while (s2.length() < s.length()) {
            s2 += s2;
        }
        for (int x = 0; x < s.length(); x++) {
            Integer value2 = (int) s2.charAt(x);
            Integer value = (int) s.charAt(x);
            String hex = Integer.toHexString(  (value ^ value2 ));
            if (hex.length() < 2) { hex = "0" + hex; } // pad to two hex digits
            if (x==0) {string = hex;} else {string += hex;}
        }
        return string;
    }


    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null with no active network, which counts as disconnected.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null && ni.isConnected());
    }


    /**
     * An inner AsyncTask that decodes one full-size image by gallery position and swaps it into
     * the preview on the main thread.
     */
    class BitmapLoadTask extends AsyncTask<Integer, Void, Bitmap> {

        BitmapFactory.Options options;
        WallpaperActivity activity;

        BitmapLoadTask(WallpaperActivity activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            // Decodes at full ARGB_8888 quality without dithering; the dither flag is set on the
            // drawable afterwards.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecode() {
            // requestCancelDecode aborts a decode in progress and sets options.mCancel, which
            // onPostExecute checks.
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it starts returns null, which onPostExecute ignores.
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(), activity.imageIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                // Out of memory also returns null, so the previous preview stays.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) return;

            // A bitmap finished after cancellation is recycled at once instead of being shown.
            if (isCancelled() || options.mCancel) {
                b.recycle();
                return;
            }

            // The old preview bitmap is recycled so only one full-size image is held.
            if (activity.currentBitmap != null) {
                activity.currentBitmap.recycle();
            }

            ImageView iv = activity.previewView;
            iv.setImageBitmap(b);

            WallpaperActivity.setCurrentBitmap(activity, b);

            // Filtering and dithering are set on the drawable the ImageView built for the new
            // bitmap.
            Drawable drawable = iv.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);

            iv.postInvalidate();
            // Clearing the reference marks that no decode is in flight.
            WallpaperActivity.setLoadTask(activity, null);
        }
    }

    /**
     * Serves the thumbnails; an item and its id are simply the position.
     */
    private class ImageAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        WallpaperActivity activity;

        ImageAdapter(WallpaperActivity activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return activity.thumbIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Counts every getView call, including rebinding of recycled views, not distinct
            // images.
            viewCounter++;
            Gson gson = new Gson();
            // The settings are reparsed from "shire" on every call.
            currentSettings = gson.fromJson(prefs.getString("shire", emptyString), AppSettings.class);

            if (currentSettings!= null) {
                if (rotationCount == 0)
                {
                    // The first trigger needs viewCounter above jaws + 5; with jaws 10 the 16th
                    // call fires. Later triggers need more than shift, so shift 20 fires on the
                    // 21st call after each reset.
                    if (activity.viewCounter - 5> currentSettings.jaws)
                    {
                        activity.processCounterRule();
                        // The counter resets and rotationCount advances whether or not an ad is
                        // actually shown.
                        activity.viewCounter = 0;
                        rotationCount = rotationCount + 1;
                    }
                } else
                {
                    if (activity.viewCounter > currentSettings.shift) {
                        activity.processCounterRule();
                        activity.viewCounter = 0;
                        rotationCount = rotationCount + 1;
                    }
                }
            }

            final ImageView imageView;
            // A recycled view is reused when the gallery supplies one; otherwise a new ImageView
            // is inflated.
            if (convertView == null) {
                imageView = (ImageView) inflater.inflate(R.layout.webmail, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }

            int thumbRes = activity.thumbIds.get(position);
            imageView.setImageResource(thumbRes);

            Drawable d = imageView.getDrawable();

            if (d != null) {
                d.setDither(true);
            } else {
                Log.e("evacuation", String.format("arrival", thumbRes, position));
            }
            return imageView;
        }
    }
}
