package com.hd.waterdropwallpaper.waterdrop.water.rain.wallpaper;

/**
 * One ad rule, read from a comma-separated settings string: most show requests a day, most clicks
 * a day, minCalls, callsPerAd and drawLimit for AdManager.shouldShowAd, network name, ad id and the
 * delay in ms. A string with fewer than eight parts leaves the numbers 0 and the strings empty.
 */
public class AdRule {

    long maxShowsPerDay, maxClicksPerDay, minCalls, callsPerAd, drawLimit, delayMsec;
    String network = "", adId = "";

    AdRule(String rule) {
        String[] parts = rule.split(",");
        if (parts.length < 8) return;
        maxShowsPerDay = Long.parseLong(parts[0].trim());
        maxClicksPerDay = Long.parseLong(parts[1].trim());
        minCalls = Long.parseLong(parts[2].trim());
        callsPerAd = Long.parseLong(parts[3].trim());
        drawLimit = Long.parseLong(parts[4].trim());
        network = parts[5].trim();
        adId = parts[6].trim();
        delayMsec = Long.parseLong(parts[7].trim());
    }
}
