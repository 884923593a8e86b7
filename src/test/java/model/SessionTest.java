package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import model.effects.EffectManager;

import org.junit.Before;
import org.junit.Test;

/** The rules of the saved session: boosters, packs, the daily gift and repairing loaded data. */
public class SessionTest {
    Session session;
    final List<String> applied = new ArrayList<>();
    String boardAnswer = "ok";

    @Before
    public void setUp() {
        session = new Session();
        session.reBalance();
        EffectManager.inst().setBackendHandler((s, effect) -> {
            applied.add(effect.toString());
            return boardAnswer;
        });
    }

    @Test
    public void boosterIsUsedFromInventoryElseBoughtElseRefused() {
        session.inventory.items[1] = 1;
        session.profile.money = 150;

        assertEquals("ok", session.inventory.useItem(1));
        assertEquals(0, session.inventory.remain(1));
        assertEquals(150, session.profile.money);

        assertEquals("ok_money", session.inventory.useItem(1));
        assertEquals(50, session.profile.money);
        assertEquals("[[300, 1, 0, 0], [300, 1, 0, 0]]", applied.toString());

        assertEquals("insufficient", session.inventory.useItem(1));
        assertEquals(50, session.profile.money);
        assertEquals(2, applied.size());
    }

    @Test
    public void boosterThatCannotActSpendsNothing() {
        boardAnswer = "not_available";
        session.inventory.items[2] = 1;
        assertEquals("not_available", session.inventory.useItem(2));
        assertEquals(1, session.inventory.remain(2));
        session.inventory.items[2] = 0;
        session.profile.money = 500;
        assertEquals("not_available", session.inventory.useItem(2));
        assertEquals(500, session.profile.money);
    }

    @Test
    public void packIsBoughtOnlyWithEnoughCoins() {
        session.profile.money = 499;
        assertEquals("insufficient", session.inventory.buyPack(2));
        assertFalse(session.inventory.isPackUnlocked(2));
        assertEquals(499, session.profile.money);

        session.profile.money = 500;
        assertEquals("ok", session.inventory.buyPack(2));
        assertTrue(session.inventory.isPackUnlocked(2));
        assertEquals(0, session.profile.money);
    }

    @Test
    public void newDayOffersTheNextGiftOnlyOnceTodaysWasTaken() {
        session.dailyGift.newDay();
        assertEquals(1, session.dailyGift.dayGift);
        assertFalse(session.dailyGift.getIsReceiveGift());

        session.dailyGift.dayGift = 7;
        session.dailyGift.receiveGift(7);
        session.dailyGift.newDay();
        assertEquals(1, session.dailyGift.dayGift);
        assertFalse(session.dailyGift.getIsReceiveGift());
    }

    @Test
    public void reBalanceRepairsLoadedData() {
        session.level.curLevel = 0;
        session.setting.localeId = 42;
        session.inventory.chosenPack = 3;
        session.inventory.items = new int[] {0, 2};
        session.inventory.packs.clear();
        session.reBalance();
        assertEquals(1, session.level.curLevel);
        assertEquals("lang_en", session.setting.getI18nKey());
        assertEquals(1, session.inventory.chosenPack);
        assertTrue(session.inventory.isPackUnlocked(1));
        assertEquals(2, session.inventory.remain(1));
        assertEquals(0, session.inventory.remain(3));
    }
}
