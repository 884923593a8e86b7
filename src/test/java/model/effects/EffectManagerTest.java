/*
 * Drives EffectManager.handleEffect with effect strings of four comma-separated numbers on a
 * freshly balanced session with money at 0. Code 100 adds items and 200 grants a gift that adds a
 * row to effectResult; 302 goes to the backend handler and 417 to the front-end handler. An
 * unknown code, a non-numeric part or an unknown gift id is refused with a string result and
 * changes neither money nor results.
 */
package model.effects;

import static org.junit.Assert.assertEquals;

import model.Session;

import org.junit.Before;
import org.junit.Test;

/** How effects are read and routed by their type, and what they append to the session's results. */
public class EffectManagerTest {
    Session session;

    @Before
    public void setUp() {
        session = new Session();
        session.reBalance();
        session.profile.money = 0;
    }

    @Test
    public void itemsAndGifts() {
        int hints = session.inventory.remain(1);
        // Adds two of item 1.
        assertEquals("ok", EffectManager.handleEffect(session, "100,1,2,0"));
        assertEquals(hints + 2, session.inventory.remain(1));
        assertEquals("unknownItem", EffectManager.handleEffect(session, "100,9,2,0"));

        // Cleared so the two gift rows land at indexes 0 and 1.
        session.effectResult.clear();
        assertEquals("ok", EffectManager.handleEffect(session, "200,1,0,0"));
        assertEquals("ok", EffectManager.handleEffect(session, "200,2,0,0"));
        assertEquals(1, (int) session.effectResult.get(0).get(0));
        // The third value of a gift row is the money after the gift.
        assertEquals(session.profile.money, (int) session.effectResult.get(0).get(2));
        assertEquals(2, (int) session.effectResult.get(1).get(0));
    }

    @Test
    public void routesByTypeAndRefusesTheUnknown() {
        // Each handler echoes the effect with its own prefix, so the result shows which route
        // handled it.
        EffectManager.inst().setBackendHandler((s, e) -> "board " + e);
        EffectManager.inst().setFrontEndHandler((s, e) -> "screen " + e);
        assertEquals("board [302, 4, 0, 0]", EffectManager.handleEffect(session, "302,4,0,0"));
        assertEquals("screen [417, 0, 0, 0]", EffectManager.handleEffect(session, "417,0,0,0"));

        assertEquals("unknown_effect", EffectManager.handleEffect(session, "999,1,1,0"));
        // A part that is not a number is refused as an unknown effect rather than failing.
        assertEquals("unknown_effect", EffectManager.handleEffect(session, "1,1,oops,0"));
        assertEquals("unknown_gift", EffectManager.handleEffect(session, "200,7,0,0"));
        assertEquals(0, session.profile.money);
        assertEquals(0, session.effectResult.size());
    }
}
