/*
 * Lets a player with the telekinesis_block ability lift a block out of the world, hold it in front
 * of their eyes, and set it back down when the ability switches off. tick runs once per player. It
 * keys each ability instance by the player's id plus the instance reference, and four static maps
 * under that key keep the carried block, per-target hit ticks, the preview entity id and the
 * smoothed preview position between ticks. While enabled, the first successful tick picks up the
 * targeted block; later ticks move a floating preview or a particle outline and hurt living
 * entities at the hold point. Disabling or losing the instance places the block or drops it as an
 * item, and clears that key from every map.
 */
package net.zalmevel.gabeupsp.ability;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

/**
 * Static-only holder; all state lives in the concurrent maps below and outlives any single tick
 * call.
 */
public final class TelekinesisBlockLogic {
    public static final ResourceLocation TELEKINESIS_BLOCK_ABILITY_ID = new ResourceLocation("gabeupsp", "telekinesis_block");

    /**
     * Keys have the form "playerId|instanceReference", as built by getInstanceKey; the player-id
     * prefix lets one player's entries be found without touching others.
     */
    private static final Map<String, CarriedBlock> CARRIED_BY_INSTANCE = new ConcurrentHashMap<>();
    /**
     * Per instance, the tick at which each damaged entity was last hit, keyed by that entity's id.
     */
    private static final Map<String, Map<UUID, Integer>> LAST_DAMAGE_TICK_BY_INSTANCE = new ConcurrentHashMap<>();
    /**
     * Holds only the preview entity's id, so each use looks the entity up again and must cope with
     * it having vanished.
     */
    private static final Map<String, UUID> PREVIEW_BY_INSTANCE = new ConcurrentHashMap<>();
    /**
     * Last smoothed preview position; needed so each tick blends from where the preview was rather
     * than jumping.
     */
    private static final Map<String, Vec3> PREVIEW_POS_BY_INSTANCE = new ConcurrentHashMap<>();

    private TelekinesisBlockLogic() {
    }

    /**
     * Must be called every server tick for the player, since pickup, preview motion, damage and
     * cleanup all advance only here.
     */
    public static void tick(ServerPlayer player) {
        Collection<AbilityInstance> instances = AbilityUtil.getInstances(player, TELEKINESIS_BLOCK_ABILITY_ID);
        Set<String> seenKeys = new HashSet<>();

        for (AbilityInstance instance : instances) {
            String key = getInstanceKey(player, instance);
            seenKeys.add(key);

            // Properties are clamped before use, so bad or non-finite config values fall back to
            // fixed defaults instead of reaching the world logic.
            float range = sanitizeRange(instance.getProperty(TelekinesisBlockAbility.RANGE));
            float holdDistance = sanitizeHoldDistance(instance.getProperty(TelekinesisBlockAbility.HOLD_DISTANCE));
            boolean allowBlockEntities = instance.getProperty(TelekinesisBlockAbility.ALLOW_BLOCK_ENTITIES);
            boolean showPreview = instance.getProperty(TelekinesisBlockAbility.SHOW_PREVIEW);
            float previewLerp = sanitizePreviewLerp(instance.getProperty(TelekinesisBlockAbility.PREVIEW_LERP));
            float contactDamage = sanitizeDamage(instance.getProperty(TelekinesisBlockAbility.CONTACT_DAMAGE));
            int contactDamageInterval = sanitizeDamageInterval(instance.getProperty(TelekinesisBlockAbility.CONTACT_DAMAGE_INTERVAL_TICKS));
            boolean glowPreview = instance.getProperty(TelekinesisBlockAbility.GLOW_PREVIEW_BLOCK);
            net.minecraft.ChatFormatting glowColor = mapHexToNearestColor(instance.getProperty(TelekinesisBlockAbility.GLOW_COLOR_HEX));

            if (instance.isEnabled()) {
                // A null pickup result stores nothing under computeIfAbsent, so an enabled
                // instance with nothing carried retries the pickup on every tick until a block is
                // grabbed.
                CarriedBlock carried = CARRIED_BY_INSTANCE.computeIfAbsent(key, ignored -> pickupBlock(player, range, allowBlockEntities));
                if (carried != null) {
                    Vec3 holdPos = getHoldPos(player, holdDistance);
                    if (showPreview) {
                        updatePreviewEntity(player, key, carried.state(), holdPos, previewLerp, glowPreview, glowColor);
                    } else {
                        clearPreviewEntity(player, key);
                    }
                    if (contactDamage > 0.0F) {
                        applyContactDamage(player, key, holdPos, contactDamage, contactDamageInterval);
                    }
                } else {
                    clearPreviewEntity(player, key);
                }
            } else {
                // A disabled instance puts down whatever it carries; with nothing carried this
                // only clears leftover preview and damage state.
                placeAndClear(player, key, range, holdDistance);
            }
        }

        // Same prefix as getInstanceKey produces, so only this player's entries are swept.
        String prefix = player.m_20148_() + "|";
        // Instances no longer returned for the player still drop their block; 8 and 3 match the
        // range and hold-distance fallbacks, since the instance's own properties are gone. The key
        // list is copied first because placeAndClear removes from the map being scanned.
        for (String key : CARRIED_BY_INSTANCE.keySet().stream().filter(k -> k.startsWith(prefix) && !seenKeys.contains(k)).toList()) {
            placeAndClear(player, key, 8.0F, 3.0F);
        }
        // Catches entries that placeAndClear did not reach, such as damage or preview state for
        // keys that were never carrying anything.
        LAST_DAMAGE_TICK_BY_INSTANCE.keySet().removeIf(key -> key.startsWith(prefix) && !seenKeys.contains(key));
        PREVIEW_BY_INSTANCE.keySet().stream().filter(k -> k.startsWith(prefix) && !seenKeys.contains(k)).toList()
                .forEach(key -> clearPreviewEntity(player, key));
        PREVIEW_POS_BY_INSTANCE.keySet().removeIf(key -> key.startsWith(prefix) && !seenKeys.contains(key));
    }

