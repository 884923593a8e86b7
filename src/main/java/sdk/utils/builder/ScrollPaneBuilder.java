/*
 * Builds a ScrollPane through one shared builder: newBuilder stores the adapter and clears earlier
 * settings, table and disableScroll record the content and the locked axes, and build wraps, sizes
 * and finishes the pane.
 */
package sdk.utils.builder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/** Builds a ScrollPane around an actor, sized before it is placed. */
public class ScrollPaneBuilder extends ButtonBuilder<ScrollPane> {
    private static final ScrollPaneBuilder inst = new ScrollPaneBuilder();
    private Actor table;
    private boolean disableX, disableY;

    private ScrollPaneBuilder() {}

    public static ScrollPaneBuilder newBuilder(ResourceAdapter adapter) {
        // Every call returns the same single instance, so one chain must reach build() before the
        // next newBuilder starts, or that call wipes the unfinished chain's settings.
        ScrollPaneBuilder b = inst;
        b.adapter = adapter;
        b.commonReset();
        return b;
    }

    @Override
    protected void commonReset() {
        super.commonReset();
        table = null;
        disableX = disableY = false;
    }

    public ScrollPaneBuilder table(Actor table) {
        this.table = table;
        return this;
    }

    public ScrollPaneBuilder disableScroll(boolean x, boolean y) {
        disableX = x;
        disableY = y;
        return this;
    }

    @Override
    public ScrollPane build() {
        ScrollPane a = new ScrollPane(table);
        a.setScrollingDisabled(disableX, disableY);
        a.setSize(w, h);
        internalBuild(a);
        return a;
    }
}
