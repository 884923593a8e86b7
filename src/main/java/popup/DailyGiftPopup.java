/*
 * Shows one cell per entry of DailyGiftDto.gifts and lets the player claim the gift for the
 * current day. init builds the panel and grid once. A "show" event carrying a day number marks the
 * earlier days as claimed, makes that day's cell pulse and clickable if its gift is still
 * unclaimed, then animates the panel in over a screenshot backdrop. Clicking the cell fires
 * "receive_gift", which hands the gift's effect to EffectManager, refreshes the money display and
 * redraws the cell states.
 */
package popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import model.Session;
import model.dto.DailyGiftDto;
import model.effects.EffectManager;

import sdk.extend.GameUIStage;
import sdk.utils.PopupScreen;
import sdk.utils.component.ComponentBuilder;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.GiftCell;
import sdk.utils.component.g.ButtonActor;

import ui.UIServices;

public class DailyGiftPopup extends PopupBase {

    /**
     * Holds the gift cells; its children are queried by day number starting at 1, matching the
     * keys of DailyGiftDto.gifts.
     */
    ComponentBuilder giftGrid;
    /**
     * Points at each cell's day label while the grid is built, then init reassigns it to the
     * description label, which locale_change retexts.
     */
    Label descLabel;
    Label titleLabel;
    ButtonActor closeBtn;

    int selectedDay;

    public DailyGiftPopup(GameUIStage inst, PopupScreen ui, Session ses) {
        super(inst,ui, ses);
    }

    /**
     * Builds one 158x189 cell with children indexed 1 to 5: frame, reward image, hidden check
     * mark, day label and amount. tintCell and update_state_gift find children by these indexes,
     * so the order must stay.
     */
    private GiftCell createGiftCell(DailyGiftDto dto){
        GiftCell gift=uiFactory.dtoGroup(158f,189f);
        gift.id=dto.id;
        uiFactory.img().region("daily_gift_frm").group(gift,0,0,Align.bottomLeft).idx(1).build();
        uiFactory.img().region(dto.resKey).group(gift,0,0,Align.center).idx(2).build();
        uiFactory.img().region("daily_check").group(gift,0,0,Align.center).visible(false).idx(3).build();
        descLabel = uiFactory.lbl().font("arial_uni_50").fontColor("aa5918").fontScale(0.6f)
                .text(bundle.get("day") + " " + dto.id).group(gift,0,0,Align.center | Align.top).idx(4).build();
        // The amount shown is element 2 of the gift's effect list, formatted by
        // UIServices.currency.
        uiFactory.lbl().font("arial_uni_50").fontColor("aa5918").fontScale(0.6f).locale(false).text(UIServices.currency(dto.effect.get(2))).group(gift,0,7,Align.center | Align.bottom).idx(5).build();
        // Cells start at half brightness; update_state_gift raises the tint to 1 for days up to
        // the current one, so later days stay dim.
        tintCell(gift,0.5f);
        gift.setOrigin(Align.center);
        return gift;
    }

    /**
     * Sets the frame, reward image and both labels to grey val with full alpha; the check mark at
     * index 3 keeps its own colour.
     */
    private void tintCell(ComponentGroup gift,float val){
        gift.query(1).setColor(val,val,val,1);
        gift.query(2).setColor(val,val,val,1);
        gift.query(4).setColor(val,val,val,1);
        gift.query(5).setColor(val,val,val,1);
    }

