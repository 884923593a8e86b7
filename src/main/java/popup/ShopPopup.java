/*
 * Shows a full-stage shop where the player buys and picks visual packs from PackDto.packs, laid
 * out as a two-column grid inside a scroll pane over a framed panel. createPackItem builds each
 * grid cell with children at fixed indexes 1 to 5. The handlers find a cell by pack id and its
 * children by index to toggle the selection frame, price bar and price label. A locked cell's tap
 * goes to buyPack, which on success turns the cell into a selectable one and animates a copy of
 * its image; an unlocked cell's tap sends pack_change, which records the chosen pack. The coin
 * button shows the current money and, through show_ads, opens stage entry 11.
 */
package popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import model.Session;
import model.dto.PackDto;

import sdk.extend.AnalyticsHub;
import sdk.extend.GameUIStage;
import sdk.utils.PopupScreen;
import sdk.utils.component.ComponentBuilder;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.GiftCell;
import sdk.utils.component.g.ButtonActor;

import ui.UIServices;

public class ShopPopup extends PopupBase {
    public ShopPopup(GameUIStage uIStage, PopupScreen screen, Session session) {
        super(uIStage, screen, session);
    }

    ComponentBuilder packGrid;
    Label titleLabel;
    Image shopFrame;
    ScrollPane packScroll;

    ButtonActor coinBtn;
    ButtonActor homeBtn;

    @Override
    public String handleEvent(Actor sender, String name, int idx, Object data) {
        {
            if (name.equals("quit")) {
                uiFactory.playSound("close");
                uiStage.clearPopupNoDelay();
                uiStage.query(1).handleEvent(null, "logo_eff", 0, null);

            }

            if (name.equals("show")) {

                // The money text is refreshed before the popup is added, so it is current each
                // time the shop opens.
                coinBtn.setText(UIServices.currency(session.profile.money));
                uiStage.addPopUp(view, 0, 0, Align.center);
                view.setScale(1.5f);
                view.addAction(Actions.fadeIn(0.1f));
                view.addAction(Actions.scaleTo(1, 1, 0.1f, Interpolation.linear));

            }
            if (name.equals("buy_pack")) {
                // Returns at once; on success, buyPack itself raises update_money on view.
                buyPack(idx);
                return "";

            }

            if (name.equals("pack_change")) {
                uiFactory.playSound("close");
                PackDto dto = (PackDto.packs.get(idx));
                // Unknown ids are ignored before chosenPack is written, so no id without a pack is
                // stored.
                if (dto == null) return "";
                session.inventory.chosenPack = idx;


                // Grid cells are queried by pack id, starting at 1.
                for (int j = 0; j < PackDto.packs.size; j++)
                    ((ComponentGroup) packGrid.query(j + 1)).query(3).setVisible(false);

                ((ComponentGroup) packGrid.query(idx)).query(3).setVisible(true);


            }

            if (name.equals("update_money")) {
                coinBtn.setText(UIServices.currency(session.profile.money));
                // The same update_money event is also forwarded to stage entry 1.
                uiStage.query(1).handleEvent(null, "update_money", 0, null);
            }

            if (name.equals("locale_change")) {
                bundle = uiFactory.getI18NBundle(session.setting.getI18nKey());
                titleLabel.setText(bundle.get("shop"));
                homeBtn.setText(bundle.get("home"));
            }


            if (name.equals("show_ads")) {
                // The shop closes at once, before show is sent to stage entry 11.
                uiStage.clearPopupNoDelay();
                uiStage.query(11).handleEvent(null, "show", 0, null);
            }

        }
        return "";
    }

