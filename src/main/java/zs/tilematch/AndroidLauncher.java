/*
 * Android entry point that hosts the libGDX game in a FrameLayout and gives it an IPlat built in
 * onCreate. The IPlat routes ad calls to AdsHelper, analytics calls to Firebase Analytics and
 * config reads to Firebase Remote Config, swallowing exceptions so platform failures become no-ops
 * or default values. onCreate collects launch intent extras for getMessageData, creates the game
 * view, then starts ads, remote config and analytics in that order. Activity pause and resume are
 * forwarded to the ads.
 */
package zs.tilematch;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.ObjectMap;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import game.TileMatchGame;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import sdk.extend.protocols.AdsClose;
import sdk.extend.protocols.IPlat;
import sdk.utils.PrefsSessionStorage;
import sdk.utils.SessionStorage;

public class AndroidLauncher extends AndroidApplication {
	FrameLayout contentLayout;

	private FirebaseAnalytics firebaseAnalytics;

	/**
	 * Filled once in onCreate from launch extras whose key contains "reward_item"; getMessageData
	 * hands out this same map.
	 */
	Map<String, String> messageData;

	private FirebaseRemoteConfig remoteConfig;

	AdsHelper ads = new AdsHelper();

	/**
	 * Runs when the fetch started in initRemoteConfig completes; activating makes the fetched
	 * values the ones getString returns, otherwise the defaults or earlier activated values stay.
	 */
	private void onRemoteConfigFetched( Task<Void> task) {
		if (task.isSuccessful()) {
			Log.i("remoteconfig", "ok");
			// Activate the freshly fetched values
			remoteConfig.activate();
		}else{
			Log.i("remoteconfig", "false");
		}
	}

	void initAnalytics(){
		try {
			// If this fails, firebaseAnalytics stays null and each logEvent call below ends in its
			// catch block.
			firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		}catch(Exception e){

		}
	}

