/*
 * Static factories for scene2d actions: one builds a pooled EventAction, and the rest are
 * fixed-arity wrappers over the library's parallel and sequence combinators.
 */
package sdk.utils.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import sdk.utils.protocols.EventHandler;

public class ExtAction {

    /**
     * The int objArg is boxed into an Integer when stored in the Object field, so handlers receive
     * an Integer there.
     */
    public static EventAction event(EventHandler handler, float delay, String event, int intArg, int objArg) {
        // Actions.action takes an instance from the library pool, so every field is set here;
        // elapsed goes back to 0 because a reused instance may keep time from an earlier run.
        EventAction action = Actions.action(EventAction.class);
        action.handler = handler;
        action.delay   = delay;
        action.event   = event;
        action.intArg  = intArg;
        action.objArg  = objArg;
        action.elapsed = 0;
        return action;
    }

    /**
     * Each parallel overload runs all given actions together and completes when all of them have
     * finished.
     */
    public static Action parallel(Action a1) {
        return Actions.parallel(a1);
    }
    public static Action parallel(Action a1, Action a2) {
        return Actions.parallel(a1, a2);
    }
    public static Action parallel(Action a1, Action a2, Action a3) {
        return Actions.parallel(a1, a2, a3);
    }
    public static Action parallel(Action a1, Action a2, Action a3, Action a4) {
        return Actions.parallel(a1, a2, a3, a4);
    }
    public static Action parallel(Action a1, Action a2, Action a3, Action a4, Action a5) {
        return Actions.parallel(a1, a2, a3, a4, a5);
    }
    public static Action parallel(Action a1, Action a2, Action a3, Action a4, Action a5, Action a6) {
        return Actions.parallel(a1, a2, a3, a4, a5, a6);
    }

    /**
     * Each sequence overload runs the actions one after another in argument order.
     */
    public static Action sequence(Action a1) {
        return Actions.sequence(a1);
    }
    public static Action sequence(Action a1, Action a2) {
        return Actions.sequence(a1, a2);
    }
    public static Action sequence(Action a1, Action a2, Action a3) {
        return Actions.sequence(a1,a2,a3);
    }
    public static Action sequence(Action a1, Action a2, Action a3, Action a4) {
        return Actions.sequence(a1,a2,a3,a4);
    }
    public static Action sequence(Action a1, Action a2, Action a3, Action a4,
                                   Action a5){
        return Actions.sequence(a1,a2,a3,a4,a5);
    }
    public static Action sequence(Action a1, Action a2, Action a3, Action a4,
                                   Action a5,Action a6){
        return Actions.sequence(a1,a2,a3,a4,a5,a6);
    }
}
