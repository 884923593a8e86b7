/*
 * One shared instance carries one-shot arguments for the next effect: a caller chains Ctx.reset()
 * with the instance setters vec, str, act and post, and the consumer reads them through the static
 * getters of the same names and then resets.
 */
package ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;

import sdk.utils.builder.PostProcessor;
import sdk.utils.component.ParticleActor;

public class Ctx {
    private static final Ctx ctx = new Ctx();

    public static Action act() {
        return ctx.actArg;
    }

    private Action actArg;


    public Ctx act(Action action) {
        this.actArg = action;
        return this;
    }

    private PostProcessor<ParticleActor> postProcessing;

    public static PostProcessor<ParticleActor> post() {
        return ctx.postProcessing;
    }

    public Ctx post(PostProcessor<ParticleActor> postProcessing) {
        this.postProcessing = postProcessing;
        return this;
    }

    /**
     * @return the shared context after clearing all arguments
     */
    public static Ctx reset() {
        ctx.vecArg = null;
        ctx.strArg = "";
        ctx.actArg = null;
        ctx.postProcessing = null;
        return ctx;
    }

    public static String str() {
        return ctx.strArg;
    }

    /**
     * Null until the first reset, which sets it to the empty string rather than null.
     */
    private String strArg;

    public Ctx str(String str) {
        this.strArg = str;
        return this;
    }

    public static Vector2 vec() {
        return ctx.vecArg;
    }

    public Ctx vec(Vector2 vec) {
        this.vecArg = vec;
        return this;
    }

    private Vector2 vecArg;
}
