// Stand-in for Forge 47's ExistingFileHelper (only what gabeupsp uses).
package net.minecraftforge.common.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class ExistingFileHelper {
    private final List<Path> existingPacks;
    private final boolean enable;
    private final Set<String> generated = new HashSet<>();

    public ExistingFileHelper(Collection<Path> existingPacks, boolean enable) {
        this.existingPacks = List.copyOf(existingPacks);
        this.enable = enable;
    }

    public boolean isEnabled() {
        return enable;
    }

    /**
     * Ignores enable, whereas Forge's exists returns true whenever the helper is disabled; only
     * the given pack folders and tracked files are searched, not vanilla or mod resources.
     */
    public boolean exists(ResourceLocation loc, PackType type, String pathSuffix, String pathPrefix) {
        String path = pathPrefix + "/" + loc.m_135815_() + pathSuffix;
        if (generated.contains(type.m_10305_() + "/" + loc.m_135827_() + "/" + path)) {
            return true;
        }
        for (Path pack : existingPacks) {
            if (Files.exists(pack.resolve(type.m_10305_()).resolve(loc.m_135827_()).resolve(path))) {
                return true;
            }
        }
        return false;
    }

    public void trackGenerated(ResourceLocation loc, PackType type, String pathSuffix, String pathPrefix) {
        generated.add(type.m_10305_() + "/" + loc.m_135827_() + "/" + pathPrefix + "/" + loc.m_135815_() + pathSuffix);
    }
}
