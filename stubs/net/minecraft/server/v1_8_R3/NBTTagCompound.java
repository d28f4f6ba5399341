// Stand-in for the Minecraft 1.8.8 server's NBT compound (net.minecraft.server.v1_8_R3.NBTTagCompound): named string,
// byte and compound tags, printed as the game prints them.
package net.minecraft.server.v1_8_R3;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.stream.Collectors;

public class NBTTagCompound implements Cloneable, Serializable {

    private final LinkedHashMap<String, Object> map = new LinkedHashMap<>();

    public NBTTagCompound() {
    }

    public boolean hasKey(String key) {
        return map.containsKey(key);
    }

    public void remove(String key) {
        map.remove(key);
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public void setString(String key, String value) {
        map.put(key, value);
    }

    /**
     * The string under that key, or "" when there is none.
     */
    public String getString(String key) {
        return map.get(key) instanceof String ? (String) map.get(key) : "";
    }

    /**
     * Stored as a byte, 1 or 0, as the game stores it.
     */
    public void setBoolean(String key, boolean value) {
        map.put(key, (byte) (value ? 1 : 0));
    }

    public boolean getBoolean(String key) {
        return map.get(key) instanceof Byte && (Byte) map.get(key) != 0;
    }

    /**
     * Only compounds can be set here, where the game's set takes any tag; strings and booleans are
     * held as plain String and Byte values rather than tag objects.
     */
    public void set(String key, NBTTagCompound value) {
        map.put(key, value);
    }

    /**
     * The compound under that key itself, or a new one that is not added when there is none.
     */
    public NBTTagCompound getCompound(String key) {
        return map.get(key) instanceof NBTTagCompound ? (NBTTagCompound) map.get(key) : new NBTTagCompound();
    }

    @Override
    public NBTTagCompound clone() {
        final NBTTagCompound copy = new NBTTagCompound();
        map.forEach((key, value) -> copy.map.put(key, value instanceof NBTTagCompound ? ((NBTTagCompound) value).clone() : value));
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NBTTagCompound && map.equals(((NBTTagCompound) obj).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        return map.entrySet().stream().map(entry -> entry.getKey() + ":" + (entry.getValue() instanceof String
                ? "\"" + entry.getValue() + "\"" : entry.getValue() instanceof Byte ? entry.getValue() + "b" : entry.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }
}
