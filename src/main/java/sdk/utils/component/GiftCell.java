/*
 * Component group carrying an integer id that grid containers use as its key; without the id
 * argument it stays 0.
 */
package sdk.utils.component;

import sdk.utils.protocols.Identifier;

public class GiftCell extends ComponentGroup implements Identifier {
    public int id;

    public GiftCell(int id,float w, float h) {
        super(w, h);
        this.id = id;
    }

    public GiftCell(float w, float h) {
        super(w, h);
    }

    @Override
    public int id() {
        return id;
    }
}
