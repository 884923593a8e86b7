package zs.tilematch;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.utils.ObjectMap;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import model.Session;
import sdk.extend.AnalyticsHub;
import sdk.extend.protocols.IPlat;
import sdk.utils.Analytics;
import zs.tilematch.host.LocalServer;

/** What reaches the game from the platform, and what it keeps. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest extends GameTest {

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void notificationRewardShowsTheChestAndClaimPaysEachRewardOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class)
                .putExtra("reward_item_coin", "1,1,500,0").putExtra("reward_item_undo", "100,2,1,0").putExtra("campaign", "1,1,9000,0");
        host = GameHost.launch(intent);
        host.advance(1.5f);
        assertNotNull(host.label("You got a reward from a notification. Claim it now!"));
        int undo = s().inventory.remain(2);
        tap("Claim");
        host.advance(3);
        assertEquals(700, s().profile.money);
        assertEquals(undo + 1, s().inventory.remain(2));
        tap("Claim");
        host.advance(2);
        assertEquals(700, s().profile.money);

        Intent five = new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class);
        for (int i = 1; i <= 5; i++) five.putExtra("reward_item_" + i, "1,1,100,0");
        host = GameHost.launch(five);
        host.advance(1.5f);
        int money = s().profile.money;
        tap("Claim");
        host.advance(4);
        assertEquals("more rewards than places: all paid", money + 500, s().profile.money);
    }

    @Test
    public void pushMessageDataReachesTheGameAsJson() throws Exception {
        launch();
        Map<String, String> data = new HashMap<>();
        data.put("title", "Gift \"today\"");
        data.put("reward_item", "1,1,500,0");
        Robolectric.buildService(ZenMessageHandler.class).create().get().onMessageReceived(new RemoteMessage(data));
        host.frame();
        List<String> fcm = logs("FCM");
        JSONObject json = new JSONObject(fcm.get(fcm.size() - 1));
        assertEquals("Gift \"today\"", json.getString("title"));
        assertEquals("1,1,500,0", json.getString("reward_item"));
    }

    @Test
    public void trackingReachesTheAnalyticsStandInAndTheAnalyticsGetItsAddress() throws InterruptedException {
        launch();
        IPlat platform = AnalyticsHub.platform();
        platform.TrackCustomEvent("custom_evt");
        platform.TrackScreen("menu_screen");
        platform.TrackVideoReward("coin");
        ObjectMap<String, Object> values = new ObjectMap<>();
        values.put("level", 3);
        values.put("win", true);
        platform.TrackLevelInfo("level_end", values);
        String events = String.join("\n", logs("FirebaseAnalytics"));
        for (String e : new String[]{"custom_evt", "menu_screen", "VideoReward", "type=coin", "level_end", "level=3", "win=true"})
            assertTrue(e + " in\n" + events, events.contains(e));
        String get = "/analytics?game=tilematch&country=en&action=reward&arg1=coin&arg2=lv3";
        Analytics.pushEventAnalytics("reward", "coin", "lv3");
        for (int i = 0; i < 200 && !LocalServer.analytics.contains(get); i++) Thread.sleep(100);
        assertTrue(LocalServer.analytics.toString(), LocalServer.analytics.contains(get));
    }

    @Test
    public void remoteConfigDefaultsServeTheGame() {
        launch();
        IPlat platform = AnalyticsHub.platform();
        assertEquals(400, platform.GetConfigIntValue("money_ads", 0));
        assertEquals("unknown key", 7, platform.GetConfigIntValue("no_such_key", 7));
        assertEquals("not a number", 7, platform.GetConfigIntValue("analytics_url", 7));
        tap("com_close");
        tap("com_frame_coin");
        assertNotNull(host.label("400"));
    }

    @Test
    public void progressSurvivesARestart() {
        launch();
        Session s = s();
        s.profile.money = 1234;
        s.level.curLevel = 3;
        s.level.stars.addAll(Arrays.asList(3, 1));
        s.level.setAccStars(4);
        s.setting.soundOn = s.setting.musicOn = s.setting.vibrateOn = false;
        s.setting.setLocaleId(2);
        s.inventory.packs.add(3);
        s.inventory.chosenPack = 3;
        s.inventory.addItem(1, 5);
        restart();
        s = s();
        assertEquals(1234, s.profile.money);
        assertEquals(3, s.level.curLevel);
        assertEquals(Arrays.asList(3, 1), s.level.stars);
        assertEquals(4, s.level.getAccStars());
        assertFalse(s.setting.soundOn || s.setting.musicOn || s.setting.vibrateOn);
        assertEquals(3, s.inventory.chosenPack);
        assertEquals(6, s.inventory.remain(1));
        assertNotNull(host.label("Chơi"));
        assertNotNull(host.label("1.234"));
    }

    static void save(String json) {
        RuntimeEnvironment.getApplication().getSharedPreferences("def", Context.MODE_PRIVATE).edit().putString("zs.tilematch", json).commit();
    }

    @Test
    public void unreadableSaveStartsFreshAndOddValuesAreRepaired() {
        for (String garbage : new String[]{"{money:", "\u0000\u0001garbage", "{profile:{money:lots}}"}) {
            save(garbage);
            launch();
            assertEquals(garbage, 200, s().profile.money);
            assertEquals(1, s().level.curLevel);
            assertNotNull(host.label("Play"));
        }
        save("{profile:{money:777},level:{curLevel:0},setting:{localeId:42},inventory:{items:[0],chosenPack:3}}");
        launch();
        assertEquals(777, s().profile.money);
        assertEquals(1, s().level.curLevel);
        assertEquals(1, s().setting.localeId);
        assertEquals(1, s().inventory.chosenPack);
        assertEquals(0, s().inventory.remain(3));
    }
}
