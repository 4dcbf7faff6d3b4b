/*
 * Registers a client key mapping with O as the default key. On each client tick it sends an
 * OpenCharacterSheetC2SPacket to the server for every press reported. The MOD-bus outer class
 * registers the key, and the Forge-bus inner class polls it.
 */
package net.zalmevel.gabeupsp.forge.event;

import com.mojang.blaze3d.platform.InputConstants;

import net.zalmevel.gabeupsp.forge.network.ModNetwork;
import net.zalmevel.gabeupsp.forge.network.OpenCharacterSheetC2SPacket;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "gabeupsp", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CharacterSheetKeybindEvents {

    /**
     * Both strings are translation keys shown on the controls screen.
     */
    private static final String KEY_CATEGORY = "key.categories.gabeupsp";
    private static final String KEY_OPEN_CHARACTER_SHEET = "key.gabeupsp.open_character_sheet";

    private static final KeyMapping OPEN_CHARACTER_SHEET = new KeyMapping(
        KEY_OPEN_CHARACTER_SHEET,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_O,
        KEY_CATEGORY
    );

    private CharacterSheetKeybindEvents() {
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_CHARACTER_SHEET);
    }

    @Mod.EventBusSubscriber(modid = "gabeupsp", value = Dist.CLIENT)
    public static final class ForgeBusEvents {
        private ForgeBusEvents() {
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) {
                return;
            }

            Minecraft minecraft = Minecraft.m_91087_();
            // Nothing is sent while f_91074_ is null or f_91080_ is set.
            if (minecraft.f_91074_ == null || minecraft.f_91080_ != null) {
                return;
            }

            // Loops while m_90859_() returns true, sending one packet per true result, so several
            // presses between ticks each send a packet.
            while (OPEN_CHARACTER_SHEET.m_90859_()) {
                ModNetwork.CHANNEL.sendToServer(new OpenCharacterSheetC2SPacket());
            }
        }
    }
}
