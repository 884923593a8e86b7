/*
 * Actor that drives a pooled particle effect at its own position with a time-scale factor, and
 * removes itself once the effect completes, optionally triggering a named follow-up effect.
 */
package sdk.utils.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;

import model.effects.EffectManager;

public class ParticleActor extends Actor {

    public ParticleEffectPool.PooledEffect pep;
    private String             afterEff;
    public float               speed;

    public void setAfterEff(String eff){
        this.afterEff = eff;
    }
    /**
     * Speed scales elapsed time and defaults to 0, so the effect stays frozen until setSpeed is
     * called.
     */
    public void act(float delta) {
        super.act(delta);
        this.pep.setPosition(this.getX(), this.getY());
        this.pep.update(delta * this.speed);
    }

    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        if (!this.pep.isComplete()) {
            pep.draw(batch);
        } else {
            if(afterEff!=null){
                EffectManager.handleEffect(afterEff);
            }
        }
        // Removal happens during draw, after the follow-up effect has been handled.
        if (pep.isComplete()) {
            this.remove();
        }
    }

    /**
     * Frees the effect back to its pool before detaching.
     */
    @Override
    public boolean remove() {
        pep.free();
        return super.remove();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setPep(ParticleEffectPool.PooledEffect pep) {
        this.pep = pep;
    }

    public void scaleEff(float scaleX,float scaleY){
        this.pep.scaleEffect(scaleX,scaleY);
    }
}
