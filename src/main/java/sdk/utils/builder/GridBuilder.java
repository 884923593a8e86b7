/*
 * Collects a column count and padding and passes both to a new ComponentBuilder on build. Unlike
 * the other builders, it is created per use rather than shared.
 */
package sdk.utils.builder;

import sdk.utils.component.ComponentBuilder;

public class GridBuilder extends TableBuilder<ComponentBuilder> {
    private int colCount, pad;

    public GridBuilder() {
        super();
        commonReset();
    }

    public GridBuilder col(int col) {
        this.colCount = col;
        return this;
    }

    public GridBuilder pad(int pad) {
        this.pad = pad;
        return this;
    }

    @Override
    public ComponentBuilder build() {
        ComponentBuilder a = new ComponentBuilder(this.colCount, this.pad);
        internalBuild(a);
        return a;
    }
}
