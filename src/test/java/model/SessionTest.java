/*
 * Uses a booster with none in stock and money at 500 while the backend handler refuses every
 * effect, and checks that the refusal comes back, the money stays at 500 and exactly one effect
 * reached the handler.
 */
package model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import model.effects.EffectManager;

import org.junit.Test;

/** A booster that is bought is paid only when it can act. */
public class SessionTest {
    @Test
    public void boosterThatCannotActCostsNothing() {
        Session session = new Session();
        session.reBalance();
        List<String> applied = new ArrayList<>();
        EffectManager.inst().setBackendHandler((s, effect) -> {
            applied.add(effect.toString());
            return "not_available";
        });
        session.inventory.items[2] = 0;
        session.profile.money = 500;
        assertEquals("not_available", session.inventory.useItem(2));
        assertEquals(500, session.profile.money);
        // The handler received one effect, which prints as its four numbers.
        assertEquals("[[300, 2, 0, 0]]", applied.toString());
    }
}
