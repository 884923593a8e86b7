/*
 * Wraps an AdsController with pacing: fullscreen requests are dropped unless the controller
 * reports an ad ready and a configurable cooldown has passed since the last shown ad. Both
 * fullscreen paths share one timestamp, so an ad shown by either delays the other. init must run
 * before any other call, since it creates the controller every method delegates to.
 */
package zs.tilematch;

import android.app.Activity;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;

import sdk.extend.protocols.AdsClose;
import sdk.extend.protocols.IPlat;

public class AdsHelper {
    Activity activity;
    IPlat platform;
    /**
     * Time in ms of the last fullscreen ad; init sets it to the current time, so even the first ad
     * waits a full cooldown.
     */
    long lastAdTime = 0;
    FrameLayout layout;
    AdsController adController = null;

    public void init(final Activity activity, final IPlat platform,final FrameLayout layout){
        this.activity = activity;
        this.platform = platform;
        this.layout = layout;

        // With NoAdsController both fullscreen methods return at their readiness check, and reward
        // requests report false at once.
        adController = new NoAdsController();

        lastAdTime = System.currentTimeMillis();
    }


    public boolean isRewardReady(){
        return adController.isRewardReady();
    }

    public void setBannerVisible(boolean visible) {
        adController.ShowBanner(visible);
    }

    public void showFullscreenAd(){
        if(!adController.isFullscreenReady()){
            return;
        }
        // The remote value in ms, or 80*1000 = 80000 ms by default; with lastAdTime 100000 and now
        // 150000, 50000 is not over 80000, so nothing is shown.
        long cooldown = platform.GetConfigIntValue("fullscreenTime",80*1000);
        if(System.currentTimeMillis() - lastAdTime> cooldown){
            adController.showFullscreen((win, limited) -> {

            });
            lastAdTime = System.currentTimeMillis();
        }
    }

    public void showUIFullscreenAd(){
        if(!adController.isFullscreenReady()){
            return;
        }
        long cooldown = platform.GetConfigIntValue("uiFullScreenTime",80*1000);
        Gdx.app.log("ZenAds","uiFullScreenTime:"+cooldown);
        if(System.currentTimeMillis() - lastAdTime> cooldown){
            adController.showFullscreen((win, limited) -> {

            });
            lastAdTime = System.currentTimeMillis();
        }
    }

    public void showVideoReward(AdsClose adsClose){
        // Only win reaches AdsClose; limited is dropped.
        adController.showRewardVideo((win, limited) -> adsClose.OnEvent(win));
    }

    public void pauseAds(){
        if(adController!=null){
            adController.onPause();
        }
    }

    public void resumeAds() {
        if(adController!=null){
            adController.onResume();
        }
    }

    public void showTestSuite(){

    }
}
