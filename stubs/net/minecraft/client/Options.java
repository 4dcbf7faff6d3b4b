// Stand-in for Minecraft 1.20.1's Options (only what gabeupsp uses).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;

/**
 * This stub holds only the attack and use bindings, whereas Minecraft's Options holds every key
 * binding.
 */
public class Options {
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    public final KeyMapping f_92095_ = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    public final List<KeyMapping> f_92059_ = new ArrayList<>(List.of(f_92096_, f_92095_));
}
