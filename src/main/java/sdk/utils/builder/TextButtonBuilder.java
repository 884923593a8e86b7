/*
 * Builds TextButtons from the shared builder instance, with a default font fetched through the
 * adapter on each newBuilder call. build copies the inherited drawables, offsets and font into a
 * fresh TextButtonStyle, along with the normal, over, down, checked and disabled font colours. It
 * then creates the button with the inherited text and runs the inherited setup.
 */
package sdk.utils.builder;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class TextButtonBuilder extends StyledBuilder<TextButton> {

    /**
     * Every newBuilder call returns this one instance and resets it, so a new chain should start
     * only after the previous build returns.
     */
    private static final TextButtonBuilder inst = new TextButtonBuilder();

    private TextButtonBuilder() {}

    public static TextButtonBuilder newBuilder(ResourceAdapter adapter) {
        TextButtonBuilder b = inst;
        b.adapter = adapter;
        b.commonReset();
        b.font = adapter.bmFont("font");
        return b;
    }

    public TextButton build() {
        TextButton.TextButtonStyle s = new TextButton.TextButtonStyle();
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

        s.font = font;
        s.checkedFontColor = checkedFontColor;
        s.checkedOverFontColor = checkedOverFontColor;
        s.disabledFontColor = disabledFontColor;
        s.downFontColor = downFontColor;
        s.fontColor = fontColor;
        s.overFontColor = overFontColor;

        TextButton a = new TextButton(text, s);
        internalBuild(a);
        return a;
    }

    protected void internalBuild(TextButton a) {
        super.internalBuild(a);
    }
}
