// Stand-in for Forge 47's IConfigSpec (only what gabeupsp uses).
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    boolean load(CommentedConfig config);
}
