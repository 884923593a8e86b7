/*
 * Builds libGDX Labels from a shared builder instance, with a default font key, colour, scale and
 * left alignment, and with locale mode on. With locale off, the Label is plain. With locale on, it
 * is an anonymous Label subclass that keeps its own copy of the adapter and font key and fetches
 * the font again on every setText. Text set later therefore uses whatever font the adapter returns
 * for that key at that moment.
 */
package sdk.utils.builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import sdk.utils.protocols.SettingAdapter;

public class LabelBuilder extends ButtonBuilder<Label> {
    private static final LabelBuilder inst = new LabelBuilder();

    int textAlign;
    String text;
    Color fontColor;
    String fontKey;
    float fontScale;
    boolean wrap;
    SettingAdapter sAdapter;
    boolean locale;

    public static LabelBuilder newBuilder(ResourceAdapter adapter, SettingAdapter sAdapter) {
        LabelBuilder b = inst;
        // The reset must come before the adapters are assigned, because commonReset clears
        // sAdapter. The reverse order would lose it.
        b.commonReset();
        b.adapter = adapter;
        b.sAdapter = sAdapter;

        return b;
    }

    protected void commonReset() {
        super.commonReset();
        wrap = false;
        textAlign = Align.left;
        text = "";
        fontColor = Color.valueOf("effaff");
        fontScale = 1;
        fontKey = "arial_uni_50";
        sAdapter = null;
        // Locale mode is the default, so callers must call locale(false) to get a plain Label.
        locale = true;
    }

    public LabelBuilder font(String key) {
        this.fontKey = key;
        return this;
    }

    public LabelBuilder fontColor(String color) {
        this.fontColor = Color.valueOf(color);
        return this;
    }

    public LabelBuilder fontScale(float scale) {
        this.fontScale = scale;
        return this;
    }
    public LabelBuilder locale(boolean b) {
        this.locale = b;
        return this;
    }
    public LabelBuilder text(String text) {
        this.text = text;
        return this;
    }

    public LabelBuilder textAlign(int align) {
        this.textAlign = align;
        return this;
    }

    public LabelBuilder textWrap(boolean wrap) {
        this.wrap = wrap;
        return this;
    }
    public Label build() {

        Label.LabelStyle s = new Label.LabelStyle();
        Label a;
        if (!locale) {
            s.font = adapter.bmFont(fontKey);
            s.fontColor = this.fontColor;
            a = new Label(this.text, s);

        } else {
            s.font = adapter.bmFont(fontKey);
            s.fontColor = this.fontColor;

            if (s.font == null)
                s.font = adapter.bmFont(fontKey);
            a = new Label(text, s) {

                // Copied into final fields so the label keeps its font lookup after the shared
                // builder is reset for another build.
                final ResourceAdapter adpt = LabelBuilder.this.adapter;
                final String key = LabelBuilder.this.fontKey;

                // Re-resolves the font on every text change, keeping the current font color
                @Override
                public void setText(CharSequence text) {
                    LabelStyle s = new LabelStyle();
                    s.font = adpt.bmFont(key);
                    // Takes the colour from the current style, so a colour changed after build
                    // survives the font refresh.
                    s.fontColor = this.getStyle().fontColor;
                    if (s.font == null)
                        s.font = adpt.bmFont(key);

                    // If the adapter returns no font, the previous style stays in place and only
                    // the text changes.
                    if (s.font != null) {
                        super.setStyle(s);
                    }
                    super.setText(text);
                }

                float posX, posY;
                int posAlign;

                @Override
                public void setPosition(float x, float y, int alignment) {

                    // The last position and alignment passed in are kept in posX, posY and
                    // posAlign.
                    posX = x;
                    posY = y;
                    posAlign = alignment;
                    super.setPosition(x, y, alignment);
                }

                @Override
                public void setFontScale(float fontScale) {

                    super.setFontScale(fontScale);
                }

            };

        }

        a.setFontScale(fontScale);
        internalBuild(a);
        return a;
    }

    protected void internalBuild(Label a) {
        a.setAlignment(textAlign);
        a.setWrap(wrap);
        // In locale mode this call goes through the overridden setText, so the font is fetched
        // from the adapter once more here.
        a.setText(text);
        super.internalBuild(a);
    }
}
