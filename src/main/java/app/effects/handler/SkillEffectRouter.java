/*
 * Routes backend effect requests to board actions using the code in the list's first element, and
 * returns a status string. The constructor registers one handler for each code from 300 to 304 in
 * an IntMap. handleEffect looks up the code and delegates, so each handler gets the full list with
 * the code still at PARAM0 and its own arguments from PARAM1 on.
 */
package app.effects.handler;

import com.badlogic.gdx.utils.IntMap;

import app.board.control.BoardController;

import game.model.BoardModel;

import java.util.List;

import model.Session;
import model.protocols.EffectHandler;

public class SkillEffectRouter implements EffectHandler {


    /**
     * Keyed by effect code; a code with no entry yields unknown_handler.
     */
    private final IntMap<EffectHandler> handlers = new IntMap<>();

    public SkillEffectRouter() {
        // Code 300: PARAM1 picks a skill. Skills 1 and 2 return whatever the board controller
        // reports, 3 and 4 report ok, and any other value reports unknown_skill.
        handlers.put(300, (session, p) -> {
            int skillCode = p.get(PARAM1);
            switch (skillCode) {
                case 1:
                    return BoardController.getInstance().autoMatch();
                case 2:
                    return BoardController.getInstance().drawFromTray();
                case 3:
                    BoardController.getInstance().shuffleBoard();
                    return "ok";
                case 4:
                    BoardController.getInstance().onRevive();
                    return "ok";
                default:
                    return "unknown_skill";
            }
        });
        // Code 301 is accepted but does nothing, returning an empty string.
        handlers.put(301, (session, p) -> {
            return "";
        });
        // ---------------------------------------------------------
        // 302 - LOAD LEVEL
        // param: [302, levelIndex]
        // ---------------------------------------------------------

        handlers.put(302, (session, p) -> {
            int levelIndex = p.get(PARAM1);

            // Never lowers the level: at level 5, a request for 3 stays at 5, while a request for
            // 8 moves to 8.
            BoardModel.currentLevel = Math.max(BoardModel.currentLevel, levelIndex);
            BoardController.getInstance().onContinue();
            return "ok";
        });

        // ---------------------------------------------------------
        // 303 - APPLY USER ITEMS
        // param: [303, removeTiles, extraSlot]
        // ---------------------------------------------------------
        handlers.put(303, (session, p) ->{
            BoardController.getInstance().applyItems(p.get(PARAM1), p.get(PARAM2));
            return "ok";
        });

        // Code 304: PARAM1 of 0 ends the game and 1 continues it; any other value does nothing but
        // still returns ok.
        handlers.put(304, (session, p) -> {
            int sub = p.get(PARAM1);
            if (sub == 0) {
                BoardController.getInstance().onGameOver();
            } else if (sub == 1) {
                BoardController.getInstance().onContinue();
            }
            return "ok";
        });
    }

    @Override
    public String handleEffect(Session session, List<Integer> p) {

        // An empty list throws here, before any lookup.
        int effectId = p.get(PARAM0);

        EffectHandler h = handlers.get(effectId);
        if (h == null) return "unknown_handler";

        return h.handleEffect(session, p);
    }
}
