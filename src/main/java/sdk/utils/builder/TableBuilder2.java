package sdk.utils.builder;

import sdk.utils.component.GridTable;

public class TableBuilder2 extends TableBuilder<GridTable> {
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
    public GridTable build() {
        GridTable a = new GridTable(this.colCount, this.pad);
        internalBuild(a);
        return a;
    }
}
