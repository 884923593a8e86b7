/*
 * Launches the game under Robolectric and checks three things screens rely on. A particle effect
 * asked for by a known key joins the renderer's effect layer and is gone after three seconds,
 * while an unknown key adds nothing and logs under the "ui service" tag. Button builders used one
 * after another do not carry label or icon offsets into the next build. A BACK key press sent to
 * the Android view closes the Daily Gift popup shown at launch and leaves the "welc" screen
 * current.
 */
package sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.utils.Align;

import model.effects.EffectManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sdk.extend.AnalyticsHub;
import sdk.utils.component.g.ButtonActor;
import zs.tilematch.GameHost;

/** What the asset manager and its builders serve to the screens, and the BACK key that InputHandler catches. */
@RunWith(RobolectricTestRunner.class)
public class PopupScreenTest {
    @Test
    public void particlesPlayByKeyAndAnUnknownKeyPlaysNothing() {
        GameHost host = GameHost.launch();
        host.advance(3);
        int before = AnalyticsHub.renderer().effectLayer.getChildren().size;
        // An unknown key returns "unknown_particle" and leaves the layer's child count unchanged.
        assertEquals("unknown_particle", EffectManager.handleEffect("nope", 499, 100, 10, 10));
        assertEquals(before, AnalyticsHub.renderer().effectLayer.getChildren().size);
        assertTrue(ShadowLog.getLogsForTag("ui service").stream().anyMatch(l -> l.msg.equals("unknown particle")));

        EffectManager.handleEffect("appear", 499, 100, 10, 10);
        assertEquals(before + 1, AnalyticsHub.renderer().effectLayer.getChildren().size);
        host.advance(3);
        // After three seconds the effect has ended and taken itself off the layer.
        assertEquals(before, AnalyticsHub.renderer().effectLayer.getChildren().size);
    }

    @Test
    public void aButtonBuiltAfterAnotherTakesNoneOfItsOffsets() {
        GameHost.launch();
        PopupScreen ui = AnalyticsHub.asset();
        // Only sets offsets on the builder; the button it makes is not used.
        ui.btn().bg("com_btn_watch").lbl("Watch", "arial_uni_50", 1).lblPos(25, 3, Align.center).icon("vic_coin", 1, 1).icoPos(40, 0, Align.right).build();
        ButtonActor next = ui.btn().bg("com_btn_watch").lbl("Watch", "arial_uni_50", 1).icon("vic_coin", 1, 1).build();
        // Built with explicit zero offsets; comparing its children with those of next shows that
        // no offset from the first build reached the second.
        ButtonActor fresh = ui.btn().bg("com_btn_watch").lbl("Watch", "arial_uni_50", 1).lblPos(0, 0, 0).icon("vic_coin", 1, 1).icoPos(0, 0, 0).build();
        for (int i = 0; i < fresh.getChildren().size; i++) {
            assertEquals(fresh.getChildren().get(i).getX(), next.getChildren().get(i).getX(), 0);
            assertEquals(fresh.getChildren().get(i).getY(), next.getChildren().get(i).getY(), 0);
        }
    }

    @Test
    public void backKeyClosesTheOpenPopup() {
        GameHost host = GameHost.launch();
        host.advance(2);
        assertTrue(host.describe().contains("Daily Gift"));
        View view = host.graphics.getView();
        // Sent as a down then an up, like a real key press.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.advance(0.5f);
        assertTrue(host.describe(), !host.describe().contains("Daily Gift"));
        assertEquals("welc", AnalyticsHub.renderer().curScreen.name);
    }
}