	public void initRemoteConfig(){

		try {
			remoteConfig = FirebaseRemoteConfig.getInstance();
			FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
			remoteConfig.setConfigSettingsAsync(configSettings);
			// Values from this XML resource answer getString until a fetched set is activated.
			remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
			// The argument is the minimum fetch interval in seconds, so almost every launch
			// reaches the server; the listener is bound to this activity.
			remoteConfig.fetch(1).addOnCompleteListener(this,task -> onRemoteConfigFetched(task));
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		// Multisample anti-aliasing with 3 samples per pixel.
		config.numSamples = 3;
		config.useImmersiveMode = true;
		// Let the game draw into the display cutout area on Android 9 and higher
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = getApplicationWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		messageData = new HashMap<>();
		// getExtras is null when the intent carries no extras.
		if(this.getIntent().getExtras() != null) {
			for (String key : this.getIntent().getExtras().keySet()) {
				if(key.contains("reward_item")) {
					messageData.put(key, this.getIntent().getExtras().getString(key));
				}
			}
		}


		IPlat platform = new IPlat() {
			// Logs an event with no parameters; any exception, including a null firebaseAnalytics
			// before initAnalytics has run, is swallowed.
			private void logEvent(String name){
				try {
					firebaseAnalytics.logEvent(name, new Bundle());
				} catch (Exception e) {

				}
			}

			@Override
			public void SetDailyNotification(final int id,final String title,final String content,final int hour,final int minute) {

			}

			@Override
			public void CancelDailyNotification(final int id) {

			}

			@Override
			public int GetNotifyId() {
				return 0;
			}

			@Override
			public Map<String, String> getMessageData() {
				return messageData;
			}

			@Override
			public void TrackNotification(int chn, int id) {

			}

			@Override
			public void TrackCustomEvent(String name){
				try {
					firebaseAnalytics.logEvent(name, new Bundle());
				} catch (Exception e) {

				}
			}



			@Override
			public void TrackScreen(String screen) {
				// Posted to the UI thread, unlike TrackCustomEvent, which logs on the calling
				// thread.
				runOnUiThread(()->logEvent(screen));
			}

			@Override
			public void TrackLevelInfo(String event,int name,int pkid,float value) {

			}

			@Override
			public void TrackLevelInfo(String event, int name, float value) {

			}

			@Override
			public void TrackEvaluate(String name,int storeid,String reason) {
			}

			@Override
			public void TrackGameStart(int vc) {

			}

			@Override
			public void TrackRating(int overall, int mode) {
			}

			@Override
			public void TrackPlayerDead(String modeLevel,int killTerran,int killZero,int maxwavekill,int killUfo,int item,boolean hide) {

			}

			@Override
			public void TrackLevelInfo(String event,final ObjectMap<String,Object> values) {
				try {
					Bundle bundle = new Bundle();
					// Integer and Boolean keep their type; every other value becomes its string
					// form, e.g. a Float 1.5 becomes "1.5" and null becomes "null".
					for(ObjectMap.Entry<String, Object> v : values){
						if (v.value instanceof Integer) {
							bundle.putInt(v.key, (Integer) v.value);
						}else if(v.value instanceof Boolean){
							bundle.putBoolean(v.key, (Boolean) v.value);
						}else{
							bundle.putString(v.key, String.valueOf(v.value));
						}

					}

					firebaseAnalytics.logEvent(event, bundle);
				} catch (Exception e) {

				}
			}

			@Override
			public void TrackPlaneInfo(String event, int planeid, int payType) {
				try {
					Bundle bundle = new Bundle();
					bundle.putInt("planeid", planeid);
					bundle.putInt("level", payType);
				} catch (Exception e) {

				}
			}

			@Override
			public void TrackPlayerInfo(String event, int dead, int retry) {
				try {
					Bundle bundle = new Bundle();
					bundle.putInt("mode", dead);
					bundle.putInt("level", retry);
				} catch (Exception e) {

				}
			}

			@Override
			public int GetBannerHeight() {
				return 0;
			}

			@Override
			public void ShowAdsTestSuit() {
				ads.showTestSuite();
			}

			@Override
			public void ShowFullscreen(AdsClose close, AdsClose otherClose) {
				if(ads!=null){
					ads.showFullscreenAd();
				}
			}

			@Override
			public void ShowFullscreenNow() {
				if(ads!=null){
					// ShowFullscreenNow and ShowUIFullscreen both use the uiFullScreenTime
					// cooldown.
					ads.showUIFullscreenAd();
				}
			}

			@Override
			public void TrackVideoReward(String stage) {
				try {
					Bundle bundle = new Bundle();
					bundle.putString("type", stage);
					firebaseAnalytics.logEvent("VideoReward", bundle);
				} catch (Exception e) {

				}
			}

			@Override
			public void ShowVideoReward(AdsClose close) {
				ads.showVideoReward(close);
			}

			@Override
			public boolean isVideoRewardReady() {
				return ads.isRewardReady();
			}

			@Override
			public void ShowUIFullscreen() {
				if(ads!=null){
					ads.showUIFullscreenAd();
				}
			}

			@Override
			public void ShowRewardInterstitial(AdsClose adsClose) {
				// No reward interstitial exists here, so the caller is answered false at once.
				adsClose.OnEvent(false);
			}

			@Override
			public boolean isRewardInterstitialReady() {
				return false;
			}

			@Override
			public void isFullScreenReady(AdsClose close) {

			}

			@Override
			public void ShowBanner(boolean visible) {
				ads.setBannerVisible(visible);
			}

			@Override
			public void Restart() {

			}

			@Override
			public void OpenStore() {
				try {
					// Exceptions, such as no activity able to open the link, are ignored.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
				} catch (Exception e) {
				}
			}

			@Override
			public int GetConfigIntValue(String name, int defaultValue) {
				try {
					// An empty string means the key is missing or blank and gives defaultValue; a
					// non-numeric value such as "80s" makes parseInt throw and also falls back to
					// defaultValue.
					String v = GetConfigStringValue(name, "");
					if(v.equals("")) return defaultValue;
					return Integer.parseInt(v);
				} catch (Exception e) {
				}
				return defaultValue;
			}

			@Override
			public String GetConfigStringValue(String name, String defaultValue) {
				try {
					// Before initRemoteConfig assigns remoteConfig, or if it failed, this throws a
					// NullPointerException and the catch returns defaultValue.
					String v = remoteConfig.getString(name);
					Log.i("remoteConfig", "name="+name+" v="+v);
					if(v.equals("")) return defaultValue;
					return v;
				} catch (Exception e) {
				}
				return defaultValue;
			}

			@Override
			public String GetDefaultLanguage() {
				String code = Locale.getDefault().getLanguage();
				Log.i("LANG", code);
				return code;
			}

			@Override
			public SessionStorage getSessionLoader() {
				// A new storage object is made on each call, all under the same name.
				return new PrefsSessionStorage("zs.tilematch");
			}

			@Override
			public String getMd5PathName(String path) {
				return null;
			}

			@Override
			public int dayDiff(long ms1, long ms2) {
				// One Calendar in the device time zone is reused for both timestamps, so day and
				// year of ms1 are read before it is reset.
				final Calendar cal1 = Calendar.getInstance();
				cal1.setTimeInMillis(ms1);
				int d1 = cal1.get(Calendar.DAY_OF_YEAR);
				final int y1 = cal1.get(Calendar.YEAR);

				cal1.setTimeInMillis(ms2);
				int d2 = cal1.get(Calendar.DAY_OF_YEAR);
				final int y2 = cal1.get(Calendar.YEAR);

				// Any other year counts as one day apart
				if(y1 != y2)
					return 1;

				// Same year: day 40 and day 33 give 7 in either argument order.
				return Math.abs(d2 - d1);
			}

			@Override
			public void log(String s) {
				Log.i("Game", s);
			}

			@Override
			public void CrashLog(String s) {

			}

			@Override
			public void CrashKey(String s, String s1) {

			}

			@Override
			public void onShow() {

			}
		};
		// The game view must exist before it is added to the layout that AdsHelper receives next.
		View gameView = initializeForView(new TileMatchGame(platform, 720,1280,720,2600, "zs.tilematch", false), config);
		contentLayout = new FrameLayout(this);

		contentLayout.addView(gameView);

		setContentView(contentLayout);

		// Ads start before remote config, so a fullscreen request made before remoteConfig is
		// assigned uses the default cooldowns.
		ads.init(this, platform,contentLayout);

		initRemoteConfig();

		this.initAnalytics();
	}

	@Override
	protected void onPause() {
		ads.pauseAds();
		super.onPause();
	}

	@Override
	protected void onResume() {
		ads.resumeAds();
		super.onResume();
	}
}
