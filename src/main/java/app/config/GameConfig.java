package app.config;

import com.badlogic.gdx.utils.Array;

import sdk.extend.AnalyticsHub;

/** The tile size and the numbers the game reads: remote config values, with these defaults. */
public class GameConfig {
    public static final int TILE_SIZE = 70;
    public static float tileWidth = TILE_SIZE;
    public static float tileHeight = 78;

    /**
     * Each getter asks the platform on every call and nothing is cached here, so a value can
     * differ between two reads. The default applies when the platform has no value for the name.
     */
    private static int value(String name, int defaultValue) {
        return AnalyticsHub.platform().GetConfigIntValue(name, defaultValue);
    }

    private static String text(String name, String defaultValue) {
        return AnalyticsHub.platform().GetConfigStringValue(name, defaultValue);
    }

    /** Levels per badge stage. */
    public static int adFrequency() {
        return value("ad_frequency", 5);
    }

    /** The help popup opens when a roll of 0-100 beats this. */
    public static int effectChance() {
        return value("effect_chance", 50);
    }

    public static int fullscreenInterval() {
        return value("fullscreen_interval", 3);
    }

    public static int videoAdInterval() {
        return value("video_ad_interval", 3);
    }

    public static int minFullscreenLevel() {
        return value("min_fullscreen_level", 3);
    }

    public static int ratingLevel() {
        return value("rating_level", 3);
    }

    /** Levels started between two help popups. */
    public static int hintInterval() {
        return value("hint_interval", 3);
    }

    public static int hintMinLevel() {
        return value("hint_min_level", 2);
    }

    /** Chance (0-100) that a match puts a coin on a tile. */
    public static int coinChance() {
        // The remote key is show_hint_chance, not coin_chance.
        return value("show_hint_chance", 30);
    }

    public static int getCoinReward() {
        return value("coin_reward", 10);
    }

    /** Milliseconds without a move before a booster shakes. */
    public static int getEffectInterval() {
        return value("effect_interval", 10000);
    }

    public static int getInterstitialThreshold() {
        return value("interstitial_threshold", 2);
    }

    public static boolean isBannerEnabled() {
        // Only a value of exactly 1 turns the banner on. Any other number, including the default
        // 0, means off.
        return value("banner_enabled", 0) == 1;
    }

    /** The skin of the chosen tile pack. */
    public static int getSkinId() {
        return AnalyticsHub.session().inventory.chosenPack;
    }

    /** The skin of a level's special item tiles. */
    public static int getItemSkinId() {
        return 0;
    }

    /** Tile ids that clear with the unlock effect, as "5,9". */
    public static Array<Integer> getSpecialItemIds() {
        Array<Integer> ids = new Array<>();
        // An unset key splits "" into one empty part, which is skipped, so the result is an empty
        // array. Parts are trimmed, so " 5, 9" gives [5, 9]. A non-numeric part such as "5,x"
        // throws NumberFormatException.
        for (String id : text("special_items", "").split(",")) {
            if (!id.trim().isEmpty()) ids.add(Integer.parseInt(id.trim()));
        }
        return ids;
    }

    public static String getAnalyticsUrl() {
        return text("analytics_url", "http://localhost:18080/analytics");
    }

    /** The other games, as a JSON array of {id, url, display_name, android_store_uri, ios_store_uri, fi_store_uri}. */
    public static String getPromoAppsJson() {
        return text("promo_apps", "[]");
    }
}
