/*
 * ComponentGroup with no extra behaviour, sized at construction.
 */
package sdk.extend;

import sdk.utils.component.ComponentGroup;

public class SimplePanel extends ComponentGroup {

    public SimplePanel(float width, float height) {
        super(width, height);
    }
}
