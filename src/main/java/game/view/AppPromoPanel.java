/*
 * Builds a grid of promotional app cells from the JSON returned by GameConfig.getPromoAppsJson().
 * Each JSON entry becomes an AppInfo, and the whole list goes to AppRegistry.inst().init together
 * with a listener. The grid is attached at once, but cells are only added when the listener's
 * finish callback delivers its list. Each cell layers two panel images, a localized "download"
 * label and the app icon, and a click opens the app's Android store URI. The labels are collected
 * so setDownloadText can retitle every cell at once.
 */
package game.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Iterator;

import sdk.extend.AnalyticsHub;
import sdk.utils.AppRegistry;
import sdk.utils.AppRegistry.AppInfo;
import sdk.utils.AppRegistry.AppRegistryListener;
import sdk.utils.component.ComponentBase;
import sdk.utils.component.ComponentBuilder;
import sdk.utils.component.GiftCell;

import app.config.GameConfig;

public class AppPromoPanel extends ComponentBase {
    /**
     * Grows by one label for each cell createItemCell builds; setDownloadText walks this list.
     */
    final ArrayList<Label> downloadLabels = new ArrayList<>();

    public AppPromoPanel(boolean onLeft) {
        // onLeft selects grid column 0, otherwise column 2.
        ComponentBuilder grid = AnalyticsHub.asset().dtoGrid().col(onLeft ? 0 : 2).pad(25).origin(Align.center).build();
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        JsonReader reader = new JsonReader();
        // Every entry must carry all six keys read below, because JsonValue.get returns null for a
        // missing child and the as* call on it would then throw.
        JsonValue appsRoot = reader.parse(GameConfig.getPromoAppsJson());
        Iterator<JsonValue> it = appsRoot.iterator();
        while (it.hasNext()) {
            JsonValue app = it.next();
            apps.add(
                    AppInfo.newInst(
                            app.get("id").asInt(),
                            app.get("url").asString(),
                            app.get("display_name").asString(),
                            app.get("android_store_uri").asString(),
                            app.get("ios_store_uri").asString(),
                            app.get("fi_store_uri").asString()
                    )
            );
        }
        // Cells appear only once finish runs, so the grid can be empty when the constructor
        // returns; on error the stack trace is printed and no cells are added.
        AppRegistry.inst().init(new AppRegistryListener() {
            @Override
            public void error(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void finish(ArrayList<AppInfo> appInfos) {
                // Cell ids are positions in the list passed to finish (0, 1, 2, ...), not the "id"
                // values parsed from the JSON.
                int id = 0;
                for (AppInfo app : appInfos) {
                    grid.addGrid(createItemCell(id, app));
                    id++;
                }
            }
        }, apps);
        setOrigin(Align.center);
        addActor(grid, 12, 42, Align.bottomLeft);
    }

    /**
     * Returns a 248x280 cell whose children are ordered by their idx values; the icon is inserted
     * at child index 0 so it is drawn beneath the panel images and label.
     */
    public GiftCell createItemCell(int i, AppInfo appInfo) {
        GiftCell cell = AnalyticsHub.asset().dtoGroup(248, 280);
        cell.id = i;
        AnalyticsHub.asset().img().region("mg_pn_2")
                .group(cell, 0, -34, Align.center | Align.bottom)
                .idx(2)
                .build();
        Image panel = AnalyticsHub.asset().img().region("mg_pn_1")
                .group(cell, 0, 0, Align.center | Align.top)
                .idx(1)
                .build();
        downloadLabels.add(AnalyticsHub.asset().lbl().font("arial_uni_50")
                .fontScale(0.6f)
                .locale(true)
                .text(AnalyticsHub.asset().getI18NBundle(AnalyticsHub.session().setting.getI18nKey()).get("download"))
                .group(cell, 0, -20, Align.center | Align.bottom)
                .idx(3)
                .build());

        Image icon = new Image(appInfo.getItemTexture());
        // The icon is scaled to 93% of the panel's size and centred on the panel's centre, so a
        // panel rim stays visible around it.
        icon.setSize(panel.getWidth() * 0.93f, panel.getHeight() * 0.93f);
        icon.setOrigin(Align.center);
        icon.setPosition(panel.getX(Align.center), panel.getY(Align.center), Align.center);
        cell.addActorAt(0, icon);
        cell.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Only the Android store URI is read here; the iOS and other store URIs parsed in
                // the constructor are not used by this class.
                Gdx.net.openURI(appInfo.getAndroidStoreURI());
            }
        });
        return cell;
    }

    public void setDownloadText(String text) {
        for (Label label : downloadLabels) label.setText(text);
    }
}
