// Stand-in for the Bukkit 1.8 API class org.bukkit.util.io.BukkitObjectOutputStream: writes items with Java
// serialization, which the stand-in's ItemStack supports.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class BukkitObjectOutputStream extends ObjectOutputStream {

    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        // No object replacing, unlike Bukkit, which wraps ConfigurationSerializable objects.
        super(out);
    }
}
