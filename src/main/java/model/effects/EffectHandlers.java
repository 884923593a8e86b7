/*
 * Applies reward effects to a session, each effect being a list of integers whose first element
 * picks a handler from a code-keyed map. The single shared instance fills the map once in its
 * private constructor, and handleEffect forwards the whole list to the chosen handler. Each
 * handler checks its id against a data table before changing the inventory, then adds a result
 * triple to session.effectResult.
 */
package model.effects;

import com.badlogic.gdx.utils.IntMap;

import java.util.Arrays;
import java.util.List;

import model.Session;
import model.dto.BgDto;
import model.dto.PropDto;
import model.protocols.EffectHandler;

class EffectHandlers implements EffectHandler {
    private static final EffectHandlers instance = new EffectHandlers();
    /**
     * Keyed by the effect code at PARAM0; each value is a lambda of the same interface this class
     * implements.
     */
    private final IntMap<EffectHandler> handlers = new IntMap<>();

    private EffectHandlers() {
        //100,itemId,quantity
        handlers.put(100, (s, effect) -> {
            int id = effect.get(PARAM1);
            int amount = effect.get(PARAM2);
            // Rejects ids missing from PropDto.props before touching the inventory, so a bad id
            // leaves the session unchanged.
            if (!PropDto.props.containsKey(id)) return "unknownItem";
            s.inventory.addItem(id, amount);
            // For effect [100, 5, 3] this adds 3 of item 5 and records [2, 5, 3].
            s.effectResult.add(Arrays.asList(2, id, amount));
            return "ok";
        });

        //101,bgId,0
        handlers.put(101, (s, effect) -> {
            int id = effect.get(PARAM1);
            if (!BgDto.bgs.containsKey(id)) return "unknownBg";
            s.inventory.unlockBg(id);
            s.effectResult.add(Arrays.asList(3, id, 0));
            return "ok";
        });

        //102,0,0,0
        handlers.put(102, (s, effect) -> {
            // Accepts the effect and changes nothing.
            return "ok";
        });
    }

    public static EffectHandlers getInstance() {
        return instance;
    }

    @Override
    public String handleEffect(Session session, List<Integer> effect) {
        EffectHandler h = handlers.get(effect.get(PARAM0));
        if (h != null) return h.handleEffect(session, effect);
        // Reached for any code with no registered handler.
        return "unknownFmt";
    }
}
