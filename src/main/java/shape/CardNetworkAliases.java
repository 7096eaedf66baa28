/*
 * A static table, filled once when the class loads, that maps each of four network keys to a fixed
 * list of alias names. Arrays.asList lists cannot change size and singletonList lists cannot
 * change at all.
 */
package shape;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class CardNetworkAliases {
    public static final HashMap aliases;

    static
    {
        aliases = new HashMap<String, List<String>>();
        aliases.put("VISA", Arrays.asList("VISADEBIT", "VISAELECTRON", "VPAY"));
        aliases.put("MASTER", Arrays.asList("MAESTRO", "MASTERDEBIT"));
        aliases.put("DINERS", Collections.singletonList("DISCOVER"));
        aliases.put("UNIONPAY", Collections.singletonList("UNIONPAY_GENERIC"));
    }
}
