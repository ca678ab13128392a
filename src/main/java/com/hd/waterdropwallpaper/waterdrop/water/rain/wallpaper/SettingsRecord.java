package com.hd.waterdropwallpaper.waterdrop.water.rain.wallpaper;

/**
 * The record at the database node: the settings level under "left" and the settings under
 * "handling".
 */
public class SettingsRecord {

    public long left;
    public AppSettings handling;
}
