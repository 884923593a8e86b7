/*
 * Counts distinct integers seen per key. Callers register ids under a class's simple name or a
 * free-form tag, and getStats reports how many distinct ids each key has collected.
 */
package sdk.utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CreationStats {
    /**
     * Keys from both put overloads share this map, so put(Foo.class, 1) and put("Foo", 1) land in
     * the same set.
     */
    static HashMap<String, Set<Integer>> creationMap = new HashMap<>();

    /**
     * Returns entries from a newly built map, so later puts do not change an earlier result.
     */
    public static Set<Map.Entry<String, Integer>> getStats() {
        HashMap<String, Integer> res = new HashMap<>();
        for(Map.Entry<String, Set<Integer>> entry : creationMap.entrySet()) {
            res.put(entry.getKey(), entry.getValue().size());
        }
        return res.entrySet();
    }
    public static <T> void put(Class<T> clazz, int i) {
        if(!creationMap.containsKey(clazz.getSimpleName())) {
            Set<Integer> newSet =  new HashSet<>();
            creationMap.put(clazz.getSimpleName(), newSet);
        }
        // Being a set, repeated ids count once: putting 7, 7, 8 gives a count of 2.
        creationMap.get(clazz.getSimpleName()).add(i);
    }
    public static void put(String tag, int i) {
        if(!creationMap.containsKey(tag)) {
            Set<Integer> newSet =  new HashSet<>();
            creationMap.put(tag, newSet);
        }
        creationMap.get(tag).add(i);
    }
}