    @Override
    public String handleEvent(Actor from, String event, int val, Object obj) {
        switch (event){
            case "show":
                uiStage.clearEffect();
                selectedDay=val;
                handleEvent(null,"update_state_gift",val,null);
                Image sc=uiStage.takeScreenShot(true,true);
                uiStage.addPopUp(sc,0,0, Align.center);
                uiStage.addPopUp(view,0,0, Align.center);

                view.setScale(0);
                view.addAction(Actions.fadeIn(0.3f));
                view.addAction(Actions.scaleTo(1,1,0.5f,Interpolation.elastic));
                break;

            case "quit":
                uiStage.clearPopupNoDelay();
                break;
            case "receive_gift":
                uiFactory.playSound("tileBuy");
                // val is the day number bound to the click in update_state_gift. Resetting scale
                // and clearing actions stops the pulse mid-cycle; clearing listeners stops the
                // same cell being claimed twice.
                Actor cell=giftGrid.query(val);
                cell.setScale(1,1);
                cell.clearActions();
                cell.clearListeners();

                DailyGiftDto dto=DailyGiftDto.gifts.get(val);
                session.dailyGift.receiveGift(val);
                EffectManager.handleEffect(session,dto.effect.toString());
                // Stage component 1 is told to refresh its money display once the reward effect
                // has run.
                uiStage.query(1).handleEvent(null,"update_money",0,null);
                view.handleEvent(null,"update_state_gift",val,null);
                break;

            case "update_state_gift":
                // Walks cells 1 to val, swapping each reward image for the check mark. The day-val
                // cell instead becomes clickable and pulses between scale 1 and 1.1 every 0.8 s
                // when the gift is unreceived. With val 3 and the gift unclaimed, days 1 and 2 are
                // checked, day 3 pulses and the rest stay dim.
                for (int i = 0; i <val ; i++) {
                    ComponentGroup ncell =(ComponentGroup)giftGrid.query(i+1);
                    // Old actions and listeners are removed first so repeated calls do not stack
                    // pulses or click handlers.
                    ncell.clearActions();
                    ncell.clearListeners();

                    if(!session.dailyGift.getIsReceiveGift()&&i+1==val){
                        view.addClick(ncell,this,"receive_gift",i+1,null);
                        tintCell(ncell,1);
                        ncell.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f,1.1f,0.4f,Interpolation.linear),Actions.scaleTo(1,1,0.4f,Interpolation.linear))));
                        break;
                    }
                    else {
                        ncell.query(2).setVisible(false);
                        ncell.query(3).setVisible(true);
                        tintCell(ncell,1);
                    }

                }
                break;
            case "locale_change":
                String lang=session.setting.getI18nKey();
                bundle=uiFactory.getI18NBundle(lang);
                titleLabel.setText(bundle.get("daily_gift"));
                descLabel.setText(bundle.get("daily_gift_desc"));
                closeBtn.setText(bundle.get("close"));
                for(int i=0;i<DailyGiftDto.gifts.size;i++){
                    ((Label)((ComponentGroup)giftGrid.query(i+1)).query(4)).setText(bundle.get("day")+" "+(i+1));
                }

        }
        return "";
    }

    @Override
    public void init(ComponentGroup view) {
        super.init(view);
        view.setSize(620,872);
        view.setOrigin(Align.center);
        uiFactory.img().solid("FFFFFF",0.8f).size(uiStage.getWidth(),uiStage.getHeight()).group(view,0,0,Align.center).build();

        uiFactory.img().nPatch("shop_pn",31,31,31,35).size(view.getWidth(),view.getHeight()).origin(Align.center).group(view,0,0,Align.center).build();
        uiFactory.img().nPatch("com_title",40,40,40,40).size(400,110).group(view,0,view.getHeight()/2,Align.center).build();
        closeBtn = uiFactory.btn().bg("com_close").lbl(bundle.get("close"), "arial_uni_50", 1).lblPos(0, 0, Align.center).group(view,-36,-36,Align.topRight).click(this,"quit",0,null).build();
        giftGrid=uiFactory.dtoGrid().col(3).pad(10).build();
        // Gifts are fetched by keys 1 through gifts.size and added in that order, so grid position
        // n holds day n.
        for(int i=0;i<DailyGiftDto.gifts.size;i++){
            GiftCell gift=createGiftCell(DailyGiftDto.gifts.get(i+1));
            giftGrid.addGrid(gift);
        }
        view.addActor(giftGrid,0,60,Align.center | Align.bottom);

        titleLabel = uiFactory.lbl().font("arial_uni_50").fontScale(0.9f).text(bundle.get("daily_gift"))
                .group(view,0,view.getHeight()/2+5,Align.center).build();

        descLabel=uiFactory.lbl().font("arial_uni_50").fontColor("aa5918").fontScale(0.7f)
                .text(bundle.get("daily_gift_desc"))
                .group(view,30,77,Align.topLeft).build();
        // A fixed 560 width starting 30 px in keeps the wrapped description 30 px from each side
        // of the 620-wide panel.
        descLabel.setWrap(true);
        descLabel.setWidth(560);
        descLabel.setAlignment(Align.center);


    }
}
