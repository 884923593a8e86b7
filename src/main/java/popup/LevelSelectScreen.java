/*
 * Full-screen level map: a four-column scrolling grid of level cells, a total-star counter, and
 * play and home buttons. The "roll" event adds cells in batches of up to 30. levelOffset remembers
 * how many exist so each batch continues from there, and it stops at Level.maxLevel. Each cell's
 * frames, number and stars are set from session.level when built. "unlock", "set_star" and
 * "change_star" later update single cells, found by level number in the grid. Tapping a cell or
 * play switches to the "play" screen through a ScreenContext.
 */
package popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;

import model.Session;
import game.model.Level;

import sdk.extend.GameUIStage;
import sdk.extend.ScreenContext;
import sdk.utils.PopupScreen;
import sdk.utils.component.ComponentBase;
import sdk.utils.component.ComponentBuilder;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.GiftCell;
import sdk.utils.component.g.ButtonActor;

public class LevelSelectScreen extends PopupBase{
    ScrollPane mapScroll;
    ComponentBuilder grid;

    ButtonActor playBtn;
    ButtonActor homeBtn;

    private GiftCell buildLevelCell(int level){
        // Cell child keys: 1 normal frame, 2 lock frame, 3 number, 4 current frame, 5 to 7 stars
        // (i+4+1 for i 0 to 2). For locked levels above curLevel nothing below runs, so the lock
        // frame stays visible and the number and stars stay hidden.
        GiftCell cell = uiFactory.dtoGroup(125, 178);
        cell.id = level;
        cell.setTransform(false);

        Image nFrame = uiFactory.img().region( "lv_frame" )
                .group(cell, 0, 0, Align.center | Align.top)
                .idx(1)
                .build();

        Image cFrame = uiFactory.img()
                .region( "lv_frame_cur" )
                .group(cell, 0, 0, Align.center | Align.top)
                .idx(4)
                .build();

        Image lFrame = uiFactory.img().region("lv_frame_lock")
                .group(cell, 0, 0, Align.center | Align.top)
                .idx(2)
                .build();

        Label txLabel = uiFactory.lbl().font("arial_uni_50").locale(false)
                .text(level+"").visible(false)
                .group(cell, 0, 25, Align.center)
                .idx(3)
                .build();

        int[] starX = new int[] {12, 47, 82};
        for( int i=0; i<3; i++){
            uiFactory.img().region("lv_star").group(cell, starX[i], 0, Align.bottomLeft)
                    .visible(false)
                    .idx(i+4+1)
                    .build();
        }

        int curLv = session.level.curLevel;
        // For unlocked levels, the current one gets the current frame and colour "CE8055"; earlier
        // ones get the normal frame and "EFFAFF". getStar then reveals that many stars, so 2 shows
        // keys 5 and 6.
        if(level <= curLv){
            boolean current = level == curLv;

            nFrame.setVisible(!current);
            cFrame.setVisible(current);
            txLabel.getStyle().fontColor = Color.valueOf(current ? "CE8055" : "EFFAFF");
            lFrame.setVisible(false);

            txLabel.setVisible(true);

            int loop = session.level.getStar(level);
            for( int i=0; i<loop; i++)
                cell.query(i+4+1).setVisible(true);
        }

        // Every cell gets a click. level_select ignores taps on levels above curLevel.
        cell.addClick(this, "level_select", level, null);
        return cell;
    }

    /**
     * Shows stars 1 to star and hides the rest, using keys i+4 for i 1 to 3 (the same 5 to 7 as
     * buildLevelCell). Star 2 shows 5 and 6 and hides 7. The level's cell must already have been
     * added by "roll".
     */
    private void setStarIcon(int levelId, int star){
        ComponentGroup g = (ComponentGroup) grid.query(levelId);
        for( int i=1; i<=3; i++)
            g.query(i+4).setVisible(i <= star);
    }

    /**
     * Count of cells added so far; the next "roll" starts at levelOffset + 1.
     */
    int levelOffset = 0;

