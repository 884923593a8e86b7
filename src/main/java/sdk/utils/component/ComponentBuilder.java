/*
 * Grid container specialised to GiftCell elements, passing on column count and padding.
 */
package sdk.utils.component;

public class ComponentBuilder extends GiftGridContainer<GiftCell> {


    public ComponentBuilder(int nCol,float pad) {
        super(nCol,pad);
    }
}
