/*
 * Ad controller with no ads: readiness checks return false, show requests call back synchronously
 * with win and limited both false, and banner and lifecycle calls do nothing.
 */
package zs.tilematch;

public class NoAdsController implements AdsController {
    @Override
    public void showFullscreen(AdsCallback callback) {
        callback.onResult(false,false);
    }

    @Override
    public void showRewardVideo(AdsCallback callback) {
        callback.onResult(false,false);
    }

    @Override
    public boolean isFullscreenReady() {
        return false;
    }

    @Override
    public boolean isRewardReady() {
        return false;
    }

    @Override
    public void ShowBanner(boolean visible) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
