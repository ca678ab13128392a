/*
 * Loads and shows full-screen interstitial ads from AdMob, Facebook Audience Network or Unity Ads.
 * The network is chosen by comparing the lowercased name from setAdNetwork with type strings that
 * init reads from shared preferences. loadAdWithCallback loads into the Alt objects and shows the
 * ad as soon as it is ready, while loadAdSimple only preloads into the plain objects for a later
 * showAd. Either show path may first open TimedMessageActivity; its result reaches handleResult
 * and then showLoadedAd, where the static fromCallback flag picks which set of objects to show.
 * All state is static and shared, so init and setAdNetwork must run before any load, check or
 * show.
 */
package com.hd.waterdropwallpaper.waterdrop.water.rain.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {

    /**
     * Objects without a suffix belong to the loadAdSimple path and those ending in Alt to
     * loadAdWithCallback; showLoadedAd picks between the two sets by fromCallback.
     */
    public static com.google.android.gms.ads.InterstitialAd admobAd;
    private static com.google.android.gms.ads.InterstitialAd admobAdAlt;
    private static InterstitialAd facebookAd;
    private static InterstitialAd facebookAdAlt;
    /**
     * Unity ids are filled by splitting a gameId#placementId string and are reset to empty when
     * the id does not split into exactly two parts.
     */
    public static String unityGameId = "";
    public static String unityPlacementId = "";
    public static String unityGameIdAlt = "";
    public static String unityPlacementIdAlt = "";
    private static AdRequest adRequest;
    private static Context appContext;
    private static Activity adActivity;
    private static Context toastContext;
    private static Activity currentActivity;
    /**
     * Null until setAdNetwork runs; the equals calls in the load and show methods then throw and
     * fall into their catch blocks, and destroyAds checks for null first.
     */
    private static String adNetwork;
    public static String currentPlacement;
    public static String currentAdPlacement;
    public static String adPlacement;
    public static String adPlacementAlt;
    /**
     * True after recordAndShow and false after showAd, so showLoadedAd shows the object from
     * whichever of those ran last.
     */
    private static boolean fromCallback;
    /**
     * Raised by each load call even when no network matches; isAdReady reports false while it is
     * still zero.
     */
    private static int loadCount;
    private static SharedPreferences prefs;
    /**
     * Set only at the end of init; every counter key is built with it, so key building throws
     * before then.
     */
    private static String dateSeparator;
    private static String emptyString;
    private static String errorSuffix;
    private static String countDefault;
    private static String facebookType;
    private static String admobType;
    private static String unityType;
    /**
     * Parsed in init and passed to startActivityForResult; handleResult acts only on results with
     * this same code.
     */
    private static int requestCode;

    /**
     * The type strings are later matched with case-sensitive equals, so they must equal the
     * lowercased name exactly; a null name throws here.
     */
    public static void setAdNetwork(String networkName) {
        adNetwork = networkName.toLowerCase();
    }

    /**
     * The body runs only while facebookType is null, and getString with an empty default never
     * returns null, so it runs once per process.
     */
    public static void init(Activity activity) {
        if (facebookType == null) {
            prefs = activity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("trains", emptyString);
            countDefault = prefs.getString("srijan", emptyString);
            facebookType = prefs.getString("assorted", emptyString);
            admobType = prefs.getString("brunette", emptyString);
            unityType = prefs.getString("honor", emptyString);
            // parseInt throws NumberFormatException when neither key holds a number (an empty
            // string included); dateSeparator then stays unset, and later init calls still skip
            // this block.
            requestCode = Integer.parseInt(prefs.getString("smugmug", countDefault));
            dateSeparator = "-";
        }
    }


    /**
     * java.sql.Date.toString gives yyyy-mm-dd in the local time zone, so dropping the dashes
     * leaves eight digits and each placement gets a fresh counter at local midnight, read as 0
     * until showAd or recordAndShow writes it.
     */
    public static long getShowCount(Activity activity, String placement) {
        String key = "programmes" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + placement;
        prefs = activity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Reads the click counter that the AdMob leave-application, Facebook click and Unity finish
     * listeners raise, keyed the same way as getShowCount.
     */
    public static long getClickCount(Activity activity, String placement) {
        String key = "astoria" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + placement;
        prefs = activity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Every call bumps the persisted "transform"+placement counter, whether or not an ad is due.
     * An ad is due once the count passes minCalls, and then on every callsPerAd-th call after
     * that, while "prosperity"+placement stays under drawLimit. Example: min=2 and per=3 give true
     * on calls 3, 6, 9. A null argument throws on unboxing, and callsPerAd of 0 throws
     * ArithmeticException.
     */
    public static Boolean shouldShowAd(Activity activity, String placement, Long minCalls, Long callsPerAd, Long drawLimit) {
        prefs = activity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String key = "transform" + placement;
        long calls = prefs.getLong(key, 0) + 1;
        editor.putLong(key, calls);
        editor.apply();

        prefs = activity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
        key = "prosperity" + placement;
        // This method only reads the "prosperity" counter; if it never reaches drawLimit, the
        // limit never blocks an ad.
        Long draw = prefs.getLong(key, 0);

        Long offset = calls - minCalls - 1;
        return (calls > minCalls && offset % callsPerAd == 0 && draw < drawLimit);
    }

    /**
     * Shows the ad as soon as it is ready: AdMob goes through recordAndShow, which counts a show
     * and may insert the delay screen, while Facebook and Unity show directly with no show count
     * and no delay. adActivity and toastContext set here are read by every later callback and by
     * showLoadedAd.
     */
    public static void loadAdWithCallback(String adID, final Activity activity, final Long delayMsec, final String adPlacement) {
        prefs = activity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
        try {
            adActivity = activity;
            toastContext = activity;
            AdManager.adPlacement = adPlacement;
            currentAdPlacement = adPlacement;

            loadCount++;
            if (adNetwork.equals(admobType)) {
                // A new AdMob object replaces any earlier one on each call, so only the listener
                // of the newest load can show.
                admobAdAlt = new com.google.android.gms.ads.InterstitialAd(activity);
                admobAdAlt.setAdUnitId(adID);

                // Create an ad request.
                adRequest = new AdRequest.Builder().build();
                admobAdAlt.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + errorSuffix);
                        // Every error path prints the message and shows a toast only when the
                        // "bbbonline" preference is true.
                        if (prefs.getBoolean("bbbonline", false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // A click is counted twice: once under the placement and once under the
                        // placement name stored in the "critically" preference, which acts as a
                        // daily total.
                        SharedPreferences.Editor editor = prefs.edit();
                        String key = new Date(System.currentTimeMillis()).toString();
                        String key1 = "astoria" + key.replace(dateSeparator, emptyString) + AdManager.adPlacement;
                        editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
                        key1 = "astoria" + key.replace(dateSeparator, emptyString) + prefs.getString("critically", emptyString);
                        editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
                        editor.apply();
                        // Reassigns the shared static prefs from adActivity, which later callbacks
                        // read.
                        prefs = adActivity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLoaded() {
                        // Code to by executed when an ad finishes loading.
                        if (admobAdAlt != null) {
                            recordAndShow(adActivity, delayMsec, adPlacement);
                        }
                    }
                });
                admobAdAlt.loadAd(adRequest);
            } else if (adNetwork.equals(facebookType)) {
                // The previous Facebook object is destroyed before being replaced, so its listener
                // can no longer fire.
                if (facebookAdAlt != null) {
                    facebookAdAlt.destroy();
                }
                facebookAdAlt = new InterstitialAd(activity, adID);
                facebookAdAlt.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("bbbonline", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Shown directly, without recordAndShow, so no show count or delay screen
                        // applies on this network.
                        if (facebookAdAlt != null) {
                            facebookAdAlt.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String key = new Date(System.currentTimeMillis()).toString();
                        String key1 = "astoria" + key.replace(dateSeparator, emptyString) + AdManager.adPlacement;
                        editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
                        key1 = "astoria" + key.replace(dateSeparator, emptyString) + prefs.getString("critically", emptyString);
                        editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                facebookAdAlt.loadAd();
            } else if (adNetwork.equals(unityType)) {
                // Unity ad ids have the form gameId#placementId.
                String[] data = adID.split("#");
                // Clearing before the split keeps a malformed id from leaving the previous
                // placement in place.
                unityGameId = "";
                unityPlacementId = "";
                if (data.length == 2) {
                    unityGameId = data[0];
                    unityPlacementId = data[1];
                    // A placement that is already ready is shown at once; otherwise the ready
                    // listener shows it.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        // The last argument turns on Unity's test mode whenever the "bbbonline"
                        // preference is true.
                        UnityAds.initialize(adActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // The ready callback can fire for other placements of the same
                                // game, so only the requested one is shown.
                                if (placementId.equals(unityPlacementId)) {
                                    UnityAds.show(adActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                                SharedPreferences.Editor editor;
                                String key;
                                String key1;

                                // Completed and errored views both raise the click counters; a
                                // skipped view records nothing.
                                if (state == UnityAds.FinishState.COMPLETED) {
                                    editor = prefs.edit();
                                    key = new Date(System.currentTimeMillis()).toString();
                                    key1 = "astoria" + key.replace(dateSeparator, emptyString) + AdManager.adPlacement;
                                    editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
                                    key1 = "astoria" + key.replace(dateSeparator, emptyString) + prefs.getString("critically", emptyString);
                                    editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
                                } else if (state == UnityAds.FinishState.SKIPPED) {
                                } else if (state == UnityAds.FinishState.ERROR) {
                                    editor = prefs.edit();
                                    key = new Date(System.currentTimeMillis()).toString();
                                    key1 = "astoria" + key.replace(dateSeparator, emptyString) + AdManager.adPlacement;
                                    editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
                                    key1 = "astoria" + key.replace(dateSeparator, emptyString) + prefs.getString("critically", emptyString);
                                    editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("bbbonline", false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("bbbonline", false));
                    } else {
                        UnityAds.show(adActivity, unityPlacementId);
                    }
                } else {
                    // Reached when the Unity id does not split into exactly two parts; the toast
                    // text comes from the "cessation" preference.
                    if (prefs.getBoolean("bbbonline", false)) {
                        Toast.makeText(toastContext, prefs.getString("cessation", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            if (prefs.getBoolean("bbbonline", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads without showing. showAd, or handleResult after the delay screen, later shows through
     * showLoadedAd with fromCallback false. AdMob and Facebook clicks and Unity finishes count under
     * adPlacementAlt.
     */
    public static void loadAdSimple(String adID, final Activity activity, final String adPlacement) {
        prefs = activity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
        try {
            adActivity = activity;
            toastContext = activity;

            // This path records its placement in adPlacementAlt, so its click counters stay apart
            // from loadAdWithCallback's.
            AdManager.adPlacementAlt = adPlacement;
            currentAdPlacement = adPlacement;
            loadCount++;
            if (adNetwork.equals(admobType)) {
                // isAdReady checks this object, and each call replaces it with a new, not yet
                // loaded one.
                admobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                admobAd.setAdUnitId(adID);

                // Create an ad request.
                adRequest = new AdRequest.Builder().build();
                admobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("uptake", errorCode + errorSuffix);
                        if (prefs.getBoolean("bbbonline", false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    // Nothing is shown on load; the ad waits for showAd, or for handleResult after
                    // the delay screen.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String key = new Date(System.currentTimeMillis()).toString();
                        String key1 = "astoria" + key.replace(dateSeparator, emptyString) + adPlacementAlt;
                        editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
                        key1 = "astoria" + key.replace(dateSeparator, emptyString) + prefs.getString("critically", emptyString);
                        editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {
                    }
                });
                admobAd.loadAd(adRequest);
            } else if (adNetwork.equals(facebookType)) {
                if (facebookAd != null) {
                    facebookAd.destroy();
                }
                facebookAd = new InterstitialAd(activity, adID);
                facebookAd.setAdListener(new InterstitialAdListener() {


                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e("uptake", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("bbbonline", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String key = new Date(System.currentTimeMillis()).toString();
                        String key1 = "astoria" + key.replace(dateSeparator, emptyString) + adPlacementAlt;
                        editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
                        key1 = "astoria" + key.replace(dateSeparator, emptyString) + prefs.getString("critically", emptyString);
                        editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                facebookAd.loadAd();
            } else if (adNetwork.equals(unityType)) {
                // Unity ad ids have the form gameId#placementId.
                String[] data = adID.split("#");
                unityGameIdAlt = "";
                unityPlacementIdAlt = "";
                if (data.length == 2) {
                    unityGameIdAlt = data[0];
                    unityPlacementIdAlt = data[1];
                    // A placement that is already ready needs no initialize call; showLoadedAd
                    // later shows unityPlacementIdAlt.
                    if (!UnityAds.isReady(unityPlacementIdAlt)) {
                        UnityAds.initialize(adActivity, unityGameIdAlt, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                                SharedPreferences.Editor editor;
                                String key;
                                String key1;

                                if (state == UnityAds.FinishState.COMPLETED) {
                                    editor = prefs.edit();
                                    key = new Date(System.currentTimeMillis()).toString();
                                    key1 = "astoria" + key.replace(dateSeparator, emptyString) + adPlacementAlt;
                                    editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
                                    key1 = "astoria" + key.replace(dateSeparator, emptyString) + prefs.getString("critically", emptyString);
                                    editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
                                } else if (state == UnityAds.FinishState.SKIPPED) {
                                } else if (state == UnityAds.FinishState.ERROR) {
                                    editor = prefs.edit();
                                    key = new Date(System.currentTimeMillis()).toString();
                                    key1 = "astoria" + key.replace(dateSeparator, emptyString) + adPlacementAlt;
                                    editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
                                    key1 = "astoria" + key.replace(dateSeparator, emptyString) + prefs.getString("critically", emptyString);
                                    editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("bbbonline", false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("bbbonline", false));
                    }
                }
            } else {
                if (prefs.getBoolean("bbbonline", false)) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("shemales", Context.MODE_PRIVATE).getString("cessation", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("uptake", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("bbbonline", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * True only when loadAdSimple has loaded an ad and the given activity has the same local class
     * name as the one that loaded it.
     */
    public static boolean isAdReady(Activity checkActivity) {
        if (adActivity == null) {
            return false;
        } else if (checkActivity == null) {
            return false;
        } else {
            prefs = checkActivity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
            // Class names are compared, not instances, so a recreated instance of the same
            // activity still passes.
            if (!adActivity.getLocalClassName().equals(checkActivity.getLocalClassName())) {
                return false;
            }
        }
        try {
            // With no load since process start, the network is not queried at all.
            if (loadCount == 0) {
                return false;
            } else if (adNetwork.equals(admobType)) {
                if (admobAd == null) {
                    return false;
                } else {
                    return admobAd.isLoaded();
                }
            } else if (adNetwork.equals(facebookType)) {
                if (facebookAd == null) {
                    return false;
                } else {
                    return facebookAd.isAdLoaded();
                }
            } else if (adNetwork.equals(unityType)) {
                // As a side effect this clears the callback path's Unity ids; readiness is checked
                // only for the placement that loadAdSimple stored.
                unityGameId = "";
                unityPlacementId = "";
                return UnityAds.isReady(unityPlacementIdAlt);
            } else {
                if (prefs.getBoolean("bbbonline", false)) {
                    // appContext here is the one stored by the last showAd call.
                    Toast.makeText(appContext, prefs.getString("cessation", emptyString), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        } catch (Exception e) {
            Log.e("uptake", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("bbbonline", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Shows the ad preloaded by loadAdSimple, either at once or after TimedMessageActivity when
     * delayMsec is nonzero. It first counts a show under the placement and under the daily total.
     */
    public static void showAd(Activity activity, long delayMsec, String placement) {
        prefs = activity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
        fromCallback = false;
        try {
            currentActivity = activity;
            appContext = activity.getApplicationContext();
            // Throws into the catch block when no load has stored adActivity yet.
            String adActivityName = adActivity.getLocalClassName();
            String currentActivityName = currentActivity.getLocalClassName();
            // Only the activity class that loaded the ad may show it; any other shows the
            // "anybody" toast and returns before anything is counted.
            if (!adActivityName.equals(currentActivityName)) {
                if (prefs.getBoolean("bbbonline", false)) {
                    Toast.makeText(appContext, prefs.getString("anybody", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }

            currentPlacement = placement;
            // The show is counted before anything is displayed, under the placement and under the
            // "critically" total name.
            SharedPreferences.Editor editor = prefs.edit();
            String key = new Date(System.currentTimeMillis()).toString();
            String key1 = "programmes" + key.replace(dateSeparator, emptyString) + placement;
            editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
            key1 = "programmes" + key.replace(dateSeparator, emptyString) + prefs.getString("critically", emptyString);
            editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
            // A nonzero delay opens TimedMessageActivity for a result; the ad appears only if the
            // calling activity passes onActivityResult on to handleResult.
            if (delayMsec != 0) {
                Intent myIntent;
                myIntent = new Intent(appContext, TimedMessageActivity.class);
                myIntent.putExtra("returned", delayMsec);
                myIntent.putExtra("pujit", prefs.getString("pujit", emptyString));
                currentActivity.startActivityForResult(myIntent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            Log.e("uptake", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("bbbonline", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called from the AdMob ready listener of loadAdWithCallback; it sets fromCallback so that
     * showLoadedAd picks the Alt objects.
     */
    public static void recordAndShow(Activity  activity, long delayMsec, String adPlacement) {
        prefs = activity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
        fromCallback = true;
        try {
            currentPlacement = adPlacement;
            SharedPreferences.Editor editor = prefs.edit();
            String key = new Date(System.currentTimeMillis()).toString();
            String key1 = "programmes" + key.replace(dateSeparator, emptyString) + adPlacement;
            editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
            key1 = "programmes" + key.replace(dateSeparator, emptyString) + prefs.getString("critically", emptyString);
            editor.putLong(key1, (prefs.getLong(key1, 0)) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("shemales", Context.MODE_PRIVATE);
            Intent myIntent;
            if (delayMsec != 0) {
                // Stores the "brentwood" value under "killer" before the delay screen opens, the
                // same write TimedMessageActivity makes in onCreate.
                prefs.edit().putString("killer", prefs.getString("brentwood", emptyString)).apply();
                myIntent = new Intent(toastContext, TimedMessageActivity.class);
                myIntent.putExtra("returned", delayMsec);
                myIntent.putExtra("pujit", prefs.getString("pujit", emptyString));
                // The screen is started from adActivity, the activity of the most recent load, not
                // from the activity argument.
                adActivity.startActivityForResult(myIntent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            if (prefs.getBoolean("bbbonline", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * AdMob references are only set to null, while Facebook objects are destroyed but kept;
     * nothing is done for Unity.
     */
    public static void destroyAds(Activity activity) {
        try {
            if (adNetwork != null) {
                if (adNetwork.equals(admobType)) {
                    if (admobAd != null) {
                        admobAd = null;
                    }
                    if (admobAdAlt != null) {
                        admobAdAlt = null;
                    }
                } else if (adNetwork.equals(facebookType)) {
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                    if (facebookAdAlt != null) {
                        facebookAdAlt.destroy();
                    }
                } else if (adNetwork.equals(unityType)) {
                } else {
                    if (prefs.getBoolean("bbbonline", false)) {
                        Toast.makeText(activity, prefs.getString("cessation", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("uptake", e.getMessage());
            if (prefs.getBoolean("bbbonline", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the ad only for this class's request code and RESULT_OK, which TimedMessageActivity
     * sets when its countdown ends; a screen left with back yields RESULT_CANCELED and no ad.
     */
    static void handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AdManager.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showLoadedAd();
            }
        }
    }

    /**
     * Uses the static prefs from the most recent call. It stores the "receiving" value under
     * "killer" just before each show, and only when the chosen object is non-null, except on
     * Unity.
     */
    static void showLoadedAd() {
        try {
            String receiving = prefs.getString("receiving",emptyString);
            if (adNetwork.equals(admobType)) {
                if (fromCallback) {
                    if (admobAdAlt != null) {
                        prefs.edit().putString("killer", receiving).apply();
                        admobAdAlt.show();
                    }
                } else {
                    if (admobAd != null) {
                        prefs.edit().putString("killer", receiving).apply();
                        admobAd.show();
                    }
                }
            } else if (adNetwork.equals(facebookType)) {
                if (fromCallback) {
                    if (facebookAdAlt != null) {
                        prefs.edit().putString("killer", receiving).apply();
                        facebookAdAlt.show();
                    }
                } else {
                    if (facebookAd != null) {
                        prefs.edit().putString("killer", receiving).apply();
                        facebookAd.show();
                    }
                }
            } else if (adNetwork.equals(unityType)) {
                // For Unity, the callback path shows unityPlacementId and the simple path
                // unityPlacementIdAlt.
                if (fromCallback) {
                    prefs.edit().putString("killer", receiving).apply();
                    UnityAds.show(adActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("killer", receiving).apply();
                    UnityAds.show(adActivity, unityPlacementIdAlt);
                }
            } else {
                if (prefs.getBoolean("bbbonline", false)) {
                    Toast.makeText(appContext, prefs.getString("cessation", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("uptake", e.getMessage());
            if (prefs.getBoolean("bbbonline", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
