package sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;


import model.effects.EffectManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sdk.extend.AnalyticsHub;
import zs.tilematch.GameHost;

/** What the asset manager serves to the screens, and the BACK key that InputHandler catches. */
@RunWith(RobolectricTestRunner.class)
public class PopupScreenTest {
    @Test
    public void particlesPlayByKeyAndAnUnknownKeyPlaysNothing() {
        GameHost host = GameHost.launch();
        host.advance(3);
        int before = AnalyticsHub.renderer().effectLayer.getChildren().size;
        assertEquals("unknown_particle", EffectManager.handleEffect("nope", 499, 100, 10, 10));
        assertEquals(before, AnalyticsHub.renderer().effectLayer.getChildren().size);
        assertTrue(ShadowLog.getLogsForTag("ui service").stream().anyMatch(l -> l.msg.equals("unknown particle")));

        EffectManager.handleEffect("appear", 499, 100, 10, 10);
        assertEquals(before + 1, AnalyticsHub.renderer().effectLayer.getChildren().size);
        host.advance(3);
        assertEquals(before, AnalyticsHub.renderer().effectLayer.getChildren().size);
    }

    @Test
    public void backKeyClosesTheOpenPopup() {
        GameHost host = GameHost.launch();
        host.advance(2);
        assertTrue(host.describe().contains("Daily Gift"));
        View view = host.graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.advance(0.5f);
        assertTrue(host.describe(), !host.describe().contains("Daily Gift"));
        assertEquals("welc", AnalyticsHub.renderer().curScreen.name);
    }
}
