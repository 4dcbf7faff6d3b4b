/*
 * Lets a Palladium ability be unlocked by spending the mod's skill points. isAvailable compares
 * the player's balance with a fixed cost, and takeFromEntity reads the balance again, subtracts
 * the cost and then asks the progression manager to sync a server player. Reads and writes first
 * go through a progression manager class found by reflection. If that class, its methods or its
 * data cannot be reached, they fall back to a nested compound tag inside the entity's Forge
 * persistent data. Non-player entities can never afford or pay, and the nested Serializer builds
 * instances from JSON with an amount property that defaults to 1.
 */
package net.zalmevel.gabeupsp.condition;

import com.google.gson.JsonObject;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.threetag.palladium.condition.BuyableCondition;
import net.threetag.palladium.condition.Condition;
import net.threetag.palladium.condition.ConditionEnvironment;
import net.threetag.palladium.condition.ConditionSerializer;
import net.threetag.palladium.power.ability.AbilityConfiguration;
import net.threetag.palladium.util.icon.TexturedIcon;
import net.threetag.palladium.util.property.IntegerProperty;
import net.threetag.palladium.util.property.PalladiumProperty;

public class SkillPointBuyableCondition extends BuyableCondition {

    /**
     * The fallback store sits at persistent data, then "PlayerPersisted", then
     * "gabeupsp_progression", then "skill_points", and both reads and writes walk this same path.
     */
    private static final String FORGE_PERSISTED_PLAYER_TAG = "PlayerPersisted";
    private static final String PROGRESSION_ROOT_TAG = "gabeupsp_progression";
    private static final String SKILL_POINTS_TAG = "skill_points";
    private static final ResourceLocation SKILL_POINT_ICON = new ResourceLocation("gabeupsp", "textures/gui/status_plus_button.png");

    private final int amount;

    public SkillPointBuyableCondition(int amount) {
        // The cost is clamped to at least 1, so an amount of 0 or -5 from JSON becomes 1 and a
        // purchase is never free.
        this.amount = Math.max(1, amount);
    }

    @Override
    public AbilityConfiguration.UnlockData createData() {
        // The label follows the cost: an amount of 1 gives "Skill Point" and 3 gives "Skill
        // Points".
        return new AbilityConfiguration.UnlockData(new TexturedIcon(SKILL_POINT_ICON), this.amount, Component.m_237113_("Skill Point" + (this.amount == 1 ? "" : "s")));
    }

    @Override
    public boolean isAvailable(LivingEntity entity) {
        if (entity instanceof Player player) {
            return getSkillPoints(player) >= this.amount;
        }

        return false;
    }

    @Override
    public boolean takeFromEntity(LivingEntity entity) {
        if (!(entity instanceof Player player)) {
            return false;
        }

        // The balance is read again here instead of trusting an earlier isAvailable result, so
        // points spent in between make the purchase fail without deducting anything. For example,
        // an amount of 3 and a current balance of 5 leave 2.
        int current = getSkillPoints(player);
        if (current < this.amount) {
            return false;
        }

        setSkillPoints(player, current - this.amount);
        // The sync runs only after the write, and a failed sync is ignored, so the purchase still
        // returns true.
        trySyncProgression(player);
        return true;
    }

    @Override
    public ConditionSerializer getSerializer() {
        return ModConditions.SKILL_POINT_BUYABLE.get();
    }

    // Prefers the progression manager when present, otherwise reads the raw persisted NBT.
    private static int getSkillPoints(Player player) {
        Integer managerSkillPoints = getSkillPointsFromProgressionManager(player);
        if (managerSkillPoints != null) {
            // Negative values from either source are reported as 0, so they never satisfy a cost,
            // which is always at least 1.
            return Math.max(0, managerSkillPoints);
        }

        // Passing false means a plain read never adds empty compounds to the player.
        CompoundTag progression = getProgressionTag(player, false);
        if (progression == null) {
            return 0;
        }

        return Math.max(0, progression.m_128451_(SKILL_POINTS_TAG));
    }

