/*
 * Scene2d action that moves its actor along a non-looping Catmull-Rom spline at a steady rate,
 * optionally turns it to face the curve, and ends at the last point.
 */
package sdk.utils.action;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class PathAction extends Action {

    public static PathAction init(Vector2[] vecs, float time, boolean dir) {
        PathAction action = Actions.action(PathAction.class);
        action.path = new CatmullRomSpline<>(vecs, false);
        action.speed = time;
        action.current = 0f;
        action.out = new Vector2(0,0);
        action.der = new Vector2(0,0);
        action.dir = dir; // true: turn with the curve, false : don't turn

        return action;
    }

    private CatmullRomSpline<Vector2> path;
    private float               speed;
    private float               current; // between 0 and 1
    private Vector2             der;
    private Vector2             out;
    private boolean             dir;

    @Override
    public boolean act (float delta){
        path.derivativeAt(der, current);
        // Dividing by spanCount and the tangent length turns elapsed time into a spline-parameter
        // step at near-constant world speed; e.g. speed 100, delta 0.1, 2 spans and tangent length
        // 500 give a step of 0.01.
        current += delta * speed / path.spanCount / der.len();
        if (current >= 1) {
            path.valueAt(out, 1);
            actor.setPosition(out.x, out.y);
            return true;
        }
        path.valueAt(out, current);
        actor.setPosition(out.x, out.y);
        // The rotation uses the tangent sampled before this step.
        if (dir)
            actor.setRotation(der.angle() - 120);
        return false;
    }

}
