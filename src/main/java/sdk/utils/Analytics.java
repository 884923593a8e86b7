/*
 * Builds a GET query from the action and extra arguments and sends it to the configured analytics
 * address without waiting for or reading the response; the country field carries the platform's
 * default language.
 */
package sdk.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import app.config.GameConfig;
import sdk.extend.AnalyticsHub;

public class Analytics {
    public static void pushEventAnalytics(String action, String... args) {
        String url = GameConfig.getAnalyticsUrl();
        StringBuilder params = new StringBuilder("?game=tilematch&country=" + AnalyticsHub.platform().GetDefaultLanguage() + "&action=" + action);
        // Extra arguments are numbered from one, so ("5", "win") appends "&arg1=5&arg2=win".
        for(int i = 0; i < args.length; ++i) {
            params.append("&arg").append(i + 1).append("=").append(args[i]);
        }

        Net.HttpRequest httpRequest = new Net.HttpRequest();
        httpRequest.setHeader("Content-Type", "application/json");
        httpRequest.setHeader("Accept", "application/json");
        httpRequest.setMethod("GET");
        httpRequest.setUrl(url + params);
        httpRequest.setTimeOut(4000);
        // A null listener means success, failure and the 4000 ms timeout are all ignored.
        Gdx.net.sendHttpRequest(httpRequest, null);
    }
}
