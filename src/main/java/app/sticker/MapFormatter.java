/*
 * Flattens a map into "key=value;" pairs in the map's iteration order. For example, {a=1, b=2}
 * becomes "a=1;b=2;", and an empty map gives "". Keys must be Strings because of the cast.
 */
package app.sticker;

import java.util.Map;

public class MapFormatter {
    public static String formatMap(MapFormatter formatter, Map map) {
        StringBuilder builder = new StringBuilder();
        for (Object key : map.keySet()) {
            builder.append((String)key).append("=").append(map.get(key)).append(";");
        }
        return builder.toString();
    }
}