    /**
     * Takes the player's carried block without placing it, so a caller can reuse the state
     * elsewhere. Map iteration order is unspecified, so with several carrying instances any one
     * may be chosen; returns null when none carries anything.
     */
    public static CarriedBlockPayload popAnyCarriedBlock(ServerPlayer player) {
        String prefix = player.m_20148_() + "|";
        for (String key : CARRIED_BY_INSTANCE.keySet().stream().filter(k -> k.startsWith(prefix)).toList()) {
            CarriedBlock carried = CARRIED_BY_INSTANCE.remove(key);
            if (carried != null) {
                LAST_DAMAGE_TICK_BY_INSTANCE.remove(key);
                clearPreviewEntity(player, key);
                return new CarriedBlockPayload(carried.state());
            }
        }
        return null;
    }

    private static CarriedBlock pickupBlock(ServerPlayer player, float range, boolean allowBlockEntities) {
        HitResult hitResult = player.m_19907_(range, 0.0F, false);
        // Only a hit on a block counts; a miss or an entity hit yields nothing to carry.
        if (!(hitResult instanceof BlockHitResult blockHit) || hitResult.m_6662_() != HitResult.Type.BLOCK) {
            return null;
        }

        ServerLevel level = player.m_284548_();
        BlockPos pos = blockHit.m_82425_();
        // The same pair of position checks appears in canPlaceAt, so pickup and placement follow
        // the same rule for where the player may act.
        if (!level.m_46805_(pos) || !level.m_7966_(player, pos)) {
            return null;
        }

        BlockState state = level.m_8055_(pos);
        // Rejects blocks with a negative hardness value, alongside the first state check.
        if (state.m_60795_() || state.m_60800_(level, pos) < 0.0F) {
            return null;
        }
        // Blocks whose state reports a block entity are carried only when the ability allows it,
        // and only the state is kept, not any block entity data.
        if (state.m_155947_() && !allowBlockEntities) {
            return null;
        }

        // The block is replaced in the world before the carried record exists; if that write fails
        // the pickup is abandoned and the world is left unchanged.
        if (!level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3)) {
            return null;
        }
        level.m_5898_(null, 2001, pos, Block.m_49956_(state));
        return new CarriedBlock(state);
    }

    /**
     * Clears the damage and preview state first, so the key is fully cleaned up even when nothing
     * is carried.
     */
    private static void placeAndClear(ServerPlayer player, String key, float range, float holdDistance) {
        CarriedBlock carried = CARRIED_BY_INSTANCE.remove(key);
        LAST_DAMAGE_TICK_BY_INSTANCE.remove(key);
        clearPreviewEntity(player, key);

        if (carried == null) {
            return;
        }

        ServerLevel level = player.m_284548_();
        BlockState state = carried.state();

        BlockPos placePos = findPlacementPos(player, range, holdDistance);
        // The chosen position is checked again because the final fallback in findPlacementPos is
        // returned without any test.
        if (placePos != null && canPlaceAt(level, player, placePos, state)) {
            level.m_7731_(placePos, state, 3);
            return;
        }

        // When placement is refused the block is dropped as an item at the player's position; if
        // its item is the compared Items constant, nothing is dropped and the block is gone.
        Item item = state.m_60734_().m_5456_();
        if (item != Items.f_41852_) {
            Block.m_49840_(level, player.m_20183_(), new ItemStack(item));
        }
    }

    // Tries the targeted block (if replaceable), then the block on the hit face,
    // then the hold position, and finally the block above the player.
    private static BlockPos findPlacementPos(ServerPlayer player, float range, float holdDistance) {
        HitResult hitResult = player.m_19907_(range, 0.0F, false);
        if (hitResult instanceof BlockHitResult blockHit && hitResult.m_6662_() == HitResult.Type.BLOCK) {
            ServerLevel level = player.m_284548_();
            BlockPos hitPos = blockHit.m_82425_();
            if (level.m_8055_(hitPos).m_247087_()) {
                return hitPos;
            }

            BlockPos adjacent = hitPos.m_121945_(blockHit.m_82434_());
            if (level.m_8055_(adjacent).m_247087_()) {
                return adjacent;
            }
        }

        Vec3 hold = getHoldPos(player, holdDistance);
        BlockPos fromHold = BlockPos.m_274446_(hold);
        if (player.m_284548_().m_8055_(fromHold).m_247087_()) {
            return fromHold;
        }

        // Unchecked fallback; canPlaceAt decides whether it is usable.
        return player.m_20183_().m_7494_();
    }

    /**
     * Requires the two position checks used at pickup, a replaceable block already there, and the
     * state's own placement check at that spot.
     */
    private static boolean canPlaceAt(ServerLevel level, ServerPlayer player, BlockPos pos, BlockState state) {
        if (!level.m_46805_(pos) || !level.m_7966_(player, pos)) {
            return false;
        }
        BlockState existing = level.m_8055_(pos);
        if (!existing.m_247087_()) {
            return false;
        }
        return state.m_60710_(level, pos);
    }

    /**
     * Eye position plus the normalised look direction scaled by holdDistance, e.g. a distance of 3
     * gives a point three blocks along the line of sight.
     */
    private static Vec3 getHoldPos(ServerPlayer player, float holdDistance) {
        return player.m_146892_().m_82549_(player.m_20154_().m_82541_().m_82490_(holdDistance));
    }

    // Outlines the edges of a block-sized cube with block particles at the hold position.
    private static void spawnPreviewParticles(ServerPlayer player, BlockState state, Vec3 holdPos) {
        ServerLevel level = player.m_284548_();
        net.minecraft.core.particles.BlockParticleOption option = new net.minecraft.core.particles.BlockParticleOption(net.minecraft.core.particles.ParticleTypes.f_123794_, state);

        // Points run from -0.48 to 0.48 in steps of 0.24, just inside a one-block cube centred on
        // holdPos.
        double half = 0.48D;
        double step = 0.24D;
        for (double x = -half; x <= half; x += step) {
            for (double y = -half; y <= half; y += step) {
                for (double z = -half; z <= half; z += step) {
                    int edges = 0;
                    if (Math.abs(x) > half - 0.01D) edges++;
                    if (Math.abs(y) > half - 0.01D) edges++;
                    if (Math.abs(z) > half - 0.01D) edges++;
                    // Points with two or three coordinates on the cube's faces lie on its edges or
                    // corners; face interiors and the centre are skipped, so only the outline is
                    // drawn.
                    if (edges >= 2) {
                        level.m_8767_(option, holdPos.f_82479_ + x, holdPos.f_82480_ + y, holdPos.f_82481_ + z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                    }
                }
            }
        }
    }

    private static void updatePreviewEntity(ServerPlayer player, String key, BlockState state, Vec3 holdPos, float previewLerp, boolean glowPreview, net.minecraft.ChatFormatting glowColor) {
        ServerLevel level = player.m_284548_();
        FallingBlockEntity preview = getPreviewEntity(level, key);
        Vec3 previousPos = PREVIEW_POS_BY_INSTANCE.get(key);
        // With no stored position the preview starts exactly at holdPos; otherwise it is blended
        // from the previous position using previewLerp, which trails the real hold point more as
        // previewLerp shrinks.
        Vec3 smoothedPos = previousPos == null ? holdPos : previousPos.m_165921_(holdPos, previewLerp);
        PREVIEW_POS_BY_INSTANCE.put(key, smoothedPos);

        if (preview == null) {
            // The falling-block factory clears its block, so the preview entity is only created in air
            BlockPos previewPos = BlockPos.m_274446_(smoothedPos);
            // Only air at the rounded position allows a new entity; otherwise creation is skipped
            // for this tick.
            FallingBlockEntity newPreview = level.m_8055_(previewPos).m_60795_() ? FallingBlockEntity.m_201971_(level, previewPos, state) : null;
            if (newPreview == null) {
                // Fall back to particles when the preview entity cannot be created
                spawnPreviewParticles(player, state, smoothedPos);
                return;
            }
            newPreview.m_272001_();
            newPreview.m_20242_(true);
            newPreview.f_19794_ = true;
            newPreview.m_20331_(true);
            newPreview.m_20256_(Vec3.f_82478_);
            newPreview.f_31942_ = 1;
            // The entity's position is its base, so lowering by 0.5 centres the one-block body on
            // the smoothed hold point.
            newPreview.m_20343_(smoothedPos.f_82479_, smoothedPos.f_82480_ - 0.5D, smoothedPos.f_82481_);
            newPreview.m_146867_();
            if (glowPreview) {
                setEntityGlow(player, newPreview, true, glowColor, key);
            }
            // The id is recorded only after setup succeeds, so later ticks take the update branch
            // and move this entity instead of creating another.
            PREVIEW_BY_INSTANCE.put(key, newPreview.m_20148_());
            return;
        }

        // These settings are applied again every tick, so the existing preview keeps its
        // configuration and follows the new position.
        preview.m_20242_(true);
        preview.f_19794_ = true;
        preview.m_20256_(Vec3.f_82478_);
        preview.f_31942_ = 1;
        preview.m_20343_(smoothedPos.f_82479_, smoothedPos.f_82480_ - 0.5D, smoothedPos.f_82481_);
        preview.m_146867_();
        preview.m_31959_(BlockPos.m_274446_(smoothedPos));
        if (glowPreview) {
            setEntityGlow(player, preview, true, glowColor, key);
        } else {
            // Turning glow off each tick when disabled lets a change in the property take effect
            // on an existing preview.
            setEntityGlow(player, preview, false, net.minecraft.ChatFormatting.WHITE, key);
        }
    }

    /**
     * Returns the live preview in the player's current level, or null once it is missing, of
     * another type or no longer alive.
     */
    private static FallingBlockEntity getPreviewEntity(ServerLevel level, String key) {
        UUID id = PREVIEW_BY_INSTANCE.get(key);
        if (id == null) {
            return null;
        }
        Entity entity = level.m_8791_(id);
        if (!(entity instanceof FallingBlockEntity falling) || !falling.m_6084_()) {
            // Forgetting the id makes the next update create a fresh preview.
            PREVIEW_BY_INSTANCE.remove(key);
            // A preview left behind in another dimension is discarded there
            for (ServerLevel other : level.m_7654_().m_129785_()) {
                Entity stale = other.m_8791_(id);
                if (stale != null) {
                    stale.m_146870_();
                }
            }
            return null;
        }
        return falling;
    }

    /**
     * Removes the glow team membership before discarding the entity. Only the player's current
     * level is searched; a copy in another level is handled later by getPreviewEntity.
     */
    private static void clearPreviewEntity(ServerPlayer player, String key) {
        UUID id = PREVIEW_BY_INSTANCE.remove(key);
        PREVIEW_POS_BY_INSTANCE.remove(key);
        if (id == null) {
            return;
        }
        Entity entity = player.m_284548_().m_8791_(id);
        if (entity != null) {
            setEntityGlow(player, entity, false, net.minecraft.ChatFormatting.WHITE, key);
            entity.m_146870_();
        }
    }

    /**
     * Creates the key's team on first use and sets its colour on every call, since the glow colour
     * follows the team colour.
     */
    private static void setEntityGlow(ServerPlayer player, Entity entity, boolean enabled, net.minecraft.ChatFormatting color, String key) {
        Scoreboard scoreboard = player.m_284548_().m_6188_();
        String teamName = getGlowTeamName(key);
        PlayerTeam team = scoreboard.m_83489_(teamName);
        if (team == null) {
            team = scoreboard.m_83492_(teamName);
        }
        team.m_83351_(color);
        String member = entity.m_20149_();
        if (enabled) {
            scoreboard.m_6546_(member, team);
            entity.m_146915_(true);
        } else if (scoreboard.m_83500_(member) == team) {
            scoreboard.m_6519_(member, team);
            entity.m_146915_(false);
        }
    }

    /**
     * A name derived from the key's hash, kept to at most 16 characters.
     */
    private static String getGlowTeamName(String key) {
        String hash = Integer.toHexString(key.hashCode());
        String team = "tkb" + hash.replace("-", "n");
        return team.length() > 16 ? team.substring(0, 16) : team;
    }

    private static void applyContactDamage(ServerPlayer player, String key, Vec3 holdPos, float damage, int intervalTicks) {
        ServerLevel level = player.m_284548_();
        AABB box = new AABB(holdPos.f_82479_ - 0.5D, holdPos.f_82480_ - 0.5D, holdPos.f_82481_ - 0.5D,
                holdPos.f_82479_ + 0.5D, holdPos.f_82480_ + 0.5D, holdPos.f_82481_ + 0.5D);
        // The map is created lazily per instance and lives until the key is cleared.
        Map<UUID, Integer> lastHitTicks = LAST_DAMAGE_TICK_BY_INSTANCE.computeIfAbsent(key, ignored -> new HashMap<>());
        int now = player.f_19797_;

        for (LivingEntity entity : level.m_6443_(LivingEntity.class, box, e -> e.m_6084_() && e != player)) {
            // The default is far in the past, so the first contact always passes the interval
            // check.
            int last = lastHitTicks.getOrDefault(entity.m_20148_(), -1073741824);
            // With an interval of 20 and a last hit at tick 100, contact at tick 115 is skipped
            // and contact at tick 120 deals damage again.
            if (now - last < intervalTicks) {
                continue;
            }
            // The hit time is recorded only when the damage call reports success, so a rejected
            // hit may be tried again on the next tick.
            if (entity.m_6469_(player.m_269291_().m_269075_(player), damage)) {
                lastHitTicks.put(entity.m_20148_(), now);
            }
        }
    }

    /**
     * Clamped to 1 to 64 blocks; e.g. 100 becomes 64, 0.5 becomes 1, and NaN falls back to 8.
     */
    private static float sanitizeRange(float value) {
        if (!Float.isFinite(value)) {
            return 8.0F;
        }
        return Math.max(1.0F, Math.min(value, 64.0F));
    }

    /**
     * Clamped to 1 to 24 blocks, with 3 for non-finite input.
     */
    private static float sanitizeHoldDistance(float value) {
        if (!Float.isFinite(value)) {
            return 3.0F;
        }
        return Math.max(1.0F, Math.min(value, 24.0F));
    }

    /**
     * Clamped to 0 to 100; 0 turns contact damage off in tick, and non-finite input also gives 0.
     */
    private static float sanitizeDamage(float value) {
        if (!Float.isFinite(value)) {
            return 0.0F;
        }
        return Math.max(0.0F, Math.min(value, 100.0F));
    }

    /**
     * Clamped to 1 to 200 ticks, so negative or zero intervals become 1.
     */
    private static int sanitizeDamageInterval(int value) {
        return Math.max(1, Math.min(value, 200));
    }

    /**
     * Clamped to 0.05 to 1.0, so the preview always moves some way each tick; non-finite input
     * gives 0.35.
     */
    private static float sanitizePreviewLerp(float value) {
        if (!Float.isFinite(value)) {
            return 0.35F;
        }
        return Math.max(0.05F, Math.min(value, 1.0F));
    }

    private static String getInstanceKey(ServerPlayer player, AbilityInstance instance) {
        return player.m_20148_() + "|" + instance.getReference();
    }

    /**
     * Picks the chat colour with the smallest squared RGB distance; strict less-than keeps the
     * earlier entry on ties. For "#FF0000", DARK_RED is 85² = 7225 away and RED is 85² + 85² =
     * 14450 away, so DARK_RED wins.
     */
    private static net.minecraft.ChatFormatting mapHexToNearestColor(String hex) {
        int rgb = parseHexColor(hex);
        net.minecraft.ChatFormatting best = net.minecraft.ChatFormatting.WHITE;
        int bestDistance = Integer.MAX_VALUE;
        for (NamedColor named : NAMED_COLORS) {
            int dr = ((rgb >> 16) & 0xFF) - ((named.rgb >> 16) & 0xFF);
            int dg = ((rgb >> 8) & 0xFF) - ((named.rgb >> 8) & 0xFF);
            int db = (rgb & 0xFF) - (named.rgb & 0xFF);
            int dist = dr * dr + dg * dg + db * db;
            if (dist < bestDistance) {
                bestDistance = dist;
                best = named.formatting;
            }
        }
        return best;
    }

    /**
     * Accepts exactly six hex digits after an optional "#", "0x" or "0X" prefix; null, other
     * lengths and unparsable text all give white, e.g. "#abc" is three digits long and yields
     * 0xFFFFFF.
     */
    private static int parseHexColor(String hex) {
        if (hex == null) {
            return 0xFFFFFF;
        }
        String s = hex.trim();
        if (s.startsWith("#")) {
            s = s.substring(1);
        } else if (s.startsWith("0x") || s.startsWith("0X")) {
            s = s.substring(2);
        }
        if (s.length() != 6) {
            return 0xFFFFFF;
        }
        try {
            return Integer.parseInt(s, 16);
        } catch (NumberFormatException ignored) {
            return 0xFFFFFF;
        }
    }

    /**
     * The sixteen chat colours paired with the RGB values used for the distance comparison.
     */
    private static final NamedColor[] NAMED_COLORS = new NamedColor[]{
            new NamedColor(net.minecraft.ChatFormatting.BLACK, 0x000000),
            new NamedColor(net.minecraft.ChatFormatting.DARK_BLUE, 0x0000AA),
            new NamedColor(net.minecraft.ChatFormatting.DARK_GREEN, 0x00AA00),
            new NamedColor(net.minecraft.ChatFormatting.DARK_AQUA, 0x00AAAA),
            new NamedColor(net.minecraft.ChatFormatting.DARK_RED, 0xAA0000),
            new NamedColor(net.minecraft.ChatFormatting.DARK_PURPLE, 0xAA00AA),
            new NamedColor(net.minecraft.ChatFormatting.GOLD, 0xFFAA00),
            new NamedColor(net.minecraft.ChatFormatting.GRAY, 0xAAAAAA),
            new NamedColor(net.minecraft.ChatFormatting.DARK_GRAY, 0x555555),
            new NamedColor(net.minecraft.ChatFormatting.BLUE, 0x5555FF),
            new NamedColor(net.minecraft.ChatFormatting.GREEN, 0x55FF55),
            new NamedColor(net.minecraft.ChatFormatting.AQUA, 0x55FFFF),
            new NamedColor(net.minecraft.ChatFormatting.RED, 0xFF5555),
            new NamedColor(net.minecraft.ChatFormatting.LIGHT_PURPLE, 0xFF55FF),
            new NamedColor(net.minecraft.ChatFormatting.YELLOW, 0xFFFF55),
            new NamedColor(net.minecraft.ChatFormatting.WHITE, 0xFFFFFF)
    };

    /**
     * Public form of a carried block handed out by popAnyCarriedBlock; it holds only the block
     * state.
     */
    public record CarriedBlockPayload(BlockState state) {
    }

    private record CarriedBlock(BlockState state) {
    }

    private record NamedColor(net.minecraft.ChatFormatting formatting, int rgb) {
    }
}
