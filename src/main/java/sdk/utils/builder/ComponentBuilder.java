/*
 * Builder base for ComponentBase actors; it exposes culling publicly and leaves build to
 * subclasses.
 */
package sdk.utils.builder;

import com.badlogic.gdx.math.Rectangle;

import sdk.utils.component.ComponentBase;

public abstract class ComponentBuilder<T extends ComponentBase> extends CullingBuilder<T> {

    @Override
    public CullingBuilder<T> culling(Rectangle rectangle) {
        return super.culling(rectangle);
    }

    @Override
    public abstract T build();

}
