package com.hd.waterdropwallpaper.waterdrop.water.rain.wallpaper;

/**
 * One ad rule, read from a comma-separated settings string: most show requests a day, most clicks
 * a day, minProgrammesPerAd, programmesPerAd, maxAstoriaPerDay, network name, ad id and the delay
 * in ms. A string with fewer than eight parts leaves the numbers 0 and the strings empty.
 */
public class AdRule {

    long wound, incentives, stir, brigade, faris, malaga;
    String circus = "", bells = "";

    AdRule(String rule) {
        String[] parts = rule.split(",");
        if (parts.length < 8) return;
        wound = Long.parseLong(parts[0].trim());
        incentives = Long.parseLong(parts[1].trim());
        stir = Long.parseLong(parts[2].trim());
        brigade = Long.parseLong(parts[3].trim());
        faris = Long.parseLong(parts[4].trim());
        circus = parts[5].trim();
        bells = parts[6].trim();
        malaga = Long.parseLong(parts[7].trim());
    }
}
