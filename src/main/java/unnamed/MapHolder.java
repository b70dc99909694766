/*
 * The constructor takes a ConfigProvider and keeps no fields.
 */
package unnamed;

import java.util.HashMap;

public class MapHolder {

    public MapHolder(ConfigProvider config) {
        new HashMap<>();
    }

}
