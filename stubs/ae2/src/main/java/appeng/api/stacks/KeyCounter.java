/*
 * Stand-in for AE2's KeyCounter: amounts by key.
 */
package appeng.api.stacks;

import java.util.LinkedHashMap;
import java.util.Map;

public final class KeyCounter {
    private final Map<AEKey, Long> amounts = new LinkedHashMap<>();

    public void add(AEKey key, long amount) {
        long total = get(key) + amount;
        // Drops a key whose total reaches zero, whereas AE2 keeps it until removeZeros is called.
        if (total == 0) amounts.remove(key);
        else amounts.put(key, total);
    }

    public void remove(AEKey key, long amount) { add(key, -amount); }

    public long get(AEKey key) { return amounts.getOrDefault(key, 0L); }
}
