/*
 * Turns numeric UI event codes into commands on screen components, and builds scene2d animations
 * for coins, stars, packs and item pulses. handleEffect reads the code from PARAM0 and, for most
 * codes, looks up a component group by index through renderer.query and sends it a named command
 * with PARAM1 to PARAM3 as arguments. Code 499 instead builds a particle from EffectManager.resKey
 * plus the one-shot arguments left in Ctx, and clears Ctx afterwards. The coin and star helpers
 * reach assets, sounds and the effect layer through AnalyticsHub rather than the instance fields.
 */
package ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.List;

import model.Session;
import model.effects.EffectManager;
import model.protocols.EffectHandler;

import sdk.extend.AnalyticsHub;
import sdk.extend.GameUIStage;
import sdk.utils.PopupScreen;
import sdk.utils.StringUtils;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.ParticleActor;

public class UIServices implements EffectHandler {
    /**
     * Resolves particle effects and provides the particle builder used by code 499.
     */
    PopupScreen asset;
    /**
     * Supplies component groups through query, the static UI root and the effect layer.
     */
    GameUIStage renderer;

    public UIServices(PopupScreen assetResolver, GameUIStage renderer) {
        this.renderer = renderer;
        this.asset = assetResolver;
    }

    public static String currency(int value) {
        return StringUtils.numToStr(value);
    }

    /**
     * Both format an I18NBundle pattern with int arguments, fmt1 with one and fmt2 with two.
     */
    public static String fmt1(I18NBundle bundle, String key, int param0) {
        return bundle.format(key, new Object[]{param0});
    }

    public static String fmt2(I18NBundle bundle, String key, int param0, int param1) {
        return bundle.format(key, param0, param1);
    }

    /**
     * Pulses to 1.2x and back, 0.2 s each way, about the actor's current origin.
     */
    public static void itemAnimBridge(Actor actor) {
        actor.addAction(
                Actions.sequence(
                        Actions.scaleTo(1.2f, 1.2f, 0.2f),
                        Actions.scaleTo(1f, 1f, 0.2f)
                )
        );
    }

    /**
     * Each coin jumps a random offset of up to 60 units per axis at 200 units per second, waits as
     * long again, then swings to the end point at 1000 units per second and removes itself. For an
     * offset of (30, 40) the jump is 50 units, 0.25 s, so scatter plus pause take 0.5 s; a
     * 500-unit trip adds 0.5 s more.
     */
    public static void moneyAnimBridge(int count, float startX, float startY, float endX, float endY, Runnable callback) {
        Vector2 startPosInter = new Vector2(startX, startY);
        Vector2 endPos = new Vector2(endX, endY);
        float duration2 = 0;
        float totalDelay = 0;

        for (int i = 0; i < count; i++) {
            Image coin = new Image(AnalyticsHub.asset().getTG("coin"));
            float dx = MathUtils.random(-60f, 60f), dy = MathUtils.random(-60f, 60f);
            float duration1 = startPosInter.dst(startPosInter.cpy().set(startPosInter.x + dx, startPosInter.y + dy)) / 200f;
            // Same for every coin, since it depends only on the two end points; the value from the
            // last loop pass is reused below.
            duration2 = startPosInter.dst(endPos) / 1000f;

            // longest scatter move and pause among all coins
            if (duration1 * 2 > totalDelay) totalDelay = duration1 * 2;

            coin.setPosition(startPosInter.x, startPosInter.y);
            coin.setOrigin(Align.center);
            coin.setScale(1f);

            coin.addAction(
                    Actions.sequence(
                            Actions.moveTo(startPosInter.x + dx, startPosInter.y + dy, duration1),
                            Actions.delay(duration1),
                            Actions.moveTo(endPos.x, endPos.y, duration2, Interpolation.swingIn),
                            Actions.run(() -> {
                                coin.remove();
                                // spawn the money tick particle at the target
                                EffectManager.handleEffect("money_tick", 499, 100, (int) endX + 22, (int) endY + 22);
                            })
                    )
            );

            AnalyticsHub.renderer().effectLayer.addActor(coin);
        }

        AnalyticsHub.asset().playSound("flyCoin");
        // The collect sound plays when the slowest coin is due to land, at duration2 + totalDelay,
        // and the callback 0.5 s later; with count 0 no coin is made, both stay 0, so the sound
        // plays at once and the callback after 0.5 s.
        AnalyticsHub.renderer().effectLayer.addAction(
                Actions.delay(duration2 + totalDelay + 0.5f,
                        Actions.run(() -> {
                            if (callback != null) {
                                callback.run();
                            }
                        })
                )
        );
        AnalyticsHub.renderer().effectLayer.addAction(
                Actions.delay(duration2 + totalDelay,
                        Actions.run(() -> AnalyticsHub.asset().playSound("collectGems"))
                )
        );
    }

