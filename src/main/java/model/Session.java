/*
 * Holds the player's saved state in nested sections, plus transient fields (play counters and
 * effect results) that JSON saving leaves out. ofDefault picks the platform's language and then
 * calls reBalance. reBalance repairs a new or loaded session: it restores the inventory's back
 * link, which useItem and buyPack read coins through, and it pulls ids back into valid ranges.
 */
package model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.dto.LangDto;
import model.dto.PackDto;
import model.dto.PropDto;
import model.effects.EffectManager;
import model.protocols.Model;

import sdk.extend.AnalyticsHub;

/** The player's saved state (kept as JSON by PrefsSessionStorage), and what a level in play counts. */
public class Session implements Model<Session> {
    public Profile profile = new Profile();
    public Setting setting = new Setting();
    public LevelState level = new LevelState();
    public Inventory inventory = new Inventory();
    public DailyGift dailyGift = new DailyGift();
    public transient PlayData playData = new PlayData();
    /** What the last effects gave: [type, id, amount]; type 1 coins, 2 item, 3 background. */
    public transient List<List<Integer>> effectResult = new ArrayList<>();

    /**
     * If no language code matches, localeId stays 1; if several match, the last one wins.
     */
    public static Session ofDefault() {
        Session s = new Session();
        String lang = AnalyticsHub.platform().GetDefaultLanguage();
        for (LangDto dto : LangDto.langs.values()) {
            if (dto.code.equals(lang)) s.setting.localeId = dto.id;
        }
        s.reBalance();
        return s;
    }

    @Override
    public void reBalance() {
        // owner is transient, so it is null after loading until this line restores it.
        inventory.owner = this;
        level.curLevel = Math.max(1, level.curLevel);
        if (!LangDto.langs.containsKey(setting.localeId)) setting.localeId = 1;
        // items is indexed by PropDto id. With 3 props the array is grown to length 4 so id 3
        // fits; new slots are zero.
        if (inventory.items.length <= PropDto.props.size) inventory.items = Arrays.copyOf(inventory.items, PropDto.props.size + 1);
        // Pack 1 is always owned, and a chosen pack that is not owned falls back to it.
        if (!inventory.packs.contains(1)) inventory.packs.add(1);
        if (!inventory.isPackUnlocked(inventory.chosenPack)) inventory.chosenPack = 1;
    }

    public static class Profile {
        public int money = 200;
        public long lastOnline;
        public boolean showRating;
        /** Whether the tutorial has been seen. */
        public boolean tutorial;
        public int openChessCount;
    }

    public static class Setting {
        public boolean soundOn = true;
        public boolean musicOn = true;
        public boolean vibrateOn = true;
        public int localeId = 1;

        public void setLocaleId(int localeId) {
            this.localeId = localeId;
        }

        public String getI18nKey() {
            // localeId 2 gives "lang_vi"; the id must be in LangDto.langs, which reBalance
            // ensures.
            return "lang_" + LangDto.langs.get(localeId).code;
        }
    }

    public static class LevelState {
        public int curLevel = 1;
        public int accStars;
        /** Best stars of level n at index n - 1. */
        public ArrayList<Integer> stars = new ArrayList<>();

        public int getAccStars() {
            return accStars;
        }

        public void setAccStars(int accStars) {
            this.accStars = accStars;
        }

        public void addAccStars(int n) {
            accStars += n;
        }

        /** The accumulated stars that open the victory chest. */
        public int getMaxStar() {
            return 9;
        }

        public int getStar(int level) {
            // Levels outside 1 to stars.size() report 0 stars.
            return level >= 1 && level <= stars.size() ? stars.get(level - 1) : 0;
        }
    }

    public static class Inventory {
        transient Session owner;
        /** Owned boosters, by PropDto id. */
        public int[] items = {0, 1, 1, 1};
        public ArrayList<Integer> bgs = new ArrayList<>();
        public ArrayList<Integer> packs = new ArrayList<>();
        public int chosenPack = 1;

        public void addItem(int id, int amount) {
            items[id] += amount;
        }

        public int remain(int id) {
            return items[id];
        }

        public void unlockBg(int id) {
            if (!bgs.contains(id)) bgs.add(id);
        }

        /** Applies booster id now: from the inventory, else bought with coins. */
        public String useItem(int id) {
            PropDto prop = PropDto.props.get(id);
            if (prop == null) return "unknown_item";
            boolean owned = items[id] > 0;
            if (!owned && owner.profile.money < prop.price) return "insufficient";
            if (!"ok".equals(EffectManager.handleEffect(owner, "300," + id + ",0,0"))) return "not_available";
            if (owned) {
                items[id]--;
                return "ok";
            }
            owner.profile.money -= prop.price;
            return "ok_money";
        }

        public String buyPack(int id) {
            PackDto pack = PackDto.packs.get(id);
            // The pack is charged and recorded only when the player has enough coins; otherwise
            // nothing changes.
            if (owner.profile.money < pack.price) return "insufficient";
            owner.profile.money -= pack.price;
            packs.add(id);
            return "ok";
        }

        public boolean isPackUnlocked(int id) {
            return packs.contains(id);
        }
    }

    public static class DailyGift {
        /** Today's gift, 1 to 7. */
        public int dayGift = 1;
        public boolean isReceiveGift;

        public boolean getIsReceiveGift() {
            return isReceiveGift;
        }

        /** A new day offers the next gift once today's was taken. */
        public void newDay() {
            // Day 7 wraps to day 1. If today's gift was not taken, the same day is offered again.
            if (isReceiveGift) dayGift = dayGift % 7 + 1;
            isReceiveGift = false;
        }

        public void receiveGift(int day) {
            dayGift = day;
            isReceiveGift = true;
        }
    }

    public static class PlayData {
        public int total_tile, num_type, num_layer, star, combo, gold_collect;
        public boolean removetile, extraslot;

        public void reset() {
            total_tile = num_type = num_layer = star = combo = gold_collect = 0;
            removetile = extraslot = false;
        }
    }
}
