/* Stand-in for OneConfig's option tree (OneConfig is not served here): pages and options by id. */
package org.polyfrost.oneconfig.api.config.v1;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Tree {
    private final String id;
    /** Child pages ({@link Tree}) and options ({@link Property}) by id, in the order they were put. */
    private final Map<String, Object> theMap = new LinkedHashMap<>();
    private final Map<String, Object> metadata = new HashMap<>();

    private Tree(String id) {
        this.id = id;
    }

    public static Tree tree(String id) {
        return new Tree(id);
    }

    public String getId() {
        return id;
    }

    public void put(Tree child) {
        theMap.put(child.id, child);
    }

    public void put(Property option) {
        theMap.put(option.name(), option);
    }

    public void addMetadata(Map<String, ?> entries) {
        metadata.putAll(entries);
    }

    public Object getMetadata(String key) {
        return metadata.get(key);
    }

    public Map<String, Object> getMap() {
        return Collections.unmodifiableMap(theMap);
    }
}
