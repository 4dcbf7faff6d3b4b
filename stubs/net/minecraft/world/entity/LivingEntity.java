// Stand-in for Minecraft 1.20.1's LivingEntity (only what gabeupsp uses).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    public boolean f_20911_;
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorptionAmount;
    private float lastHurt;
    protected boolean f_20890_;
    public int f_20916_;
    public int f_20919_;
    public float f_20883_;
    public float f_20885_;
    public float f_20886_;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private boolean fallFlying;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usingHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = (float) m_21133_(Attributes.f_22276_);
        this.f_20883_ = m_146908_();
        this.f_20885_ = m_146908_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        AttributeSupplier.Builder builder = AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_)
                .m_22266_(Attributes.f_22285_);
        if (ForgeMod.SWIM_SPEED.isPresent()) {
            builder.m_22266_(ForgeMod.SWIM_SPEED.get());
        }
        return builder;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return m_6431_(pose, dimensions);
    }

    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    public double m_21133_(Attribute attribute) {
        return attributes.m_22181_(attribute);
    }

    public int m_21230_() {
        return (int) Math.floor(m_21133_(Attributes.f_22284_));
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(m_21233_(), health));
    }

    public final float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /**
     * No Forge heal event is posted, so nothing can change or cancel the amount, unlike Forge,
     * which posts one first.
     */
    public void m_5634_(float amount) {
        float current = m_21223_();
        if (current > 0.0F) {
            m_21153_(current + amount);
        }
    }

    public boolean m_21224_() {
        return m_21223_() <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && m_21223_() > 0.0F;
    }

    public float m_6103_() {
        return absorptionAmount;
    }

    public void m_7911_(float amount) {
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    public boolean m_6162_() {
        return false;
    }

    public boolean m_7292_(MobEffectInstance effect) {
        return m_147207_(effect, null);
    }

    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        if (!m_7301_(effect)) {
            return false;
        }
        MobEffectInstance existing = activeEffects.get(effect.m_19544_());
        if (existing == null) {
            activeEffects.put(effect.m_19544_(), effect);
            effect.m_19544_().m_6385_(this, attributes, effect.m_19564_());
            return true;
        }
        if (existing.m_19558_(effect)) {
            existing.m_19544_().m_6386_(this, attributes, existing.m_19564_());
            existing.m_19544_().m_6385_(this, attributes, existing.m_19564_());
            return true;
        }
        return false;
    }

    /**
     * Every effect is accepted here, unlike Minecraft, which refuses regeneration and poison on
     * undead mobs and posts a Forge event.
     */
    public boolean m_7301_(MobEffectInstance effect) {
        return true;
    }

    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) {
            effect.m_6386_(this, attributes, removed.m_19564_());
            return true;
        }
        return false;
    }

    protected void m_21217_() {
        Iterator<MobEffectInstance> it = new ArrayList<>(activeEffects.values()).iterator();
        while (it.hasNext()) {
            MobEffectInstance instance = it.next();
            if (!instance.m_19552_(this, () -> {
            })) {
                m_21195_(instance.m_19544_());
            }
        }
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    public void m_21190_(InteractionHand hand) {
    }

    public void m_6674_(InteractionHand hand) {
        m_21011_(hand, false);
    }

    /**
     * Only the flag is set here; Minecraft also records the hand, restarts the swing timer and, on
     * a server, broadcasts the swing.
     */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        this.f_20911_ = true;
    }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) {
            return;
        }
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41779_());
        if (MinecraftForge.EVENT_BUS.post(event) || event.getDuration() <= 0) {
            return;
        }
        this.useItem = stack;
        this.usingHand = hand;
        this.useItemRemaining = event.getDuration();
    }

    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    public int m_21212_() {
        return useItemRemaining;
    }

    public void m_5810_() {
        this.useItem = ItemStack.f_41583_;
        this.useItemRemaining = 0;
    }

    protected void m_8095_() {
        if (!m_6117_()) {
            return;
        }
        // Compares stack objects here, where Minecraft checks only for the same item; no use tick
        // or finish events are posted either.
        if (m_21120_(usingHand) != useItem) {
            m_5810_();
            return;
        }
        if (--useItemRemaining <= 0 && !m_9236_().f_46443_) {
            ItemStack result = useItem.m_41671_(m_9236_(), this);
            m_21008_(usingHand, result);
            m_5810_();
        }
    }

    public void m_5796_() {
        this.sleepingPos = null;
        m_20124_(Pose.STANDING);
    }

    /**
     * Only shrinks the stack here; Minecraft also plays the eating sound and applies the food's
     * effects.
     */
    public ItemStack m_5584_(Level level, ItemStack stack) {
        if (stack.m_41614_()) {
            if (!(this instanceof Player player) || !player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        return stack;
    }

    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    public void m_6703_(LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = this.f_19797_;
    }

    public LivingEntity m_21214_() {
        return lastHurtMob;
    }

    public void m_21335_(Entity target) {
        this.lastHurtMob = target instanceof LivingEntity living ? living : null;
        this.lastHurtMobTimestamp = this.f_19797_;
    }

    public int m_21215_() {
        return lastHurtMobTimestamp;
    }

    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof Player player && (player.m_5833_() || player.m_7500_())) && target.m_6084_();
    }

    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) {
            return false;
        }
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        if (from.m_82554_(to) > 128.0) {
            return false;
        }
        // Samples a point every quarter block and any non-air block blocks sight, unlike
        // Minecraft, which ray-casts against collision shapes.
        int steps = (int) Math.ceil(from.m_82554_(to) * 4.0);
        for (int i = 1; i < steps; i++) {
            Vec3 point = from.m_82549_(to.m_82546_(from).m_82490_((double) i / steps));
            if (!m_9236_().m_8055_(BlockPos.m_274561_(point.f_82479_, point.f_82480_, point.f_82481_)).m_60795_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    public abstract HumanoidArm m_5737_();

    public boolean m_21255_() {
        return fallFlying;
    }

    public boolean m_5803_() {
        return sleepingPos != null;
    }

    /**
     * This stub skips shield blocking, waking a sleeper and the totem check before death, all of
     * which Minecraft's version performs.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) {
            return false;
        }
        if (source.m_269533_(DamageTypeTags.f_268745_) && m_21023_(MobEffects.f_19607_)) {
            return false;
        }
        boolean fullHit = true;
        if (this.f_19802_ > 10 && !source.m_269533_(DamageTypeTags.f_268738_)) {
            if (amount <= lastHurt) {
                return false;
            }
            m_6475_(source, amount - lastHurt);
            lastHurt = amount;
            fullHit = false;
        } else {
            lastHurt = amount;
            this.f_19802_ = 20;
            m_6475_(source, amount);
            this.f_20916_ = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) {
            m_6703_(living);
            living.m_21335_(this);
        }
        if (fullHit && attacker != null && !source.m_269533_(DamageTypeTags.f_268415_)) {
            Entity from = source.m_7640_() != null ? source.m_7640_() : attacker;
            double dx = from.m_20185_() - m_20185_();
            double dz = from.m_20189_() - m_20189_();
            // Nearly coincident positions give no knockback here, unlike Minecraft, which picks a
            // small random direction instead.
            if (dx * dx + dz * dz >= 1.0E-8) {
                m_147240_(0.4, dx, dz);
            }
        }
        if (m_21224_()) {
            m_6667_(source);
        }
        return true;
    }

    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) {
            return;
        }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(hurt) ? 0.0F : hurt.getAmount();
        if (amount <= 0.0F) {
            return;
        }
        amount = m_21161_(source, amount);
        amount = m_6515_(source, amount);
        float afterAbsorption = Math.max(amount - m_6103_(), 0.0F);
        m_7911_(m_6103_() - (amount - afterAbsorption));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
        afterAbsorption = MinecraftForge.EVENT_BUS.post(damage) ? 0.0F : damage.getAmount();
        if (afterAbsorption != 0.0F) {
            m_21153_(m_21223_() - afterAbsorption);
        }
    }

    /**
     * Armor items lose no durability here, unlike Minecraft, which damages them before this
     * reduction.
     */
    protected float m_21161_(DamageSource source, float amount) {
        if (source.m_269533_(DamageTypeTags.f_268490_)) {
            return amount;
        }
        float armor = (float) m_21230_();
        float toughness = (float) m_21133_(Attributes.f_22285_);
        float f = 2.0F + toughness / 4.0F;
        float effective = Math.max(armor * 0.2F, Math.min(armor - amount / f, 20.0F));
        return amount * (1.0F - effective / 25.0F);
    }

    /**
     * Protection enchantments are not applied in this stub, unlike Minecraft, which reduces the
     * damage by them after resistance.
     */
    protected float m_6515_(DamageSource source, float amount) {
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
            return amount;
        }
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null) {
            int reduction = (resistance.m_19564_() + 1) * 5;
            amount = Math.max(amount * (25 - reduction) / 25.0F, 0.0F);
        }
        return amount;
    }

    /**
     * No Forge knockback event is posted here, so listeners cannot change or cancel it, unlike
     * Forge.
     */
    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength > 0.0) {
            this.f_19812_ = true;
            Vec3 motion = m_20184_();
            Vec3 push = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
            m_20334_(motion.f_82479_ / 2.0 - push.f_82479_,
                    m_20096_() ? Math.min(0.4, motion.f_82480_ / 2.0 + strength) : motion.f_82480_,
                    motion.f_82481_ / 2.0 - push.f_82481_);
        }
    }

    /**
     * Only the dying flag and pose are set; Minecraft also drops loot, credits the killer and
     * broadcasts the death.
     */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        if (!m_213877_() && !f_20890_) {
            this.f_20890_ = true;
            m_20124_(Pose.DYING);
        }
    }

    public boolean m_7327_(Entity target) {
        m_21335_(target);
        return false;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // Jump boost does not lower the damage and no fall event or sound follows, unlike Forge's
        // version.
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        if (damage > 0) {
            m_6469_(source, (float) damage);
            return true;
        }
        return false;
    }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) {
            return;
        }
        super.m_8119_();
        if (!m_9236_().f_46443_) {
            m_21217_();
        }
        if (m_21223_() > m_21233_()) {
            m_21153_(m_21233_());
        }
        m_8095_();
        m_8107_();
        this.f_20886_ = this.f_20885_;
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (this.f_20916_ > 0) {
            this.f_20916_--;
        }
        if (this.f_19802_ > 0) {
            this.f_19802_--;
        }
        if (m_21224_()) {
            m_6153_();
        }
    }

    protected void m_6153_() {
        this.f_20919_++;
        if (this.f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) {
            m_142687_(RemovalReason.KILLED);
        }
    }

    public void m_8107_() {
        if (m_21224_()) {
            return;
        }
        if (!m_9236_().f_46443_) {
            m_6140_();
        }
        m_7023_(Vec3.f_82478_);
    }

    protected void m_6140_() {
    }

    /**
     * Input is ignored and ground friction is fixed at 0.546, unlike Minecraft, which moves by the
     * input and takes friction from the block below.
     */
    public void m_7023_(Vec3 input) {
        Vec3 motion = m_20184_();
        if (motion.m_82556_() < 1.0E-10 && m_20096_() && !m_20068_()) {
            return;
        }
        m_6478_(MoverType.SELF, motion);
        double y = m_20184_().f_82480_;
        if (!m_20068_()) {
            y -= 0.08;
        }
        float friction = m_20096_() ? 0.546F : 0.91F;
        m_20334_(m_20184_().f_82479_ * friction, y * 0.98, m_20184_().f_82481_ * friction);
    }

    @Override
    public void m_5616_(float yHeadRot) {
        this.f_20885_ = yHeadRot;
    }

    @Override
    public void m_5618_(float yBodyRot) {
        this.f_20883_ = yBodyRot;
    }

    /**
     * HurtByTimestamp, the sleeping position and the brain are not written in this stub, unlike
     * Minecraft.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", m_21223_());
        tag.m_128376_("HurtTime", (short) f_20916_);
        tag.m_128376_("DeathTime", (short) f_20919_);
        tag.m_128350_("AbsorptionAmount", m_6103_());
        tag.m_128365_("Attributes", attributes.m_22180_());
        if (!activeEffects.isEmpty()) {
            ListTag effects = new ListTag();
            for (MobEffectInstance instance : activeEffects.values()) {
                effects.add(instance.m_19555_(new CompoundTag()));
            }
            tag.m_128365_("ActiveEffects", effects);
        }
        tag.m_128379_("FallFlying", fallFlying);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        m_7911_(tag.m_128457_("AbsorptionAmount"));
        if (tag.m_128425_("Attributes", Tag.TAG_LIST)) {
            attributes.m_22168_(tag.m_128437_("Attributes", Tag.TAG_COMPOUND));
        }
        if (tag.m_128425_("ActiveEffects", Tag.TAG_LIST)) {
            ListTag effects = tag.m_128437_("ActiveEffects", Tag.TAG_COMPOUND);
            for (int i = 0; i < effects.size(); i++) {
                MobEffectInstance instance = MobEffectInstance.m_19560_(effects.m_128728_(i));
                if (instance != null) {
                    activeEffects.put(instance.m_19544_(), instance);
                }
            }
        }
        if (tag.m_128425_("Health", Tag.TAG_ANY_NUMERIC)) {
            m_21153_(tag.m_128457_("Health"));
        }
        this.f_20916_ = tag.m_128448_("HurtTime");
        this.f_20919_ = tag.m_128448_("DeathTime");
        this.fallFlying = tag.m_128471_("FallFlying");
    }
}