    @Override
    public String handleEvent(Actor source, String action, int param, Object obj){
        // A level above curLevel is ignored, but the event still returns "ok".
        if(action.equals("level_select")){
            if(param <= session.level.curLevel){
                ScreenContext context = ScreenContext.inst(
                        "level", "level_select", param,
                        0, false);
                uiStage.curScreen.changeScreen(context, "play");
            }
            return "ok";
        }
        // Starts the current level, with true as the last context argument; level_select passes
        // false.
        if(action.equals("play")){
            uiFactory.playSound("click");
            ScreenContext next = ScreenContext.inst(
                    "play", "",
                    session.level.curLevel,
                    0, true);
            uiStage.curScreen.changeScreen(next, "play");
            return "ok";
        }
        // obj must be an Integer star count; the cast unboxes it.
        if(action.equals("set_star")){
            setStarIcon(param, (int) obj);
        }
        if(action.equals("back")){
            uiFactory.playSound("click");
            // Returns to the "welcome" screen, with null as the last context argument.
            ScreenContext back = ScreenContext.inst("level","", 0, 0, null);
            uiStage.curScreen.changeScreen(back, "welcome");
            return "ok";
        }
        if(action.equals("roll")){
            // levelOffset rises with each added cell, so the cell level start + i always equals
            // it. Example: with levelOffset 0, the first call builds levels 1 to 30 and returns
            // "ok". If maxLevel were 45, the second call would build 31 to 45 and return "done"
            // once levelOffset hits 45.
            int start = this.levelOffset;
            for( int i=1; i<=15*2; i++){
                grid.addGrid(buildLevelCell(start + i));
                levelOffset++;
                if(levelOffset == Level.maxLevel){
                    return "done";
                }
            }
            return "ok";
        }
        if(action.equals("unlock")){
            // in ra theo level moi
            ComponentGroup g = (ComponentGroup) grid.query(param);
            if(g == null) return "invalid_level";
            g.query(1).setVisible(false);
            g.query(4).setVisible(true);
            g.query(2).setVisible(false);
            g.query(3).setVisible(true);

            Label lb = (Label) g.query(3);
            lb.getStyle().fontColor = Color.valueOf("CE8055");
            System.out.println("unlock cur level:  " + session.level.curLevel + ", next lv:" + param);
            // in ra level cu
            g = (ComponentGroup) grid.query(session.level.curLevel);
            if( g != null && param != session.level.curLevel ) {
                lb = (Label) g.query(3);
                lb.getStyle().fontColor = Color.valueOf("EFFAFF");
                g.query(1).setVisible(true);
                g.query(4).setVisible(false);
            }
            return "ok";
        }
        if(action.equals("change_star")){
            // Only adds stars. When the new count is not above the stored one, it returns at once.
            // Stored 2 and new 3 shows keys 5 to 7. The stored count comes from session.level, so
            // it must still hold the old value when the event arrives.
            int old = session.level.getStar(param);
            int news = (int) obj;
            if(news <= old) return "ok";
            ComponentGroup g = (ComponentGroup) grid.query(param);
            if(g == null) return "invalid_level";
            for( int i=1; i<=news; i++){
                g.query(i+4).setVisible(true);
            }
            return "ok";
        }
        if( action.equals("locale_change") ) {
            // Only the two button labels are translated; the cell numbers and the star counter
            // were built with locale(false).
            bundle = uiFactory.getI18NBundle( session.setting.getI18nKey() );
            playBtn.setText( bundle.get("play") );
            homeBtn.setText( bundle.get("home") );
        }
        return "";
    }

    public LevelSelectScreen(GameUIStage uiStage, PopupScreen uiFactory, Session session) {
        super(uiStage, uiFactory, session);
    }

    @Override
    public void init(ComponentGroup group) {
        // Fills the whole stage. The grid has 4 columns with padding 20, inside a scroll pane 640
        // wide and 460 shorter than the stage.
        super.init(group);
        group.setSize( uiStage.getWidth(), uiStage.getHeight());
        group.setTransform(false);

        homeBtn = uiFactory.btn().bg("com_btn_home")
            .lbl(bundle.get("home"), "arial_uni_50", 1).lblPos(0, 0, Align.center)
            .click(this, "back", 0, null)
            .group(group, 30, 16, Align.topLeft)
            .build();

        uiFactory.img().region("lv_star_frame")
                .group(group, 0, 43, Align.center | Align.top)
                .build();

        grid = uiFactory.dtoGrid().col(4).pad(20).build();

        ComponentBase gridGroup = uiFactory.alignGroup(640, uiStage.getHeight() - 460);
        mapScroll = uiFactory.sp().table(grid)
                .disableScroll(true, false)
                .group(gridGroup, 0, 0, Align.center)
                .size(gridGroup.getWidth(), gridGroup.getHeight())
                .build();

        // Total stars earned out of three per level. The text is set once at build time and
        // registered under key 2.
        uiFactory.lbl().font("arial_uni_50").fontScale(0.8f).locale(false).text( session.level.getAccStars() +
                "/" + (Level.maxLevel * 3) )
            .group(group, 20, 60, Align.center | Align.top)
            .idx(2)
            .build();

        // Sends "play" and is drawn at 0.8 scale around its centre.
        playBtn = uiFactory.btn().bg("start_play")
                .lbl(bundle.get("play"), "arial_uni_50", 1.3f).lblPos(0, 0, Align.center)
                .click( this, "play", 0, 0)
                .origin(Align.center).scale(.8f, .8f)
                .group(view, 0, 100, Align.center | Align.bottom)
                .build();

        // The grid is registered under key 1 and stays empty until "roll" adds cells.
        group.addActor(gridGroup, 0, 70, Align.center);
        group.index(1, grid);
    }
}
