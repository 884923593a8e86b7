/*
 * Holds the drawables, offsets, font, colours and text that subclass builders copy into a scene2d
 * button or checkbox style, and clears them between builds. Its setters resolve region names and
 * colour strings at call time and return the builder for chaining.
 */
package sdk.utils.builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** A builder of scene2d buttons: the style fields they copy into their style. */
public abstract class StyledBuilder<T extends Actor> extends ButtonBuilder<T> {
    Drawable checked, checkedFocused, checkedOver, disabled, down, focused, over, up;
    float checkedOffsetX, checkedOffsetY, pressedOffsetX, pressedOffsetY, unpressedOffsetX, unpressedOffsetY;
    BitmapFont font;
    Color checkedFontColor, checkedOverFontColor, disabledFontColor, downFontColor, fontColor, overFontColor;
    Drawable checkboxOff, checkboxOn, checkboxOffDisabled, checkboxOnDisabled, checkboxOnOver, checkboxOver;
    String text;

    @Override
    protected void commonReset() {
        super.commonReset();
        // Every style field is cleared so a reused builder carries no drawable, offset or colour
        // from the previous button into the next; offsets return to 0 and text becomes empty
        // rather than null.
        checked = checkedFocused = checkedOver = disabled = down = focused = over = up = null;
        checkedOffsetX = checkedOffsetY = pressedOffsetX = pressedOffsetY = unpressedOffsetX = unpressedOffsetY = 0;
        font = null;
        checkedFontColor = checkedOverFontColor = disabledFontColor = downFontColor = fontColor = overFontColor = null;
        checkboxOff = checkboxOn = checkboxOffDisabled = checkboxOnDisabled = checkboxOnOver = checkboxOver = null;
        text = "";
    }

    public StyledBuilder<T> dCheckboxOn(String region) {
        // The region is resolved now through the adapter, so the atlas must already be loaded when
        // the builder is configured.
        this.checkboxOn = adapter.tgDrawable(region);
        return this;
    }

    public StyledBuilder<T> dCheckboxOff(String region) {
        this.checkboxOff = adapter.tgDrawable(region);
        return this;
    }

    public StyledBuilder<T> text(String text) {
        this.text = text;
        return this;
    }

    public StyledBuilder<T> fontColor(String color) {
        // Color.valueOf parses hex such as "ff8800" or "ff8800cc", with or without a leading '#';
        // six digits give full alpha.
        this.fontColor = Color.valueOf(color);
        return this;
    }
}
