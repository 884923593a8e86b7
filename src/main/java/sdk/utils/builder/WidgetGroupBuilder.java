/*
 * Empty builder base that ties culling builders to WidgetGroup actors.
 */
package sdk.utils.builder;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

abstract class WidgetGroupBuilder<T extends WidgetGroup> extends CullingBuilder<T> {
}
