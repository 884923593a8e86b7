package sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.extend.AnalyticsHub;
import zs.tilematch.GameHost;

/** Spine skeletons animate through the runtime, and a non-looping animation reports its end. */
@RunWith(RobolectricTestRunner.class)
public class SpineActorTest {
    @Test
    public void changeAnimationRunsToItsEnd() {
        GameHost.launch();
        SpineActor gift = AnalyticsHub.asset().spine("gift");
        boolean[] opened = {false};
        gift.changeAnimation("open", () -> opened[0] = true);
        gift.act(0.4f);
        assertFalse(opened[0]);
        gift.act(0.5f);
        assertTrue(opened[0]);

        gift.changeAnimation("shake", "open", false);
        gift.act(0.7f);
        gift.act(0.01f);
        assertEquals("open", gift.curAnimation);

        SpineActor logo = AnalyticsHub.asset().spine("logo");
        logo.changeAnimation("animation", true);
        logo.act(5f);
        assertEquals(500, logo.getWidth(), 0);
    }
}
