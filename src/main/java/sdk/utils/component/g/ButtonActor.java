/*
 * A button group made of a background image, an optional pressed image, an icon and a label. While
 * the button is pressed, a listener shows the pressed image's drawable on the background and
 * disables touch, then restores both on release. setBg should come first: it sizes the button, and
 * setIcon does nothing until a background exists.
 */
package sdk.utils.component.g;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import sdk.utils.component.ComponentBase;

public class ButtonActor extends ComponentBase {

    protected Image bg, bgd, icon;
    protected Drawable upDrawable;
    protected Label text;

    public ButtonActor() {
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The swap happens only when a pressed image was given; upDrawable keeps the
                // normal drawable so touchUp can put it back.
                if (bgd != null) {
                    upDrawable = bg.getDrawable();
                    bg.setDrawable(bgd.getDrawable());
                    setTouchable(Touchable.disabled);
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A null upDrawable means no swap took place on touch down, so release leaves the
                // background and touch state alone.
                if (upDrawable != null) {
                    bg.setDrawable(upDrawable);
                    upDrawable = null;
                    setTouchable(Touchable.enabled);
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    public void setBg(Image image) {
        if (image == null)
            return;
        // Replaces any earlier background, and the button takes the new image's width and height.
        removeActor(bg);
        bg = image;
        addActor(image);
        setSize(bg.getWidth(), bg.getHeight());
    }

    public void setBgd(Image image) {
        if (image == null)
            return;
        bgd = image;
    }

    public void setIcon(Image image, float padX, float padY, int alignment) {
        if (bg == null)
            return;
        removeActor(icon);
        icon = image;
        addActor(icon);
        align(padX, padY, alignment, icon);
    }

    public void setLabel(Label label, float padX, float padY, int alignment) {
        removeActor(text);
        text = label;
        addActor(text);
        align(padX, padY, alignment, text);
    }

    public void setText(String text) {
        // Requires setLabel first, because text is null until then.
        this.text.setText(text);
    }
}
