/*
 * Builder base for Table actors; it re-exposes culling publicly and leaves build abstract.
 */
package sdk.utils.builder;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public abstract class TableBuilder<T extends Table> extends WidgetGroupBuilder<T> {

    @Override
    public CullingBuilder<T> culling(Rectangle rectangle) {
        return super.culling(rectangle);
    }

    @Override
    public abstract T build();

}
