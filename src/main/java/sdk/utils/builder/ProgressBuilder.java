/*
 * Builds SlicedProgressBar actors from a frame region, a progress region, an offset and a starting
 * percent. The region paths are stored as strings and resolved through the adapter only in build.
 * internalBuild runs the inherited setup before it sets the percent.
 */
package sdk.utils.builder;

import sdk.utils.component.g.SlicedProgressBar;

public class ProgressBuilder extends CullingBuilder<SlicedProgressBar> {
    private String frame;
    private String progress;
    private float offSetX, offSetY,percent;
    private static final ProgressBuilder inst = new ProgressBuilder();

    private ProgressBuilder() {}

    public static ProgressBuilder newBuilder(ResourceAdapter adapter) {
        ProgressBuilder b = inst;
        b.commonReset();
        b.adapter = adapter;
        return b;
    }

    protected void commonReset ()
    {
        super.commonReset();
        frame = "";
        progress = "";
        offSetX = 0;
        offSetY = 0;
        percent = 0;
    }

    public ProgressBuilder frame(String f) {
        this.frame =  f;
        return this;
    }


    public ProgressBuilder offset(float x, float y) {
        this.offSetX = x;
        this.offSetY = y;
        return this;
    }

    public ProgressBuilder percent(float v) {
        this.percent =  v;
        return this;
    }

    public ProgressBuilder progress(String p) {
        this.progress =  p;
        return this;
    }

    @Override
    public SlicedProgressBar build() {
        // Both regions are looked up here, so a path changed after build has no effect on bars
        // already created.
        SlicedProgressBar a = new SlicedProgressBar(adapter.getTG(frame), adapter.getTG(progress),  offSetX, offSetY);

        internalBuild(a);
        return a;
    }

    @Override
    protected void internalBuild(SlicedProgressBar a) {
        super.internalBuild(a);
        // Set last, after the inherited setup. It is 0 when percent is never called.
        a.setPercent(this.percent, true);
    }
}
