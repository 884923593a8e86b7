/*
 * Declares the native services the shared game code calls through one interface: fullscreen,
 * rewarded and banner ads, remote config lookups, analytics tracking, crash logging,
 * notifications, the store and restart. Several ad calls report back through AdsClose callbacks,
 * while the video reward and reward interstitial readiness checks return booleans.
 */
package sdk.extend.protocols;

import com.badlogic.gdx.utils.ObjectMap;

import java.util.Map;

import sdk.utils.SessionStorage;

/**
 * Cac method native can phai implement
 */
public interface IPlat {
   /**
    * Unlike the other readiness checks, fullscreen readiness is handed to a callback.
    */
   void isFullScreenReady(AdsClose onSuccess);
   /**
    * Takes separate callbacks for the shown path and the error path.
    */
   void ShowFullscreen(AdsClose onShowed, AdsClose onErr);
   void ShowFullscreenNow();
   boolean isVideoRewardReady();
   void ShowVideoReward(AdsClose onAdsClosed);
   int GetBannerHeight();
   void ShowBanner(boolean show);
   String getMd5PathName(String path);
   String GetDefaultLanguage();
   SessionStorage getSessionLoader();
   int GetConfigIntValue(String name, int defVal);
   String GetConfigStringValue(String name, String defVal);
   Map<String, String> getMessageData();
   void TrackGameStart(int level);
   void TrackLevelInfo(String state, int first, float second);
   void TrackLevelInfo(String state, int first, int second, float third);
   void TrackLevelInfo(String state, ObjectMap<String, Object> extra);
   void TrackPlaneInfo(String name, int x, int y);
   void TrackPlayerInfo(String name, int x, int y);
   void TrackPlayerDead(String by, int scene, int level, int life,int flag, int g, boolean killfly);
   void TrackCustomEvent(String name);
   void TrackScreen(String screenName);
   void TrackVideoReward(String name);
   void log(String message);
   void CrashLog(String log);
   void CrashKey(String k, String v);
   void onShow();
   void Restart();

   int dayDiff(long toDay, long fromDay);

   void TrackEvaluate(String type, int event, String message);
   void TrackRating(int rate, int feedback);
   void OpenStore();

   void CancelDailyNotification(int notifyID);
   /**
    * Takes an id along with title, body, hour and minute; CancelDailyNotification is passed the
    * same id.
    */
   void SetDailyNotification(int notifyID, String title, String body, int hour, int min);

   int GetNotifyId();
   void TrackNotification(int evt, int reason);

   void ShowAdsTestSuit();

    void ShowUIFullscreen();

    boolean isRewardInterstitialReady();

    void ShowRewardInterstitial(AdsClose onAdsClosed);
}