    private static void setSkillPoints(Player player, int value) {
        // When the manager write succeeds, the NBT fallback is skipped, so each purchase updates
        // only one store.
        if (setSkillPointsViaProgressionManager(player, value)) {
            return;
        }

        // Passing true builds any missing intermediate compounds so the write has a place to go.
        // Null comes back only when persistent data itself cannot be obtained, and then the write
        // is dropped.
        CompoundTag progression = getProgressionTag(player, true);
        if (progression == null) {
            return;
        }

        progression.m_128405_(SKILL_POINTS_TAG, Math.max(0, value));
    }

    private static CompoundTag getProgressionTag(Player player, boolean create) {
        CompoundTag persistent = getForgePersistentData(player);
        if (persistent == null) {
            return null;
        }

        if (!persistent.m_128441_(FORGE_PERSISTED_PLAYER_TAG)) {
            if (!create) {
                return null;
            }

            persistent.m_128365_(FORGE_PERSISTED_PLAYER_TAG, new CompoundTag());
        }

        CompoundTag persisted = persistent.m_128469_(FORGE_PERSISTED_PLAYER_TAG);
        if (!persisted.m_128441_(PROGRESSION_ROOT_TAG)) {
            if (!create) {
                return null;
            }

            persisted.m_128365_(PROGRESSION_ROOT_TAG, new CompoundTag());
        }

        return persisted.m_128469_(PROGRESSION_ROOT_TAG);
    }

    private static CompoundTag getForgePersistentData(Player player) {
        try {
            // The method is looked up by name on the runtime class. If it is absent or returns
            // something other than a CompoundTag, the result is null, reads give 0 and fallback
            // writes are skipped.
            Object result = player.getClass().getMethod("getPersistentData").invoke(player);
            if (!(result instanceof CompoundTag tag)) {
                return null;
            }

            return tag;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static void trySyncProgression(Player player) {
        // Players that are not ServerPlayer instances, such as client-side ones, skip the sync.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        try {
            Class<?> managerClass = Class.forName("net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager");
            // The static sync method is invoked with a null receiver.
            managerClass.getMethod("sync", ServerPlayer.class).invoke(null, serverPlayer);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static Integer getSkillPointsFromProgressionManager(Player player) {
        try {
            Class<?> managerClass = Class.forName("net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager");
            // Any reflective failure gives null and sends getSkillPoints to the NBT fallback. This
            // includes a missing class or method, or an exception thrown inside the call, which
            // arrives wrapped as InvocationTargetException. A non-Integer result also gives null.
            Object data = managerClass.getMethod("get", Player.class).invoke(null, player);
            if (data == null) {
                return null;
            }

            Object value = data.getClass().getMethod("getSkillPoints").invoke(data);
            if (!(value instanceof Integer i)) {
                return null;
            }

            return i;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static boolean setSkillPointsViaProgressionManager(Player player, int value) {
        try {
            Class<?> managerClass = Class.forName("net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager");
            Object data = managerClass.getMethod("get", Player.class).invoke(null, player);
            if (data == null) {
                return false;
            }

            data.getClass().getMethod("setSkillPoints", int.class).invoke(data, Math.max(0, value));
            // The changed data object is handed back to the static set method, whose parameter
            // type is taken from the data's runtime class.
            managerClass.getMethod("set", Player.class, data.getClass()).invoke(null, player, data);
            return true;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    public static class Serializer extends ConditionSerializer {

        public static final PalladiumProperty<Integer> AMOUNT = new IntegerProperty("amount").configurable("Amount of custom GabeUpSP skill points the player needs to spend.");

        public Serializer() {
            // A JSON object that leaves out "amount" gets a cost of 1.
            this.withProperty(AMOUNT, 1);
        }

        @Override
        public ConditionEnvironment getContextEnvironment() {
            return ConditionEnvironment.DATA;
        }

        @Override
        public Condition make(JsonObject json) {
            return new SkillPointBuyableCondition(this.getProperty(json, AMOUNT));
        }

        @Override
        public String getDocumentationDescription() {
            return "Makes an ability buyable using GabeUpSP custom skill points instead of vanilla XP/items.";
        }
    }
}
