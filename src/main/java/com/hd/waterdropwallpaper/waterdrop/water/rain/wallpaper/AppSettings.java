package com.hd.waterdropwallpaper.waterdrop.water.rain.wallpaper;

/**
 * The app's settings record. It is stored as JSON under the "shire" pref and, inside a
 * SettingsRecord, at the settings node of the database. hated21 and hated22 hold the ad rules that
 * AdRule reads.
 */
public class AppSettings {

    public long hartford, yang, jaws, shift, amateur;
    public String shoulder, routinely, pathin, wyoming;
    public String hated11, hated12, hated21, hated22, hated31, hated32, hated41, hated42;
}
