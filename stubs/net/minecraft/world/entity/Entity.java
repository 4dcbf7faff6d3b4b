// Stand-in for Minecraft 1.20.1's Entity (only what gabeupsp uses).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.FluidType;

public abstract class Entity {
    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean m_146965_() {
            return destroy;
        }
    }

    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private Level level;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    public int f_19797_;
    public boolean f_19864_;
    public boolean f_19812_;
    public boolean f_19794_;
    public float f_19789_;
    public int f_19802_;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private boolean onGround;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean shiftKeyDown;
    private boolean invisible;
    private int remainingFireTicks;
    private UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    private Component customName;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final Map<FluidType, Double> fluidTypeHeight = new HashMap<>();
    private final Set<ServerPlayer> seenBy = new HashSet<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.eyeHeight = m_6380_(Pose.STANDING, dimensions);
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0, 0.0, 0.0);
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public void m_284535_(Level level) {
        this.level = level;
    }

    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    public int m_19879_() {
        return id;
    }

    public void m_20234_(int id) {
        this.id = id;
    }

    /**
     * Empty here; Minecraft's version sets the shared glowing flag.
     */
    public void m_146915_(boolean glowing) {
    }

    public void m_213846_(Component message) {
    }

    public HitResult m_19907_(double distance, float partialTicks, boolean hitFluids) {
        Vec3 eye = m_20299_(partialTicks);
        Vec3 end = eye.m_82549_(m_20252_(partialTicks).m_82490_(distance));
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE,
                hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public String m_20149_() {
        return uuid.toString();
    }

    public String m_6302_() {
        return m_20149_();
    }

    public Component m_7755_() {
        return customName != null ? customName : m_6095_().m_20676_();
    }

    public Component m_5446_() {
        return m_7755_();
    }

    public boolean m_8077_() {
        return customName != null;
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public double m_20188_() {
        return position.f_82480_ + eyeHeight;
    }

    public double m_20227_(double fraction) {
        return position.f_82480_ + dimensions.f_20378_ * fraction;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    public Vec3 m_146892_() {
        return new Vec3(m_20185_(), m_20188_(), m_20189_());
    }

    /**
     * Returns the current eye position whatever partialTicks is; Minecraft interpolates from the
     * previous tick's position.
     */
    public Vec3 m_20299_(float partialTicks) {
        return m_146892_();
    }

    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        float w = dimensions.f_20377_ / 2.0F;
        this.bb = new AABB(x - w, y, z - w, x + w, y + dimensions.f_20378_, z + w);
    }

    public final void m_20343_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public void m_146867_() {
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public float m_146908_() {
        return yRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    /**
     * Clamps to ±90 degrees on every set; in Minecraft, setXRot stores any finite value and the
     * clamp happens in moveTo.
     */
    public void m_146926_(float xRot) {
        this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
    }

    public void m_5616_(float yHeadRot) {
    }

    public void m_5618_(float yBodyRot) {
    }

    public Vec3 m_20154_() {
        return m_20171_(xRot, yRot);
    }

    public Vec3 m_20252_(float partialTicks) {
        // Ignores partialTicks; Minecraft blends previous and current rotation when it is below 1.
        return m_20171_(xRot, yRot);
    }

    protected final Vec3 m_20171_(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double cosPitch = Math.cos(pitch);
        return new Vec3(sinYaw * cosPitch, -Math.sin(pitch), cosYaw * cosPitch);
    }

    public Direction m_6350_() {
        return Direction.m_122364_(yRot);
    }

    public Direction m_6374_() {
        return m_6350_();
    }

    public AABB m_20191_() {
        return bb;
    }

    public float m_20205_() {
        return dimensions.f_20377_;
    }

    public float m_20206_() {
        return dimensions.f_20378_;
    }

    /**
     * Empty; Minecraft records the pose in synced entity data.
     */
    public void m_20124_(Pose pose) {
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    public void m_5997_(double x, double y, double z) {
        this.deltaMovement = deltaMovement.m_82520_(x, y, z);
        this.f_19812_ = true;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /**
     * Simplified movement: only the block at the destination is tested for a downward landing,
     * with no horizontal or upward collision as in Minecraft's move. Example: falling from y 65.2
     * by -0.5 onto a solid block at y 64 ends at y 65 with onGround set.
     */
    public void m_6478_(MoverType type, Vec3 motion) {
        double x = m_20185_() + motion.f_82479_;
        double y = m_20186_() + motion.f_82480_;
        double z = m_20189_() + motion.f_82481_;
        boolean landed = false;
        BlockPos feet = BlockPos.m_274561_(x, y, z);
        if (!f_19794_ && motion.f_82480_ <= 0.0 && !level.m_8055_(feet).m_60812_(level, feet).m_83299_().isEmpty()) {
            y = feet.m_123342_() + 1.0;
            landed = true;
        }
        this.onGround = landed;
        m_6034_(x, y, z);
        if (landed && deltaMovement.f_82480_ < 0.0) {
            this.deltaMovement = new Vec3(deltaMovement.f_82479_, 0.0, deltaMovement.f_82481_);
        }
        m_7840_(motion.f_82480_, landed, level.m_8055_(feet), feet);
    }

    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            if (f_19789_ > 0.0F) {
                // Calls fall damage directly; in Minecraft the landed-on block's fallOn does this,
                // so blocks that soften or cancel falls have no effect here.
                m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
            }
            this.f_19789_ = 0.0F;
        } else if (y < 0.0) {
            this.f_19789_ -= (float) y;
        }
    }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    public void m_8119_() {
        m_6075_();
    }

    public void m_6075_() {
        // Only counts fire down; Minecraft's baseTick also deals burn damage and handles lava,
        // portals and freezing.
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
        updateFluidHeights();
        updateTracking();
    }

    private void updateTracking() {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // Minecraft tracks viewers in the server's chunk map, not from the entity's own tick.
        // Example: a type value of 5 gives 80 blocks, checked against squared distance 6400.
        double range = type.m_20681_() * 16.0;
        for (ServerPlayer player : serverLevel.m_6907_()) {
            boolean inRange = player != this && !player.m_213877_() && m_20280_(player) <= range * range;
            if (inRange && seenBy.add(player)) {
                m_6457_(player);
            } else if (!inRange && seenBy.remove(player)) {
                m_6452_(player);
            }
        }
        seenBy.removeIf(player -> {
            if (player.m_9236_() != level || player.m_213877_()) {
                m_6452_(player);
                return true;
            }
            return false;
        });
    }

    private void updateFluidHeights() {
        // Only records heights; Minecraft's fluid update also pushes the entity along the flow.
        fluidTypeHeight.clear();
        for (int x = (int) Math.floor(bb.f_82288_); x < Math.ceil(bb.f_82291_); x++) {
            for (int y = (int) Math.floor(bb.f_82289_); y < Math.ceil(bb.f_82292_); y++) {
                for (int z = (int) Math.floor(bb.f_82290_); z < Math.ceil(bb.f_82293_); z++) {
                    FluidState fluid = level.m_6425_(new BlockPos(x, y, z));
                    if (!fluid.m_76178_()) {
                        double top = y + fluid.m_76186_() / 9.0;
                        if (top >= bb.f_82289_) {
                            fluidTypeHeight.merge(fluid.getFluidType(), top - bb.f_82289_, Math::max);
                        }
                    }
                }
            }
        }
    }

    public boolean isInFluidType(BiPredicate<FluidType, Double> predicate) {
        return fluidTypeHeight.entrySet().stream().anyMatch(e -> predicate.test(e.getKey(), e.getValue()));
    }

    public void m_6457_(ServerPlayer player) {
    }

    public void m_6452_(ServerPlayer player) {
    }

    public boolean m_6084_() {
        return removalReason == null;
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public void m_146912_() {
        this.removalReason = null;
    }

    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) {
            this.removalReason = reason;
            for (ServerPlayer player : List.copyOf(seenBy)) {
                m_6452_(player);
            }
            seenBy.clear();
            m_8127_();
            for (Entity passenger : List.copyOf(passengers)) {
                passenger.m_8127_();
            }
        }
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6673_(source)) {
            this.f_19864_ = true;
        }
        return false;
    }

    public boolean m_6673_(DamageSource source) {
        // Minecraft also lets a creative-mode player's damage through invulnerability; this check
        // lacks that.
        return m_213877_() || invulnerable && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_);
    }

    public boolean m_20147_() {
        return invulnerable;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean m_6060_() {
        return remainingFireTicks > 0;
    }

    public boolean m_20069_() {
        // Checks only the block at the entity's feet; Minecraft's isInWater reads a flag set each
        // tick from fluid overlapping its whole box.
        FluidState fluid = level.m_6425_(m_20183_());
        return !fluid.m_76178_() && fluid.getFluidType() == Fluids.f_76193_.getFluidType();
    }

    public boolean m_20072_() {
        return m_20069_();
    }

    public boolean m_20071_() {
        return m_20069_() || level.m_46758_(m_20183_());
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public boolean m_6047_() {
        return shiftKeyDown;
    }

    public boolean m_20145_() {
        return invisible;
    }

    public boolean m_5833_() {
        return false;
    }

    public float m_6143_() {
        return 0.0F;
    }

    public boolean m_20365_(Entity other) {
        return vehicle != null && vehicle == other.vehicle;
    }

    public boolean m_6087_() {
        return false;
    }

    public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    public boolean m_7307_(Entity other) {
        // Always false; Minecraft's version compares scoreboard teams.
        return false;
    }

    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    public double m_20280_(Entity other) {
        return position.m_82557_(other.position);
    }

    public double m_20275_(double x, double y, double z) {
        return position.m_82557_(new Vec3(x, y, z));
    }

    public double m_20238_(Vec3 pos) {
        return position.m_82557_(pos);
    }

    public Set<String> m_19880_() {
        return tags;
    }

    public boolean m_20049_(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public ItemEntity m_19998_(ItemLike item) {
        return m_19983_(new ItemStack(item));
    }

    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) {
            return null;
        }
        // Spawned with no pickup delay set; Minecraft gives dropped items the default delay before
        // they can be picked up.
        ItemEntity entity = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        level.m_7967_(entity);
        return entity;
    }

    public boolean m_20223_(CompoundTag tag) {
        if (removalReason != null && removalReason.m_146965_()) {
            return false;
        }
        tag.m_128359_("id", EntityType.m_20613_(type).toString());
        m_20240_(tag);
        return true;
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(position.f_82479_, position.f_82480_, position.f_82481_));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(yRot));
        rotation.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128376_("Fire", (short) remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        if (customName != null) {
            // Saved as plain text; Minecraft stores the custom name as serialized JSON, and
            // loading here wraps it back as a literal.
            tag.m_128359_("CustomName", customName.getString());
        }
        if (noGravity) {
            tag.m_128379_("NoGravity", true);
        }
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) {
                list.add(StringTag.m_129297_(t));
            }
            tag.m_128365_("Tags", list);
        }
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData.m_6426_());
        }
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", Tag.TAG_DOUBLE);
        ListTag motion = tag.m_128437_("Motion", Tag.TAG_DOUBLE);
        ListTag rotation = tag.m_128437_("Rotation", Tag.TAG_FLOAT);
        if (motion.size() == 3) {
            m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        }
        if (pos.size() == 3) {
            m_7678_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2),
                    rotation.size() == 2 ? rotation.m_128775_(0) : yRot, rotation.size() == 2 ? rotation.m_128775_(1) : xRot);
        }
        this.f_19789_ = tag.m_128457_("FallDistance");
        this.remainingFireTicks = tag.m_128448_("Fire");
        this.onGround = tag.m_128471_("OnGround");
        this.invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) {
            this.uuid = tag.m_128342_("UUID");
        }
        if (tag.m_128441_("CustomName")) {
            this.customName = Component.m_237113_(tag.m_128461_("CustomName"));
        }
        this.noGravity = tag.m_128471_("NoGravity");
        tags.clear();
        ListTag tagList = tag.m_128437_("Tags", Tag.TAG_STRING);
        for (int i = 0; i < tagList.size(); i++) {
            tags.add(tagList.m_128778_(i));
        }
        if (tag.m_128441_("ForgeData")) {
            persistentData = tag.m_128469_("ForgeData").m_6426_();
        }
        m_7378_(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) {
            list.add(DoubleTag.m_128500_(v));
        }
        return list;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + m_20149_() + " @ " + position + "]";
    }
}
