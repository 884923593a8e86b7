/*
 * Contract for one effect handler, with named indexes into the effect list.
 */
package model.protocols;

import java.util.List;

import model.Session;

@FunctionalInterface
public interface EffectHandler {
    int PARAM0 = 0;
    int PARAM1 = 1;
    int PARAM2 = 2;
    int PARAM3 = 3;

    /**
     * Returns a status string, such as "ok" or an error word.
     */
    String handleEffect(Session session, List<Integer> effect);
}
