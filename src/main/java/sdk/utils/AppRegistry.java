/*
 * Fetches each app's icon over HTTP and builds its texture on the render thread through
 * postRunnable, counting successes in a counter shared by the callbacks. The listener gets finish
 * once every app has its texture, or at once for an empty list; decode errors, failures and
 * cancellations each go to error.
 */
package sdk.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;

/** The other games to promote: loads each app's icon from its url, then hands the apps on. */
public class AppRegistry {
    private static final AppRegistry instance = new AppRegistry();

    public static AppRegistry inst() {
        return instance;
    }

    public void init(AppRegistryListener listener, ArrayList<AppInfo> apps) {
        // A one-element array so the lambdas can change the count; it is only updated inside
        // posted runnables, all on the render thread.
        int[] loaded = {0};
        Application gdxApp = Gdx.app;
        if (apps.isEmpty()) listener.finish(apps);
        for (AppInfo app : apps) {
            Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
            request.setUrl(app.url);
            Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse response) {
                    // The bytes are read on the network callback's thread and only the decode is
                    // posted.
                    byte[] bytes = response.getResult();
                    gdxApp.postRunnable(() -> {
                        try {
                            Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
                            app.itemTexture = new Texture(pixmap);
                            // The pixmap is no longer needed once the texture is made from it.
                            pixmap.dispose();
                        } catch (Exception e) {
                            listener.error(e);
                            return;
                        }
                        if (++loaded[0] == apps.size()) listener.finish(apps);
                    });
                }

                @Override
                public void failed(Throwable t) {
                    gdxApp.postRunnable(() -> listener.error(t));
                }

                @Override
                public void cancelled() {
                    // A cancelled request is reported through the same error path as a failure.
                    failed(new IllegalStateException("cancelled: " + app.url));
                }
            });
        }
    }

    public static class AppInfo {
        int id;
        String url, displayName, androidStoreURI, iosStoreURI, fiStoreURI;
        Texture itemTexture;

        public static AppInfo newInst(int id, String url, String displayName, String androidStoreURI, String iosStoreURI, String fiStoreURI) {
            AppInfo a = new AppInfo();
            a.id = id;
            a.url = url;
            a.displayName = displayName;
            a.androidStoreURI = androidStoreURI;
            a.iosStoreURI = iosStoreURI;
            a.fiStoreURI = fiStoreURI;
            return a;
        }

        public Texture getItemTexture() {
            return itemTexture;
        }

        public String getAndroidStoreURI() {
            return androidStoreURI;
        }
    }

    public interface AppRegistryListener {
        void error(Throwable e);

        void finish(ArrayList<AppInfo> appInfos);
    }
}
