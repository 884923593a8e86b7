/*
 * Builds libGDX CheckBox widgets through one shared, reused builder instance. newBuilder resets
 * that instance and installs the defaults, chained setters change its fields, and build copies the
 * inherited drawables, offsets, font and colours into a new CheckBoxStyle before creating the
 * widget. Each build gets its own style object, so later changes to the builder do not alter check
 * boxes already built.
 */
package sdk.utils.builder;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

public class CheckBoxBuilder extends StyledBuilder<CheckBox> {
    protected boolean isChecked;

    /**
     * The only instance: every newBuilder call returns it and resets it, so one build must finish
     * before the next newBuilder starts.
     */
    private static final CheckBoxBuilder inst = new CheckBoxBuilder();

    private CheckBoxBuilder() {}

    public static CheckBoxBuilder newBuilder(ResourceAdapter adapter) {
        CheckBoxBuilder b = inst;
        b.adapter = adapter;
        b.commonReset();
        // The default font is looked up through the adapter on every newBuilder call, after the
        // reset.
        b.font = adapter.bmFont("arial_uni_50");
        b.isChecked = false;
        return b;
    }
    public CheckBoxBuilder isCheck(boolean check) {
        this.isChecked = check;
        return this;
    }

    @Override
    public CheckBox build() {

        CheckBox.CheckBoxStyle s = new CheckBox.CheckBoxStyle();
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
        s.checkboxOff = checkboxOff;
        s.checkboxOn = checkboxOn;
        s.checkboxOffDisabled = checkboxOffDisabled;
        s.checkboxOnDisabled = checkboxOnDisabled;
        s.checkboxOnOver = checkboxOnOver;
        s.checkboxOver = checkboxOver;

        CheckBox a = new CheckBox(text, s);
        internalBuild(a);
        return a;
    }

    protected void internalBuild(CheckBox a) {
        super.internalBuild(a);
        // Runs after the inherited setup, so the initial state always comes from isCheck and is
        // unchecked unless isCheck(true) was called.
        a.setChecked(isChecked);
    }
}
