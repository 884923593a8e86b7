/*
 * Builds Image actors from one of three sources resolved through the ResourceAdapter: a texture
 * region, a nine-patch or a solid colour. Each source setter clears the other two, so only the
 * last one called takes effect. With no source set, build makes an empty Image. An explicit size
 * is applied only for nine-patch and solid sources.
 */
package sdk.utils.builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import sdk.utils.GUtils;

public class ImageBuilder extends ButtonBuilder<Image> {
    private NinePatch ninePatch;
    private TextureRegion region;
    private Color solidColor;
    private float alpha;

    private static final ImageBuilder inst = new ImageBuilder();

    private ImageBuilder() {}

    public static ImageBuilder newBuilder(ResourceAdapter adapter) {
        ImageBuilder b = inst;
        b.adapter = adapter;
        b.commonReset();
        return b;
    }
    protected void commonReset() {
        super.commonReset();
        region = null;
        ninePatch = null;
        solidColor = null;
        alpha = 1;
    }

    public ImageBuilder nPatch(String prefix, int left, int right, int top, int bottom) {
        this.ninePatch = adapter.ninePatch(prefix, left, right, top, bottom);
        region = null;
        solidColor = null;
        return this;
    }

    public ImageBuilder region(String path) {
        this.region = adapter.getTG(path);
        ninePatch = null;
        solidColor = null;
        return this;
    }

    /**
     * Example: solid(c, 0.5f) stores the parsed colour and the alpha separately. The alpha 0.5
     * replaces whatever alpha the string gave, but only at build time.
     */
    public ImageBuilder solid(String color, float alpha) {
        this.solidColor = Color.valueOf(color);
        this.alpha = alpha;
        region = null;
        ninePatch = null;
        return this;
    }

    @Override
    public Image build() {
        Image a;
        // The region is checked first, but because the setters clear each other, at most one
        // source is non-null here.
        if (this.region != null)
            a = new Image(region);
        else if (this.ninePatch != null) {
            a = new Image(ninePatch);
            a.setSize(w, h);
        } else if (solidColor != null) {
            // Writes into the Color that solid parsed. Color.valueOf makes a new object on each
            // call, so no other caller holds this one.
            solidColor.a = alpha;
            a = new Image(GUtils.createSolid(solidColor));
            a.setSize(w, h);
        } else {
            a = new Image();
        }
        internalBuild(a);
        return a;
    }

    @Override
    protected void internalBuild(Image a) {
        super.internalBuild(a);
        a.setAlign(this.align);

    }
}
