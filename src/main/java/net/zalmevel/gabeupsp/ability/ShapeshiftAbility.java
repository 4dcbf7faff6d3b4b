/*
 * Lets a living entity take another player's name and skin. A username stored on the ability
 * instance is copied into a synced name component when the ability starts, and the display name is
 * refreshed at init, start and end so it follows the ability state. On the client, the nested skin
 * provider asks getSelectedUsername for the first shapeshift instance with a non-blank username.
 * It swaps in that player's loaded skin and falls back to the previous skin until one is
 * available.
 */
package net.zalmevel.gabeupsp.ability;

import java.util.Optional;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.threetag.palladium.client.renderer.entity.PlayerSkinFetcher;
import net.threetag.palladium.client.renderer.entity.PlayerSkinHandler;
import net.threetag.palladium.client.renderer.entity.PlayerSkinInfo;
import net.threetag.palladium.power.IPowerHolder;
import net.threetag.palladium.power.ability.Ability;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;
import net.threetag.palladium.util.icon.ItemIcon;
import net.threetag.palladium.util.property.ComponentProperty;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.PropertyManager;
import net.threetag.palladium.util.property.StringProperty;
import net.threetag.palladium.util.property.SyncType;
import net.threetag.palladiumcore.util.PlayerUtil;

public class ShapeshiftAbility extends Ability {

    /**
     * Synced to everyone and registered with a null default, so nothing is cached until firstTick
     * copies a target username in.
     */
    public static final PalladiumProperty<Component> NAME_CACHED = new ComponentProperty("name_cached")
            .sync(SyncType.EVERYONE);

    /**
     * Per-instance, synced to everyone and marked as not persisted. It is registered with an empty
     * default, which firstTick and getSelectedUsername both treat as having no target.
     */
    public static final PalladiumProperty<String> TARGET_USERNAME = new StringProperty("target_username")
            .sync(SyncType.EVERYONE)
            .disablePersistence()
            .configurable("Runtime-selected target username for shapeshift. Set by the shapeshift prompt.");

    public ShapeshiftAbility() {
        this.withProperty(ICON, new ItemIcon(Items.f_42656_));
    }

    @Override
    public void registerUniqueProperties(PropertyManager manager) {
        manager.register(NAME_CACHED, null);
        manager.register(TARGET_USERNAME, "");
    }

    @Override
    public void init(AbilityInstance abilityInstance, LivingEntity entity) {
        // Syncs the cached name before the display-name refresh below, so the refresh runs after
        // the sync has been requested.
        abilityInstance.syncProperty(NAME_CACHED, entity, SyncType.EVERYONE);

        if (entity instanceof Player player) {
            PlayerUtil.refreshDisplayName(player);
        }
    }

    @Override
    public void firstTick(LivingEntity entity, AbilityInstance entry, IPowerHolder holder, boolean enabled) {
        // Only runs when the level's flag is false. A null or blank username such as "   " leaves
        // the cached name unchanged.
        if (!entity.m_9236_().f_46443_) {
            String username = entry.getProperty(TARGET_USERNAME);
            if (username != null && !username.isBlank()) {
                entry.setUniqueProperty(NAME_CACHED, Component.m_237113_(username));
            }
        }
        // Runs on both sides, after the cached component may have changed, so the shown name is
        // recomputed.
        if (entity instanceof Player player) {
            PlayerUtil.refreshDisplayName(player);
        }
    }


    @Override
    public void lastTick(LivingEntity entity, AbilityInstance entry, IPowerHolder holder, boolean enabled) {
        // Refreshes once more on the last tick so the display name is recomputed when the ability
        // stops.
        if (entity instanceof Player player) {
            PlayerUtil.refreshDisplayName(player);
        }
    }

    @Override
    public String getDocumentationDescription() {
        return "Opens up a menu on use, input a player's username and transform into them! (Case Sensitive!)";
    }

    @Override
    public boolean isEffect() {
        return true;
    }

    public static Optional<String> getSelectedUsername(LivingEntity entity) {
        // Walks the entity's shapeshift instances in the order returned and keeps the first
        // username that is non-null and non-blank. It returns an empty Optional when none qualify.
        return AbilityUtil.getInstances(entity, ModAbilities.SHAPESHIFT.get())
                .stream()
                .map(instance -> instance.getProperty(TARGET_USERNAME))
                .filter(name -> name != null && !name.isBlank())
                .findFirst();
    }

    public static class SkinProvider implements PlayerSkinHandler.ISkinProvider {
        @Override
        public PlayerSkinInfo getSkin(AbstractClientPlayer player, PlayerSkinInfo previousSkin, PlayerSkinInfo defaultSkin) {
            // Trims the selected name first, so " abc " is looked up as "abc". With no selection
            // it returns previousSkin unchanged.
            return getSelectedUsername(player)
                    .map(String::trim)
                    .filter(name -> !name.isEmpty())
                    .map(name -> {
                        // Shapeshifting into yourself shows your own skin
                        if (name.equalsIgnoreCase(player.m_36316_().getName())) {
                            // The comparison ignores case, so a target of "ABC" on a player named
                            // "abc" gets the default skin.
                            return defaultSkin;
                        }

                        PlayerSkinInfo skin = PlayerSkinFetcher.getLoadedPlayerSkinInfo(name);
                        // If the target's skin is not loaded yet, the player keeps previousSkin
                        // until the fetcher has it.
                        return skin != null ? skin : previousSkin;
                    })
                    .orElse(previousSkin);
        }
    }
}
