package zs.tilematch;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: launches the game and prints what it shows once it settles. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void opensOnMainMenu() {
        GameHost host = GameHost.launch();
        host.advance(3);
        String screen = host.describe();
        System.out.println(screen);
        assertTrue(screen, screen.startsWith("screen: welc\nPlay\n"));
    }
}
