/*
 * Adds a culling rectangle to the button builder for Group actors. The rectangle starts at zero
 * size, and commonReset zeroes it in place after the common defaults.
 */
package sdk.utils.builder;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;

abstract class CullingBuilder<T extends Group> extends ButtonBuilder<T> {

    Rectangle culling;

    public CullingBuilder() {
        culling = new Rectangle(0, 0, 0, 0);
    }

    @Override
    protected void commonReset() {
        super.commonReset();
        culling.setPosition(0, 0);
        culling.setSize(0, 0);
    }

    public CullingBuilder<T> culling(Rectangle rectangle) {
        this.culling = rectangle;
        return this;
    }
}
