package zs.tilematch;

import com.badlogic.gdx.Gdx;

import model.Session;
import sdk.extend.AnalyticsHub;

/** What the menu and platform tests share: launching, restarting and tapping the game. */
abstract class GameTest {
    GameHost host;

    void launch() {
        host = GameHost.launch();
        host.advance(1);
    }

    /** Saves the session as the game does on pause, and starts the app again. */
    void restart() {
        // Calls the listener's pause, not the activity's, which would wait on the GL thread that
        // never runs.
        Gdx.app.getApplicationListener().pause();
        launch();
    }

    void tap(String what) {
        host.tap(what);
        host.advance(0.5f);
    }

    static Session s() {
        return AnalyticsHub.session();
    }
}