    /**
     * Grows to 2x while fading out over 0.5 s, then detaches the actor from its parent.
     */
    public static void packAnimBridge(Actor actor) {
        actor.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(2f, 2f, 0.5f),
                        Actions.fadeOut(0.5f)
                ),
                Actions.run(actor::remove)
        ));
    }

    /**
     * Stars start at 5x and fully transparent; star i waits 0.35*i s, so index 2 starts at 0.7 s,
     * then settles to 1x over 0.3 s and plays sound "s2".
     */
    public static void starAnimBridge(Actor star, int index) {
        star.setScale(5f);
        star.getColor().a = 0f;
        star.addAction(Actions.delay(0.35f * index,
                Actions.sequence(
                        Actions.parallel(
                                Actions.fadeIn(0.3f),
                                Actions.scaleTo(1f, 1f, 0.3f)
                        ),
                        Actions.run(() -> {
                            AnalyticsHub.asset().playSound("s" + index);
                        })
                )
        ));
    }

    @Override
    public String handleEffect(Session session, List<Integer> params) {
        int res, id;
        int evt = params.get(PARAM0);

        if (evt == 400) // set level title
        {
            res = params.get(PARAM1);
            // Group 4 receives set_level_title, add_percent, set_percent, get_percent, set_speed
            // and set_state; only the get and speed codes return its reply instead of "ok".
            renderer.query(4).handleEvent(null, "set_level_title", res, null);
            return "ok";
        } else if (evt == 401) // show result
        {
            res = params.get(PARAM1);
            Gdx.app.log("Show victory ", "" + res);
            renderer.query(6).handleEvent(null, "show", res, params.get(PARAM3));
            return "ok";
        } else if (evt == 403) // add percent
        {
            res = params.get(PARAM1);
            renderer.query(4).handleEvent(null, "add_percent", res, null);
            return "ok";
        } else if (evt == 404) // set percent
        {
            res = params.get(PARAM1);
            renderer.query(4).handleEvent(null, "set_percent", res, null);
            return "ok";
        } else if (evt == 405) // get percent
        {
            res = params.get(PARAM1);
            return renderer.query(4).handleEvent(null, "get_percent", res, null);
        } else if (evt == 406) // set bar speed
        {
            res = params.get(PARAM1);
            return renderer.query(4).handleEvent(null, "set_speed", res, null);
        } else if (evt == 407) {
            // Accepted and ignored.
            return "ok";
        } else if (evt == 408) {
            // Returns "ok" right away; the three effects run later, only if the video callback
            // reports true.
            AnalyticsHub.platform().ShowVideoReward((b) ->
            {
                if (b) {
                    EffectManager.handleEffect(session, "100,1,3,0");
                    EffectManager.handleEffect(session, "100,2,2,0");
                    EffectManager.handleEffect(session, "100,3,1,0");
                }
            });
            return "ok";
        } else if (evt == 409) {
            renderer.query(13).handleEvent(null, "show", 0, params.get(PARAM3));
            return "ok";
        } else if (evt == 410) {
            id = params.get(PARAM1);
            renderer.query(2).handleEvent(null, "unlock", id, params.get(PARAM2));
            return "ok";
        } else if (evt == 411) {
            id = params.get(PARAM1);
            renderer.query(2).handleEvent(null, "change_star", id, params.get(PARAM2));
            return "ok";
        } else if (evt == 417) {
            renderer.query(18).handleEvent(null, "show", params.get(PARAM1), null);
            return "ok";
        } else if (evt == 418) {
            id = params.get(PARAM1);
            // PARAM2 equal to 1 becomes true; any other value is false.
            renderer.query(6).handleEvent(null, "update_badge", id, params.get(PARAM2) == 1);
            return "ok";
        }

        else if(evt == 419) {
            id = params.get(PARAM1);
            renderer.query(19).handleEvent(null, "show", id, null);
            return "ok";
        }

        else if (evt == 412) {
            renderer.query(12).handleEvent(null, "show", 0, null);
            return "ok";
        } else if (evt == 413) {
            renderer.query(14).handleEvent(null, "show", 0, null);
            return "ok";
        } else if (evt == 414) {
            ComponentGroup itemGroup = renderer.query(5);
            // Only this lookup is null-checked; a missing group 5 is skipped and still reports
            // "ok".
            if (itemGroup != null) {
                itemGroup.handleEvent(null, "shake_item", params.get(PARAM1), null);
            }
            return "ok";
        } else if (evt == 415) {
            // Positive PARAM1 enables touch on the static UI root; zero or negative disables it.
            renderer.staticUIRoot.setTouchable(params.get(PARAM1) > 0 ? Touchable.enabled : Touchable.disabled);
            return "ok";
        } else if (evt == 416) {
            renderer.query(4).handleEvent(null, "set_state", params.get(PARAM1), null);
            return "ok";
        } else if (evt == 499) {
            // Without an effect for resKey, Ctx is still reset so its arguments do not carry over
            // to the next particle.
            if (asset.getPEP(EffectManager.resKey) == null) {
                Gdx.app.error("ui service", "unknown particle");
                Ctx.reset();
                return "unknown_particle";
            }
            ParticleActor particle;

            // PARAM1 is a percentage held as float, so 150 divides to 1.5 rather than truncating
            // to 1.
            float scale = params.get(PARAM1);
            // Both builds are identical except that the post-processor is attached only when Ctx
            // holds one.
            if (Ctx.post() != null) {
                particle = asset.po()
                        .afterEff(Ctx.str())
                        .key(EffectManager.resKey)
                        .pos(params.get(PARAM2), params.get(PARAM3))
                        .scale(scale / 100, scale / 100)
                        .postProcess(Ctx.post())
                        .build();
            } else {
                particle = asset
                        .po()
                        .afterEff(Ctx.str())
                        .key(EffectManager.resKey)
                        .pos(params.get(PARAM2), params.get(PARAM3))
                        .scale(scale / 100, scale / 100)
                        .build();
            }

            if (Ctx.act() != null) {
                particle.addAction(Ctx.act());
            }

            renderer.effectLayer.addActor(particle);
            // Reset after use so the vector, string, action and post-processor apply to this one
            // particle only.
            Ctx.reset();
            return "ok";
        }

        // Any code without a branch, such as 402, ends here.
        return "unknown_format";
    }
}