    @Override
    public void init(ComponentGroup base) {
        super.init(base);
        base.setSize(uiStage.getWidth(), uiStage.getHeight());
        base.setOrigin(Align.center);
        {

            uiFactory.img().solid("FFFFFF", 0.8f).size(uiStage.getWidth(), uiStage.getHeight())
                    .group(base, 0f, 0f, Align.center)
                    .build();

            shopFrame = uiFactory.img().nPatch("shop_pn", 31, 31, 31, 35).size(620, 730)
                    .group(base, 0f, 0f, Align.center)
                    .build();

            uiFactory.img().region("com_title").group(base, 0f, 430, Align.center)
                    .build();

            homeBtn = uiFactory.btn().bg("com_btn_home")
                    .lbl(bundle.get("home"), "arial_uni_50", 1).lblPos(0, 0, Align.center)
                    .click(this, "quit", 0, null)
                    .group(base, 30f

                            , 16f, Align.top + Align.left)
                    .build();

            titleLabel = uiFactory.lbl().font("arial_uni_50").fontScale(1f)
                    .text(bundle.get("shop"))
                    .group(base, 0f, 440, Align.center)
                    .build();


            packGrid = uiFactory.dtoGrid().col(2).pad(10).build();

            // Packs are read by id j + 1, so the list must hold ids 1 to size. A missing id passes
            // null to createPackItem, which then throws on dto.id.
            for (int j = 0; j < PackDto.packs.size; j++)
                packGrid.addGrid(createPackItem(PackDto.packs.get(j + 1)));


            // The scroll pane is 90% of the 620×730 frame, 558×657 px. Subtracting half of each
            // size from the frame center centers it: x = centerX − 279, y = centerY − 328.5.
            float packScrollWidth = shopFrame.getWidth() * 0.90f;
            float packScrollHeight = shopFrame.getHeight() * 0.90f;

            packScroll = uiFactory.sp().table(packGrid).disableScroll(true, false).size(packScrollWidth, packScrollHeight).pos(shopFrame.getX(Align.center) - packScrollWidth / 2f, shopFrame.getY(Align.center) - packScrollHeight / 2f)
                    .group(base).build();


            // The coin button is attached to view rather than base and given idx 1. Its label is
            // built separately with locale(false) around the money string.
            coinBtn = uiFactory.btn().bg("com_frame_coin")
                    .lbl(uiFactory.lbl().text(UIServices.currency( session.profile.money))
                            .font("arial_uni_50")
                            .fontScale(0.54f).locale(false).build())
                    .lblPos(0, 3f, Align.center)
                    .click(this, "show_ads", 0, null)
                    .group(view, 32f
                            , 38f, Align.top + Align.right)
                    .idx(1)
                    .build();


        }
    }

    /**
     * Buys a pack through the inventory and reacts only to the results "ok" and "insufficient";
     * any other result does nothing. An id with no pack returns before the inventory is touched.
     */
    private void buyPack(int idx) {
        PackDto pack = PackDto.packs.get(idx);
        if (pack == null) return;
        String result = session.inventory.buyPack(idx);
        if (result.equals("ok")) {
            ComponentGroup fr = (ComponentGroup) packGrid.query(idx);

            fr.query(4).setVisible(false);
            fr.query(5).setVisible(false);
            // Clearing the listeners removes the buy_pack click before the pack_change click is
            // added; without this a tap would fire both.
            fr.clearListeners();
            view.addClick(fr, this, "pack_change", idx, null);
            // The absolute position of the pack image (child 2) lets the animated copy appear on
            // the effect layer right over the cell, whatever the scroll offset.
            Vector2 pos = GameUIStage.absPos(fr.query(2), 0, 0, Align.bottomLeft);

            UIServices.packAnimBridge(uiFactory.img().region(pack.key).origin(Align.center).group(uiStage.effectLayer, pos.x, pos.y, Align.bottomLeft).build());

            view.handleEvent(null, "update_money", 0, null);
            uiFactory.playSound("tileBuy");
            ObjectMap<String, Object> params = new ObjectMap<>();
            params.put("skin_id", idx);
            // The purchase is reported as event "skin_buy" with the pack id under "skin_id".
            AnalyticsHub.platform().TrackLevelInfo("skin_buy", params);
        }

        if (result.equals("insufficient")) {
            showToast(bundle.get("not_enough_money"));
        }

    }

    /**
     * Builds one 247×195 cell whose id is the pack id. Its children use idx 1 for the frame, 2 for
     * the pack image, 3 for the selection frame, 4 for the coin bar and 5 for the price;
     * pack_change and buyPack query these numbers, so changing them breaks both.
     */
    private GiftCell createPackItem(PackDto dto) {
        GiftCell group = uiFactory.dtoGroup(247, 195);
        group.id = dto.id;

        uiFactory.img().region("shop_frm").group(group, 0, 18, Align.center).idx(1).build();
        uiFactory.img().region(dto.key).group(group, 0, 18, Align.center).idx(2).build();
        Image frame = uiFactory.img().region("shop_frm_select")
                .group(group, 0, 18, Align.center)
                .visible(false)
                .idx(3)
                .build();
        Image coinBg = uiFactory.img().region("shop_bar_coin").group(group, 0, -10, Align.bottom + Align.center).idx(4).build();
        Label lb = uiFactory.lbl().font("arial_uni_50").fontScale(0.6f).locale(false)
                .text(UIServices.currency(dto.price))
                .group(group, 20, -5, Align.bottom + Align.center)
                .idx(5)
                .build();
        // An unlocked cell selects on tap and hides its price, and shows the selection frame only
        // if it is the chosen pack. A locked cell buys on tap and keeps the frame hidden.
        if (session.inventory.isPackUnlocked(dto.id)) {
            group.addClick(this, "pack_change", dto.id, null);
            coinBg.setVisible(false);
            lb.setVisible(false);
            if(session.inventory.chosenPack == dto.id)
                   frame.setVisible(true);

        } else {
            frame.setVisible(false);
            group.addClick(this, "buy_pack", dto.id, null);
        }
        return group;


    }


}
