/*
 * Adds an addonpacks folder under the game directory as an extra source of server data packs. When
 * the pack finder event asks for server data sources, a folder source over that directory is
 * registered, so packs placed there are found along with the rest.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.FolderRepositorySource;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod.EventBusSubscriber(modid = "gabeupsp", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class AddonPackDatapackBridgeEvents {
    private AddonPackDatapackBridgeEvents() {
    }

    @SubscribeEvent
    public static void onAddPackFinders(AddPackFindersEvent event) {
        if (event.getPackType() != PackType.SERVER_DATA) {
            return;
        }

        Path addonpacksDir = FMLPaths.GAMEDIR.get().resolve("addonpacks");
        // A missing directory just adds no source; nothing is created here.
        if (!Files.isDirectory(addonpacksDir)) {
            return;
        }

        event.addRepositorySource(new FolderRepositorySource(addonpacksDir, PackType.SERVER_DATA, PackSource.f_10527_));
    }
}
