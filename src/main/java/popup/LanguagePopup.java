/*
 * Lets the player pick the game language from a grid of language buttons. Each button's click
 * sends its language code as the action and its LangDto id as param. handleEvent then highlights
 * that button, stores the id in the session settings and loads the matching bundle.
 * refreshLocaleTexts then pushes "locale_change" to a fixed list of stage components. At build
 * time, the button for the stored locale id is highlighted.
 */
package popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.screens.PlayScreen;

import model.Session;
import model.dto.LangDto;

import sdk.extend.GameUIStage;
import sdk.utils.PopupScreen;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.g.ButtonActor;

public class LanguagePopup extends PopupBase{
    Label tt;
    ButtonActor closeBtn;

    /**
     * Greys the five buttons registered under 1 to 5, then turns the one registered under idx
     * white.
     */
    private void highlightLocale(int idx){
        for( int i=0; i<5; i++){
            view.query(i+1).setColor(Color.GRAY);
        }
        view.query(idx).setColor(Color.WHITE);
    }

    /**
     * Updates this popup's own texts first, then forwards "locale_change". Components 4 to 8, 12
     * and 13 are only notified when the play screen exists and its built flag is set.
     */
    private void refreshLocaleTexts(){
        tt.setText(bundle.get("language"));
        closeBtn.setText(bundle.get("close"));
        uiStage.query(1).handleEvent(null, "locale_change", 0, null);
        uiStage.query(2).handleEvent(null, "locale_change", 0, null);
        uiStage.query(11).handleEvent(null, "locale_change", 0, null);
        uiStage.query(14).handleEvent(null, "locale_change", 0, null);
        uiStage.query(15).handleEvent(null, "locale_change", 0, null);
        uiStage.query(16).handleEvent(null, "locale_change", 0, null);
        uiStage.query(17).handleEvent(null, "locale_change", 0, null);
        uiStage.query(18).handleEvent(null, "locale_change", 0, null);
        uiStage.query(19).handleEvent(null, "locale_change", 0, null);
        PlayScreen play = (PlayScreen) uiStage.getScreen("play");
        if(play != null && play.built){
            uiStage.query(4).handleEvent(null, "locale_change", 0, null);
            uiStage.query(5).handleEvent(null, "locale_change", 0, null);
            uiStage.query(6).handleEvent(null, "locale_change", 0, null);
            uiStage.query(7).handleEvent(null, "locale_change", 0, null);
            uiStage.query(8).handleEvent(null, "locale_change", 0, null);
            uiStage.query(12).handleEvent(null, "locale_change", 0, null);
            uiStage.query(13).handleEvent(null, "locale_change", 0, null);
        }
    }

    @Override
    public String handleEvent(Actor source, String action, int param, Object obj){
        // The popup grows from 1.5x to 1x while fading in, both over 0.1 seconds.
        if( action.equals("show")){
            uiStage.addPopUp(view, 0, 0, Align.center);
            view.setScale(1.5f);
            view.addAction(Actions.fadeIn(.1f));
            view.addAction(Actions.scaleTo(1, 1, .1f, Interpolation.linear));
        }

        // Closes the popup at once and sends "logo_eff" to stage component 1.
        if ( action.equals("quit") ) {
            uiFactory.playSound("close");
            uiStage.clearPopupNoDelay();
            uiStage.query(1).handleEvent(null, "logo_eff", 0, null);
        }

        // Nine codes are accepted, and param is the clicked button's LangDto id. The bundle key is
        // read from the setting after setLocaleId, so the newly chosen language is the one loaded.
        if( action.equals("en") || action.equals("vi") || action.equals("in") ||
                action.equals("ko") || action.equals("ja") || action.equals("pt") ||
                action.equals("ru") || action.equals("th") || action.equals("es")){
            highlightLocale(param);
            session.setting.setLocaleId(param);
            bundle = uiFactory.getI18NBundle( session.setting.getI18nKey() );
            refreshLocaleTexts();
        }

        return "";
    }

    public LanguagePopup(GameUIStage uiStage, PopupScreen uiFactory, Session session){
        super(uiStage, uiFactory, session);
    }

    @Override
    public void init(ComponentGroup group){
        // A 620 x 673 group with a centred origin, so the show animation scales from the middle. A
        // translucent white layer sized to the stage sits behind it.
        super.init(group);
        group.setSize(620, 673);
        group.setOrigin(Align.center);

        uiFactory.img().solid("FFFFFF", .8f).size(uiStage.getWidth(), uiStage.getHeight())
            .group(group, 0, 0, Align.center)
            .build();

        uiFactory.img().nPatch(  "com_nine", 40, 40, 40, 40)
                .size(view.getWidth(), view.getHeight()).origin(Align.center)
                .group(group, 0, 0, Align.center)
                .build();

        uiFactory.img().region(  "com_title")
                .group(group, 0, view.getHeight() / 2f, Align.center)
                .build();

        closeBtn = uiFactory.btn().bg("com_close")
                .lbl(bundle.get("close"), "arial_uni_50", 1).lblPos(0, 0, Align.center)
                .group(group, -36, -36, Align.topRight)
                .click(this, "quit", 0, null)
                .build();

        // Two columns at x 67 or 330, with rows stepping down by 169 from y 560; the loop uses
        // only the first five pairs. Example for i 0: the button sits at (67, 460) from the
        // bottom-left. Its centre-aligned code label gets offset (-193, 156.5), because half the
        // group size is subtracted.
        int[] x = new int[] {67, 330, 67, 330, 67, 330, 67 };
        int[] y = new int[] {560, 560, 391, 391, 222, 222,  53};
        for( int i=0; i<5; i++) {
            int j = i+1;
            // Reads LangDto.langs by keys 1 to 5. Each button is registered under j, which is the
            // key highlightLocale later queries.
            LangDto dto = LangDto.langs.get(j);
            uiFactory.img().region( dto.resKey)
                    .group( group, x[i], y[i]-100, Align.bottomLeft)
                    .click( this, dto.code, dto.id, null )
                    .idx( j )
                    .build();
            uiFactory.lbl().font("arial_uni_50").locale(false).text(dto.code.toUpperCase()).touchable(false)
                    .group( group, x[i] + 50 - group.getWidth() / 2, y[i] - 67 - group.getHeight() / 2, Align.center)
                    .build();
        }

        tt = uiFactory.lbl().font("arial_uni_50")
            .text(bundle.get("language"))
            .group(group, 0, group.getHeight()/2f+5, Align.center)
            .build();


        // The stored localeId is used directly as the button key to highlight.
        highlightLocale(session.setting.localeId);
    }
}
