/*
 * Builds a bar of three item slots, ids 1, 2 and 3, each showing either the owned count or a coin
 * price. buildItemRow creates each slot and indexes it under its id. Later lookups use
 * view.query(id) plus a fixed child key: 1 count image, 2 count label, 3 button, 4 coin frame, 5
 * price. Pressing a button sends "use_item". That locks all slots, schedules "release_btn", asks
 * the session inventory to use or buy the item, and reacts to the returned string. refreshItem
 * keeps the count and price views matched to the inventory.
 */
package popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import game.model.BoardModel;

import model.Session;
import model.dto.PropDto;

import sdk.extend.AnalyticsHub;
import sdk.extend.GameUIStage;
import sdk.utils.PopupScreen;
import sdk.utils.action.ExtAction;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.g.ButtonActor;

import ui.UIServices;

public class ItemPanel extends PopupBase{

    /**
     * create grid for item (hint, undo, shuffle) action
     */
    private void buildItemRow(String btnName, int align, ComponentGroup itemViews, int id){
        // Builds one 120 x 120 slot. If the id has no PropDto, nothing is added, so no slot exists
        // under that id. The idx values are the child keys that refreshItem and handleEvent rely
        // on. The button's click sends "use_item" with the item id as param.
        ComponentGroup btnGroup = uiFactory.mapGroup(120, 120);

        PropDto prop = PropDto.props.get(id);
        if(prop == null) return ;

        uiFactory.btn().bg(btnName)
                .lbl(bundle.get(prop.name), "arial_uni_50", 1).lblPos(0, 0, Align.center)
                .origin(Align.center)
                .group( btnGroup, 0, 0, Align.topLeft)
                .click(this, "use_item", id, null )
                .idx(3)
                .build();

        // The image and the labels are untouchable, so they never take the taps themselves.
        uiFactory.img().region("play_mount")
                .touchable(false)
                .group(btnGroup, -10, -10, Align.bottomRight)
                .idx(1)
                .build();

        // Starts empty; refreshItem fills it with the owned count.
        uiFactory.lbl().font("arial_uni_50")
                .locale(false)
                .fontScale(0.48f).text("")
                .group(btnGroup, 48, -1 , Align.center | Align.bottom)
                .color(Color.BLACK.toString())
                .touchable(false)
                .idx(2)
                .build();

        uiFactory.img().region("play_frm_coin_item")
                .touchable(false)
                .group(btnGroup, 0, -10 , Align.center | Align.bottom)
                .idx(4)
                .build();

        // The price text comes from UIServices.currency(prop.price) and is set once here. Later
        // code only changes its visibility.
        uiFactory.lbl().font("arial_uni_50").locale(false).fontScale(0.48f)
                .text(UIServices.currency(prop.price))
                .group(btnGroup, 13, -5 , Align.center | Align.bottom)
                .touchable(false)
                .idx(5)
                .build();

        // The slot is indexed by item id here, before refreshItem, because refreshItem finds the
        // slot through view.query(id).
        itemViews.addActor(btnGroup, 0, 0, align);
        itemViews.index(id, btnGroup );
        refreshItem(id);
    }

    // Shows the remaining amount when the item is owned, otherwise its price.
    private void refreshItem(int propId) {
        // With 2 owned, the label reads 2 and the count image shows while the coin frame and price
        // hide. With 0 owned, it flips to show the price. An unknown id returns without changes.
        PropDto prop = PropDto.props.get(propId);
        if(prop == null) return ;
        Actor icon = ((ComponentGroup) view.query(propId)).query(1);
        Label amount = (Label) ((ComponentGroup)view.query(propId)).query(2);
        Actor coin = ((ComponentGroup)view.query(propId)).query(4);
        Actor price = ((ComponentGroup)view.query(propId)).query(5);

        int remaining = session.inventory.remain(prop.id);
        boolean show = remaining >= 1;
        amount.setText(remaining);
        amount.setVisible(show);
        icon.setVisible(show);
        price.setVisible(!show);
        coin.setVisible(!show);
    }

