/*
 * Shows a shapeshift-selected username in place of a player's real name in three places: the
 * display name, the tab-list name and, on the client only, the rendered name tag. Each handler
 * asks ShapeshiftAbility.getSelectedUsername for the player and leaves the name untouched when
 * that result is empty.
 */
package net.zalmevel.gabeupsp.forge.event;

import net.zalmevel.gabeupsp.ability.ShapeshiftAbility;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on both sides, because the display and tab-list name events are not client-only.
 */
@Mod.EventBusSubscriber(modid = "gabeupsp")
public final class ShapeshiftNameEvents {
    private ShapeshiftNameEvents() {
    }

    @SubscribeEvent
    public static void onNameFormat(PlayerEvent.NameFormat event) {
        ShapeshiftAbility.getSelectedUsername(event.getEntity())
                .ifPresent(username -> event.setDisplayname(Component.m_237113_(username)));
    }

    @SubscribeEvent
    public static void onTabListNameFormat(PlayerEvent.TabListNameFormat event) {
        ShapeshiftAbility.getSelectedUsername(event.getEntity())
                .ifPresent(username -> event.setDisplayName(Component.m_237113_(username)));
    }

    /**
     * Kept in a separate client-only subscriber because the name tag render event exists only on
     * the client.
     */
    @Mod.EventBusSubscriber(modid = "gabeupsp", value = Dist.CLIENT)
    public static final class Client {
        private Client() {
        }

        @SubscribeEvent
        public static void onRenderNameTag(RenderNameTagEvent event) {
            // Name tags of non-player entities are never changed.
            if (!(event.getEntity() instanceof Player player)) {
                return;
            }

            ShapeshiftAbility.getSelectedUsername(player).ifPresent(username -> {
                Component current = event.getContent();
                // The tag text becomes the username, and the style of the previous tag content is
                // carried over onto it.
                event.setContent(Component.m_237113_(username).m_130948_(current.m_7383_()));
            });
        }
    }
}
