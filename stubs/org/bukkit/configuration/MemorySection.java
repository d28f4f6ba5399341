// Stand-in for the Bukkit 1.8 API class org.bukkit.configuration.MemorySection: nested sections in memory. A value
// missing from a section is looked up at the same full path in the root's defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection root;
    private final String fullPath;
    protected Configuration defaults;

    protected MemorySection() {
        this.root = this;
        this.fullPath = "";
    }

    private MemorySection(MemorySection root, String fullPath) {
        this.root = root;
        this.fullPath = fullPath;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        final Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof MemorySection)
                ((MemorySection) value).getKeys(true).forEach(sub -> keys.add(key + "." + sub));
        });
        return keys;
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public Object get(String path) {
        final Object value = getOwn(path);
        return value == null && root.defaults != null ? root.defaults.get(child(path)) : value;
    }

    private Object getOwn(String path) {
        final int dot = path.indexOf('.');
        if (dot < 0)
            return map.get(path);
        final Object section = map.get(path.substring(0, dot));
        return section instanceof MemorySection ? ((MemorySection) section).getOwn(path.substring(dot + 1)) : null;
    }

    /**
     * Sections on the way are created; a null value removes the key, and a map becomes a section.
     */
    @Override
    public void set(String path, Object value) {
        // An empty path is not rejected here, while Bukkit throws on it.
        final int dot = path.indexOf('.');
        if (dot >= 0) {
            final String key = path.substring(0, dot);
            if (!(map.get(key) instanceof MemorySection))
                map.put(key, new MemorySection(root, child(key)));
            ((MemorySection) map.get(key)).set(path.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(path);
        } else if (value instanceof Map) {
            final MemorySection section = new MemorySection(root, child(path));
            ((Map<?, ?>) value).forEach((key, sub) -> section.set(String.valueOf(key), sub));
            map.put(path, section);
        } else {
            map.put(path, value);
        }
    }

    private String child(String key) {
        return fullPath.isEmpty() ? key : fullPath + "." + key;
    }

    @Override
    public String getString(String path) {
        final Object value = get(path);
        return value == null ? null : value.toString();
    }

    @Override
    public int getInt(String path) {
        final Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public double getDouble(String path) {
        final Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    @Override
    public boolean getBoolean(String path) {
        final Object value = get(path);
        return value instanceof Boolean && (Boolean) value;
    }

    @Override
    public boolean isList(String path) {
        return get(path) instanceof List;
    }

    /**
     * The list's values as strings; empty when the path holds no list.
     */
    @Override
    public List<String> getStringList(String path) {
        final List<String> list = new ArrayList<>();
        if (get(path) instanceof List)
            ((List<?>) get(path)).forEach(value -> {
                // Any non-null item is kept as its string here, while Bukkit keeps only strings
                // and primitive wrappers such as numbers and booleans.
                if (value != null)
                    list.add(value.toString());
            });
        return list;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        final Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /**
     * Plain nested maps of the values, with the defaults merged in below them when withDefaults is set.
     */
    protected Map<String, Object> getValues(boolean withDefaults) {
        final Map<String, Object> values = new LinkedHashMap<>();
        final Object defaultSection = withDefaults && root.defaults != null
                ? (fullPath.isEmpty() ? root.defaults : root.defaults.get(fullPath)) : null;
        if (defaultSection instanceof MemorySection)
            values.putAll(((MemorySection) defaultSection).getValues(false));
        map.forEach((key, value) -> values.put(key, value instanceof MemorySection
                ? ((MemorySection) value).getValues(withDefaults) : value));
        return values;
    }
}
