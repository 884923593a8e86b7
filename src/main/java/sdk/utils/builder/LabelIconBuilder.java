/*
 * Assembles a ButtonActor from optional background images, a label and an icon. Each part is
 * created at once, when its setter is called, by the shared ImageBuilder or LabelBuilder. Because
 * of that, adapter and sAdapter must be set before any part setter, which newBuilder does. build
 * hands the parts, with their offsets and alignments, to the ButtonActor and then runs the
 * inherited setup.
 */
package sdk.utils.builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import sdk.utils.component.g.ButtonActor;
import sdk.utils.protocols.SettingAdapter;

public class LabelIconBuilder extends ComponentBuilder<ButtonActor> {
    private static final LabelIconBuilder inst = new LabelIconBuilder();

    Label lbl;
    float lblPadX, lblPadY;
    int lblAlign;

    Image bg, bgd, icon;
    float icoPadX, icoPadY;
    int icoAlign;
    ResourceAdapter adapter;
    SettingAdapter sAdapter;

    String fontKey;
    Color fontColor;

    private LabelIconBuilder() {}

    public static LabelIconBuilder newBuilder(ResourceAdapter adapter, SettingAdapter sAdapter) {
        LabelIconBuilder b = inst;
        // The reset comes before the adapter assignments because commonReset clears sAdapter.
        b.commonReset();
        b.adapter = adapter;
        b.sAdapter = sAdapter;
        return b;
    }

    public LabelIconBuilder bg(String path) {
        // ImageBuilder.newBuilder resets the shared ImageBuilder, so any ImageBuilder chain still
        // in progress elsewhere is discarded.
        this.bg = (ImageBuilder.newBuilder(adapter).region(path)).build();
        return this;
    }

    public LabelIconBuilder bgd(String path) {
        this.bgd = (ImageBuilder.newBuilder(adapter).region(path)).build();
        return this;
    }

    protected void commonReset() {
        super.commonReset();
        icon = null;
        lbl = null;
        bg = null;
        bgd = null;
        sAdapter = null;
        fontKey = "";
        fontColor = null;
        lblPadX = lblPadY = icoPadX = icoPadY = 0;
        lblAlign = icoAlign = 0;
    }

    public LabelIconBuilder fontColor(Color color) {
        this.fontColor = color;
        return this;
    }

    public LabelIconBuilder icoPos(float x, float y, int align) {
        this.icoPadX = x;
        this.icoPadY = y;
        this.icoAlign = align;
        return this;
    }

    public LabelIconBuilder icon(String path, float scaleX, float scaleY) {
        this.icon = ImageBuilder.newBuilder(adapter).region(path).scale(scaleX, scaleY).build();
        return this;
    }

    public LabelIconBuilder lbl(String msg, String font, float scale) {
        fontKey = font;
        // The label takes LabelBuilder's locale default, so it fetches its font again on each
        // setText. The key is also stored in fontKey.
        lbl = (LabelBuilder.newBuilder(adapter, sAdapter)).text(msg).font(font).fontScale(scale).build();
        return this;
    }


    /**
     * A label passed in here replaces one made by the other lbl overload, and the reverse also
     * holds; whichever is called last wins.
     */
    public LabelIconBuilder lbl(Label label) {
        this.lbl = label;
        return this;
    }

    public LabelIconBuilder lblPos(float x, float y, int align) {
        this.lblPadX = x;
        this.lblPadY = y;
        this.lblAlign = align;
        return this;
    }

    public ButtonActor build() {
        ButtonActor a = new ButtonActor();

        a.setBg(bg);
        a.setBgd(bgd);
        if (this.lbl != null) {
            // The colour is set on the label as an actor colour rather than through its style, and
            // only when fontColor was given.
            if (fontColor != null)
                lbl.setColor(fontColor);

            a.setLabel(lbl, this.lblPadX, this.lblPadY, lblAlign);
        }

        if (this.icon != null)
            a.setIcon(icon, icoPadX, icoPadY, this.icoAlign);

        internalBuild(a);
        return a;
    }
}
