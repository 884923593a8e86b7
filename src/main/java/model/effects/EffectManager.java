/*
 * Dispatches an effect, a list whose first number is its type. Type 1 adds coins and records the
 * result in the session's effectResult, 100 to 199 go to EffectHandlers, and 200 opens a gift by
 * re-dispatching a concrete effect. Types 300 to 399 and 400 to 499 go to the backend and
 * front-end handlers only if they were set; otherwise, like any other type, they return
 * "unknown_effect". The string overloads parse the effect into that list first.
 */
package model.effects;

import com.badlogic.gdx.math.MathUtils;

import java.util.Arrays;
import java.util.List;

import model.Session;
import model.protocols.EffectHandler;

import sdk.extend.AnalyticsHub;
import sdk.utils.StringUtils;

/** Routes an effect "type,p1,p2,p3" by its type. */
public class EffectManager {
    private static final EffectManager instance = new EffectManager();
    /** The resource (particle) that the next front-end effect uses. */
    public static String resKey = "";

    private EffectHandler backendHandler;
    private EffectHandler frontEndHandler;

    public static EffectManager inst() {
        return instance;
    }

    public void setBackendHandler(EffectHandler handler) {
        backendHandler = handler;
    }

    public void setFrontEndHandler(EffectHandler handler) {
        frontEndHandler = handler;
    }

    public static String handleEffect(String effect) {
        return handleEffect(AnalyticsHub.session(), effect);
    }

    public static String handleEffect(String resKey, int evt, int p1, int p2, int p3) {
        EffectManager.resKey = resKey;
        return handleEffect(AnalyticsHub.session(), Arrays.asList(evt, p1, p2, p3));
    }

    /** The effect as "a,b,c,d" or as a List's toString() "[a, b, c, d]". */
    public static String handleEffect(Session session, String effect) {
        return handleEffect(session, StringUtils.parseListInt(effect));
    }

    static String handleEffect(Session session, List<Integer> effect) {
        int type = effect.get(EffectHandler.PARAM0);
        if (type == 1) {
            int amount = effect.get(EffectHandler.PARAM2);
            session.profile.money += amount;
            // Records [1, p1, amount] for the caller to show.
            session.effectResult.add(Arrays.asList(1, effect.get(EffectHandler.PARAM1), amount));
            return "ok";
        }
        if (type >= 100 && type < 200) {
            return EffectHandlers.getInstance().handleEffect(session, effect);
        }
        if (type == 200) {
            return openGift(session, effect.get(EffectHandler.PARAM1));
        }
        if (type >= 300 && type < 400 && instance.backendHandler != null) {
            return instance.backendHandler.handleEffect(session, effect);
        }
        if (type >= 400 && type < 500 && instance.frontEndHandler != null) {
            return instance.frontEndHandler.handleEffect(session, effect);
        }
        return "unknown_effect";
    }

    /** 200,1 gives some coins, 200,2 one booster. */
    private static String openGift(Session session, int kind) {
        if (kind == 1) {
            // Coin gifts are 50 to 150 in steps of 10, because MathUtils.random includes both
            // bounds. A booster gift is one random booster, 1 to 3, through type 100.
            return handleEffect(session, Arrays.asList(1, 1, MathUtils.random(5, 15) * 10, 0));
        }
        if (kind == 2) {
            return handleEffect(session, Arrays.asList(100, MathUtils.random(1, 3), 1, 0));
        }
        return "unknown_gift";
    }
}