    /**
     * Each action is checked in turn. "shake_item" returns early with "ok" or "unknown_btn"; every
     * other path returns an empty string.
     */
    @Override
    public String handleEvent(Actor source, String action, int param, Object obj){
        if(action.equals("shake_item")){
            // param is the item id. Returns "unknown_btn" if the slot or its button is missing.
            // Otherwise the button wobbles -12, 12, -12 and back to 0 degrees over 0.4 seconds.
            ComponentGroup slot = (ComponentGroup )view.query(param);
            if(slot == null) return "unknown_btn";
            Actor btn = slot.query(3);
            if(btn == null) return "unknown_btn";

            btn.addAction( Actions.sequence(
                    Actions.rotateTo(-12, .1f),
                    Actions.rotateTo(12, .1f),
                    Actions.rotateTo(-12, .1f),
                    Actions.rotateTo(0, .1f)
            ));
            return "ok";
        }
        if (action.equals("use_item")) {
            // All slots are locked first, and the release is scheduled whatever the result, so a
            // failed use still unlocks them. The delay is picked by id: 1 and 3 wait 1 second, 2
            // waits 0.1 seconds. param must be 1, 2 or 3 to index the array.
            view.handleEvent(null, "lock_btn", 0, null);
            float[] delays = new float[] {1f, .1f, 1f};
            view.addAction(ExtAction.event(this, delays[param-1], "release_btn", 0, 0));

            // "ok" and "ok_money" both play a click and refresh the slot. Only "ok_money" logs a
            // purchase and refreshes money. "insufficient" opens stage component 11.
            // "not_available" only plays a sound. Any other result does nothing beyond the lock.
            String useResult = session.inventory.useItem(param);
            if( useResult.equals("ok") ) {
                uiFactory.playSound("click");
                refreshItem(param);
                uiFactory.platform.TrackCustomEvent("use_item_5");
            }

            // buy item analytic
            if( useResult.equals("ok_money")) {
                // The purchase is logged with the prop name and BoardModel.currentLevel. Then
                // "update_money" goes to stage component 4.
                PropDto proDto = PropDto.props.get(param);
                ObjectMap<String, Object> map = new ObjectMap<>();
                map.put("item_name", proDto.name);
                map.put("level", BoardModel.currentLevel);
                AnalyticsHub.platform().TrackLevelInfo("item_buy", map);

                uiFactory.playSound("click");
                refreshItem(param);
                uiStage.query(4).handleEvent(null, "update_money", 0, null);
            }

            if( useResult.equals("insufficient") ) {
                uiFactory.playSound("ani_select1");
                uiStage.query(11).handleEvent(null, "show", 0, null);
            }

            if( useResult.equals("not_available")) uiFactory.playSound("ani_select1");
        }

        if( action.equals("lock_btn")){
            // lock_btn and release_btn toggle touch on the whole slot groups 1 to 3. While a slot
            // is disabled, scene2d hit detection skips it and all of its children.
            view.query(1).setTouchable(Touchable.disabled);
            view.query(2).setTouchable(Touchable.disabled);
            view.query(3).setTouchable(Touchable.disabled);
        }

        if(action.equals("gift_eff_end")){
            // param is the id of the slot whose button is animated. After 0.6 seconds,
            // "update_item" refreshes all three slots.
            uiFactory.playSound("starBlow");
            ComponentGroup itemButton = ((ComponentGroup)view.query(param));
            Actor target = itemButton.query(3);
            UIServices.itemAnimBridge(target);

            view.addAction(ExtAction.event(this, .6f, "update_item", 0,0 ));
        }

        if( action.equals("update_item")){
            refreshItem(1);
            refreshItem(2);
            refreshItem(3);
        }

        if( action.equals("release_btn")){
            view.query(1).setTouchable(Touchable.enabled);
            view.query(2).setTouchable(Touchable.enabled);
            view.query(3).setTouchable(Touchable.enabled);
        }

        if( action.equals("locale_change")){
            // Relabels the button of every prop in PropDto.props by its name. Each prop id needs a
            // slot in view for the lookup.
            bundle = uiFactory.getI18NBundle(session.setting.getI18nKey());
            for (PropDto prop : PropDto.props.values())
                ((ButtonActor) ((ComponentGroup) view.query(prop.id)).query(3)).setText(bundle.get(prop.name));
        }
        return "";
    }

    public ItemPanel(GameUIStage uiStage, PopupScreen uiFactory, Session session){
        super(uiStage, uiFactory, session);
    }

    @Override
    public void init(ComponentGroup group) {
        super.init(group);
        group.setSize(602, 120);
        buildItemRow("com_play_hint",     Align.bottomLeft, group, 1);
        buildItemRow("com_play_undo",     Align.center | Align.bottom, group, 2);
        buildItemRow("com_play_shuffle",  Align.center | Align.right, group, 3);
    }
}
