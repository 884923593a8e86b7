/*
 * Builds a plain Button from the shared builder instance. For each build it copies the inherited
 * background drawables and the pressed, unpressed and checked offsets into a fresh ButtonStyle.
 * ButtonStyle has no font or text fields, so only drawables and offsets are copied.
 */
package sdk.utils.builder;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class PlainButtonBuilder extends StyledBuilder<Button> {
    private static final PlainButtonBuilder inst = new PlainButtonBuilder();

    private PlainButtonBuilder() {}

    public static PlainButtonBuilder newBuilder(ResourceAdapter adapter) {
        PlainButtonBuilder b = inst;
        b.adapter = adapter;
        b.commonReset();
        b.font = adapter.bmFont("font");
        return b;
    }

    public Button build() {
        Button.ButtonStyle s = new Button.ButtonStyle();
        s.checked = checked;
        s.checkedFocused = checkedFocused;
        s.checkedOver = checkedOver;
        s.disabled = disabled;
        s.down = down;
        s.focused = focused;
        s.over = over;
        s.up = up;
        s.checkedOffsetX = checkedOffsetX;
        s.checkedOffsetY = checkedOffsetY;
        s.pressedOffsetX = pressedOffsetX;
        s.pressedOffsetY = pressedOffsetY;
        s.unpressedOffsetX = unpressedOffsetX;
        s.unpressedOffsetY = unpressedOffsetY;

        // Each button gets its own style, so later edits to the builder do not reach buttons
        // already built.
        Button a = new Button(s);

        internalBuild(a);

        return a;
    }

    protected void internalBuild(Button a) {
        super.internalBuild(a);
    }
}
