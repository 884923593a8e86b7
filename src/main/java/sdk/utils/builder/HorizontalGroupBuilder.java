/*
 * Builds HorizontalGroup actors from one shared builder instance. newBuilder resets it, which also
 * puts the spacing back to zero, and build applies the spacing and the inherited alignment before
 * the common actor setup in internalBuild.
 */
package sdk.utils.builder;

import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;

public class HorizontalGroupBuilder extends ButtonBuilder<HorizontalGroup> {
    private int space;
    private static final HorizontalGroupBuilder inst = new HorizontalGroupBuilder();

    private HorizontalGroupBuilder() {}

    public static HorizontalGroupBuilder newBuilder(ResourceAdapter adapter) {
        HorizontalGroupBuilder b = inst;
        b.adapter = adapter;
        b.commonReset();
        return b;
    }

    protected void commonReset() {
        super.commonReset();
        // Without this, a spacing set for an earlier group would carry into the next one, because
        // the instance is reused.
        space = 0;
    }

    public HorizontalGroupBuilder space(int v) {
        space = v;
        return this;
    }

    @Override
    public HorizontalGroup build() {
        HorizontalGroup a = new HorizontalGroup();

        a.space(space).align(align);

        internalBuild(a);
        return a;
    }

    @Override
    protected void internalBuild(HorizontalGroup a) {
        super.internalBuild(a);
    }
}
