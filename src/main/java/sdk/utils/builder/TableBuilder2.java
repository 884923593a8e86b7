package sdk.utils.builder;

import sdk.utils.component.ComponentBuilder;

public class TableBuilder2 extends TableBuilder<ComponentBuilder> {
    private int colCount, pad;

    public TableBuilder2() {
        super();
        commonReset();
    }

    public TableBuilder2 col(int col) {
        this.colCount = col;
        return this;
    }

    public TableBuilder2 pad(int pad) {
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
