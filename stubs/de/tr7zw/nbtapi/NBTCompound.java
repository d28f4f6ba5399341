// Replacement for the item-NBT-API library (de.tr7zw.nbtapi), which no registry serves: a view of one of an item's NBT compounds whose reads and writes go straight to the server's tag.
package de.tr7zw.nbtapi;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

public class NBTCompound {

    private final NBTTagCompound tag;

    protected NBTCompound(NBTTagCompound tag) {
        this.tag = tag;
    }

    /**
     * The server tag this view reads and writes.
     */
    protected NBTTagCompound getTag() {
        return tag;
    }

    public boolean hasKey(String key) {
        return tag.hasKey(key);
    }

    /**
     * The string under that key, or "" when there is none.
     */
    public String getString(String key) {
        return tag.getString(key);
    }

    public void setString(String key, String value) {
        tag.setString(key, value);
    }

    /**
     * The boolean under that key, false when there is none.
     */
    public boolean getBoolean(String key) {
        return tag.getBoolean(key);
    }

    public void setBoolean(String key, boolean value) {
        tag.setBoolean(key, value);
    }

    /**
     * The nested compound under that name, or null when there is none.
     */
    public NBTCompound getCompound(String name) {
        return tag.hasKey(name) ? new NBTCompound(tag.getCompound(name)) : null;
    }

    /**
     * The nested compound under that name, added empty first when there is none.
     */
    public NBTCompound getOrCreateCompound(String name) {
        if (!tag.hasKey(name))
            tag.set(name, new NBTTagCompound());
        return new NBTCompound(tag.getCompound(name));
    }
}
