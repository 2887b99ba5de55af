// Stand-in for the ads SDK's flag registry: flag values are empty unless put into flagValues().values.
package ads.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdRegistry {
    private static final FlagValues FLAG_VALUES = new FlagValues();

    public static FlagValues flagValues() {
        return FLAG_VALUES;
    }

    public static final class FlagValues {
        public final Map<AdFlags, String> values = new ConcurrentHashMap<>();

        public String read(AdFlags flag) {
            return values.get(flag);
        }
    }
}
