/*
 * Builds ParticleActor instances from a pooled particle effect fetched by key through the adapter,
 * plus a playback speed, an after-effect name and a scale. build runs the inherited setup, then
 * applies the effect settings, then calls an optional post-processor. Each build records its key
 * in CreationStats together with the identity hash of the pooled effect.
 */
package sdk.utils.builder;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import sdk.utils.CreationStats;
import sdk.utils.component.ParticleActor;

public class ParticleEffectBuilder extends ButtonBuilder<ParticleActor> {
    private static final ParticleEffectBuilder inst = new ParticleEffectBuilder();
    private ParticleEffectPool.PooledEffect pooledEffect;
    private float speed;
    private String afterEff;

    private float motionScale;
    private String key;

    private ParticleEffectBuilder() {}

    public static ParticleEffectBuilder newBuilder(ResourceAdapter adapter) {
        ParticleEffectBuilder b = inst;
        b.adapter = adapter;
        b.commonReset();
        return b;
    }
    public ParticleEffectBuilder afterEff(String afterEff) {
        this.afterEff = afterEff;
        return this;
    }
    protected void commonReset() {
        super.commonReset();
        pooledEffect = null;
        speed = 1;
        afterEff = null;
        motionScale = 1;
        key = "";
    }

    public ParticleEffectBuilder key(String key) {
        this.key = key;
        // The effect is fetched here, not in build, so key must be called after newBuilder has set
        // the adapter.
        this.pooledEffect = adapter.pe(key);
        return this;
    }

    public ParticleEffectBuilder motionScale(float scale) {
        this.motionScale = scale;
        return this;
    }

    public ParticleEffectBuilder speed(float speed) {
        this.speed = speed;
        return this;
    }

    @Override
    public ParticleActor build() {
        ParticleActor a = new ParticleActor();

        internalBuild(a);

        // The post-processor runs last, after the effect and scale are applied, so it receives the
        // finished actor.
        if (this.postProcessing != null)
            this.postProcessing.process(a);
        return a;
    }

    @Override
    protected void internalBuild(ParticleActor a) {
        super.internalBuild(a);
        a.setPep(this.pooledEffect);
        a.setSpeed(speed);
        a.setAfterEff(afterEff);
        a.scaleEff(sx, sy);
        // Uses the identity hash, so two builds that get the same pooled object from the adapter
        // record the same number.
        CreationStats.put(key, System.identityHashCode(pooledEffect));
    }
}
