// Stand-in for Minecraft 1.20.1's ResourceManager (only what gabeupsp uses).
package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class ResourceManager {
    private final PackType type;
    private final List<PackResources> packs;

    public ResourceManager(PackType type, List<PackResources> packs) {
        this.type = type;
        this.packs = new ArrayList<>(packs);
    }

    public List<PackResources> listPacks() {
        return packs;
    }

    public Optional<Resource> getResource(ResourceLocation id) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            PackResources pack = packs.get(i);
            IoSupplier<java.io.InputStream> supplier = pack.m_214146_(type, id);
            if (supplier != null) return Optional.of(new Resource(pack, supplier));
        }
        return Optional.empty();
    }

    public Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        for (PackResources pack : packs) {
            for (String ns : pack.m_5698_(type)) {
                pack.m_8031_(type, ns, folder, (id, supplier) -> {
                    // .mcmeta files reach the filter like any other file; the real manager sets
                    // them apart.
                    if (filter.test(id)) found.put(id, new Resource(pack, supplier));
                });
            }
        }
        return found;
    }

    public Map<ResourceLocation, Resource> listJson(String folder) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        listResources(folder, id -> id.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            found.put(new ResourceLocation(file.m_135827_(), path.substring(folder.length() + 1, path.length() - ".json".length())), resource);
        });
        return found;
    }
}
