/*
 * Abstracts ad display: callers check readiness, request fullscreen or reward ads and receive the
 * outcome through AdsCallback.
 */
package zs.tilematch;

public interface AdsController {
    void showFullscreen(final AdsCallback callback);
    void showRewardVideo(final AdsCallback callback);
    boolean isFullscreenReady();
    boolean isRewardReady();
    void ShowBanner(boolean visible);

    void onPause();

    void onResume();

    interface AdsCallback{
        void onResult(boolean win, boolean limited);
    }
}
