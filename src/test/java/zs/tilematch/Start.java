/*
 * Checks that the launched game settles on the welcome screen with Play listed first, that the
 * renderer stage holds the hub's own asset, and that addGame parents a new image under the stage's
 * game root.
 */
package zs.tilematch;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.extend.AnalyticsHub;
import sdk.extend.GameUIStage;

/** The README's start command: launches the game and prints what it shows once it settles. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void opensOnMainMenu() {
        GameHost host = GameHost.launch();
        host.advance(3);
        String screen = host.describe();
        System.out.println(screen);
        // Passing the screen as the assertion message shows the full description when the check
        // fails.
        assertTrue(screen, screen.startsWith("screen: welc\nPlay\n"));
        GameUIStage stage = AnalyticsHub.renderer();
        assertSame(AnalyticsHub.asset(), stage.asset);
        Image game = new Image();
        stage.addGame(game, 0, 0, Align.center);
        assertSame(stage.gameRoot, game.getParent());
    }
}
