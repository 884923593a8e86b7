/*
 * Checks SpineActor on skeletons loaded by the launched game. A one-shot animation calls its
 * listener only at its end, and restarting it plays it again. A follow-up animation takes over
 * once the first has finished and then holds at its end, and a looping animation sizes the actor.
 * The skeleton's position follows the actor's, and a slot named "hit_area" decides hits. The act
 * steps place the end of "open" after 0.4 s and by 0.9 s.
 */
package sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.extend.AnalyticsHub;
import zs.tilematch.GameHost;

/** Spine skeletons animate through the runtime, a non-looping animation reports its end, and the skeleton follows its actor. */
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
        boolean[] again = {false};
        // Asking for the same one-shot again plays it from the start instead of treating it as
        // done.
        gift.changeAnimation("open", () -> again[0] = true);
        gift.act(0.4f);
        assertFalse("the same one-shot plays again", again[0]);
        gift.act(0.5f);
        assertTrue(again[0]);

        // Plays "shake" without looping, then "open".
        gift.changeAnimation("shake", "open", false);
        gift.act(0.7f);
        gift.act(0.01f);
        assertEquals("open", gift.curAnimation);
        gift.act(0.9f);
        assertTrue("then it stays at its end", gift.state.getCurrent(0).isComplete());

        SpineActor logo = AnalyticsHub.asset().spine("logo");
        logo.changeAnimation("animation", true);
        logo.act(5f);
        assertEquals(500, logo.getWidth(), 0);
    }

    @Test
    public void theSkeletonFollowsItsActorAndTheHitAreaTakesTouches() {
        GameHost.launch();
        SpineActor gift = AnalyticsHub.asset().spine("gift");
        // Centring at 100 puts x at 6.5 for this skeleton, so moving by 5 gives 11.5.
        gift.setPosition(100, 100, Align.center);
        assertEquals(gift.getX(), gift.skeleton.getX(), 0);
        assertEquals(gift.getY(), gift.skeleton.getY(), 0);
        gift.moveBy(5, 5);
        assertEquals(11.5f, gift.getX(), 0);
        assertEquals(gift.getX(), gift.skeleton.getX(), 0);

        FileHandle json = FileHandle.tempFile("hit");
        // A minimal skeleton: one root bone and one slot holding a bounding box from (10, 10) to
        // (60, 40).
        json.writeString("{\"skeleton\":{\"spine\":\"4.0.64\"},\"bones\":[{\"name\":\"root\"}],"
                + "\"slots\":[{\"name\":\"hit_area\",\"bone\":\"root\",\"attachment\":\"hit_area\"}],"
                + "\"skins\":[{\"name\":\"default\",\"attachments\":{\"hit_area\":{\"hit_area\":"
                + "{\"type\":\"boundingbox\",\"vertexCount\":4,\"vertices\":[10,10,60,10,60,40,10,40]}}}}]}", false);
        // An empty atlas is enough because a bounding box attachment needs no texture region.
        SpineActor button = new SpineActor(new SkeletonJson(new TextureAtlas()).readSkeletonData(json));
        assertSame(button, button.hit(50, 30, true));
        // 65 lies right of the box's edge at 60, so the touch is not taken.
        assertNull(button.hit(65, 30, true));
    }
}
