/*
 * Lookup interface the builders use to fetch particle effects, drawables, texture regions,
 * nine-patches, fonts and sounds by key or path.
 */
package sdk.utils.builder;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public interface ResourceAdapter {
    public ParticleEffectPool.PooledEffect pe(String key);
    public Drawable tgDrawable(String res);
    public TextureRegion getTG(String path);
    public NinePatch ninePatch(String prefix, int left, int right, int top, int bottom);
    public void playSound(String sound);
    /**
     * LabelBuilder's locale labels call this again on each setText, so a different font returned
     * later for the same key is picked up.
     */
    public BitmapFont bmFont(String key);
}
