/*
 * Adds nothing to ComponentGroup; GameUIStage uses it as its static UI layer.
 */
package sdk.extend;

import sdk.utils.component.ComponentGroup;

public class StaticUILayer extends ComponentGroup {
    public StaticUILayer(float width, float height) {
        super(width, height);
    }
}
