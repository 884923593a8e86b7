/*
 * Draws a background and a fill image whose visible width is a left-anchored slice of the fill
 * region, so the bar appears to grow. setPercent takes 0 to 100 and scales it to 0 to 1.
 * sliceProgress then sets both the region width and the image width, either at once or through a
 * timed action.
 */
package sdk.utils.component.g;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * 进度条, 用TextureRegion动画宽度范围
 * 看起来像一直在变长
 */
public class SlicedProgressBar extends Group {

    private float sliceSpeed = .2f;
    private float percent = 0;
    private final Image progress;
    private final TextureRegion originTG, targetTG;

    public SlicedProgressBar(TextureRegion bg, TextureRegion fill, float padX, float padY) {
        setSize(bg.getRegionWidth(), bg.getRegionHeight());
        Image background = new Image(bg);
        progress = new Image(fill);
        originTG = fill;
        // A copy of the fill region is the one trimmed, so originTG keeps its full width as the
        // reference for every percent.
        targetTG = new TextureRegion(fill);
        targetTG.setRegionWidth(0);
        progress.setDrawable(new TextureRegionDrawable(targetTG));
        progress.setWidth(0);
        progress.setPosition(padX, padY);
        addActor(background);
        addActor(progress);
    }

    private void sliceProgress(float percent, boolean animate) {
        if  (percent > 1f) return;
        // Example: a 200-pixel fill and setPercent(37.5) give 0.375, so width is (int) 75.0, which
        // is 75; the cast drops fractions.
        int currentWidth, subWidth, width = (int) (originTG.getRegionWidth() * percent);

        currentWidth = targetTG.getRegionWidth();
        // The animation goes from the width at call time to the target over sliceSpeed seconds
        // with fastSlow easing; as an action, it advances only while the group is acted on.
        if  (animate) {
            subWidth = width - currentWidth;
            TemporalAction tempAction = new TemporalAction(sliceSpeed) {
                @Override
                protected void update(float percent) {
                    targetTG.setRegionWidth(currentWidth + (int) (subWidth * (percent)));
                    progress.setWidth(currentWidth + subWidth * (percent));
                }

                @Override
                protected void begin() {
                    setInterpolation(Interpolation.fastSlow);
                    super.begin();
                }
            };
            addAction(tempAction);
        } else {
            targetTG.setRegionWidth(width);
            progress.setWidth(width);
        }
    }

    public float getPercent() {
        return percent;
    }

    public void reset() {
        targetTG.setRegionWidth(0);
        progress.setWidth(0);
    }

    /**
     * @param percent [0-100]
     * @param animate whether to animate the change
     */
    public void setPercent(float percent, boolean animate) {
        // Negative input is ignored. Above 100 the value is stored, but sliceProgress leaves the
        // bar as it is.
        if  (percent < 0) return;
        this.percent = percent;
        sliceProgress(percent * .01f, animate);
    }

    public void setSliceSpeed(float sliceSpeed) {
        this.sliceSpeed = sliceSpeed;
    }
}
