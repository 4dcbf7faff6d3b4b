// Stand-in for Palladium 2's AbilityInstance (only what gabeupsp uses).
package net.threetag.palladium.power.ability;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.threetag.palladium.Palladium;
import net.threetag.palladium.condition.Condition;
import net.threetag.palladium.network.PalladiumNetwork;
import net.threetag.palladium.network.SyncAbilityStateMessage;
import net.threetag.palladium.network.SyncPropertyMessage;
import net.threetag.palladium.power.IPowerHolder;
import net.threetag.palladium.util.context.DataContext;
import net.threetag.palladium.util.property.PalladiumProperty;
import net.threetag.palladium.util.property.PropertyManager;
import net.threetag.palladium.util.property.SyncType;

public class AbilityInstance {
    private final AbilityConfiguration configuration;
    private final IPowerHolder holder;
    private final AbilityReference reference;
    private final PropertyManager uniqueProperties = new PropertyManager();
    private boolean unlocked;
    private boolean enabled;
    private boolean synced;

    public AbilityInstance(AbilityConfiguration configuration, IPowerHolder holder) {
        this.configuration = configuration;
        this.holder = holder;
        this.reference = new AbilityReference(holder.getPower().getId(), configuration.getId());
        configuration.getAbility().registerUniqueProperties(this.uniqueProperties);
        for (Condition condition : configuration.getUnlockingConditions()) {
            condition.registerAbilityProperties(this, this.uniqueProperties);
        }
        for (Condition condition : configuration.getEnablingConditions()) {
            condition.registerAbilityProperties(this, this.uniqueProperties);
        }
        if (!isClientSide()) {
            this.uniqueProperties.fromNBT(savedData());
        }
    }

    public AbilityConfiguration getConfiguration() {
        return this.configuration;
    }

    public AbilityReference getReference() {
        return this.reference;
    }

    public PropertyManager getPropertyManager() {
        return this.uniqueProperties;
    }

    public boolean isUnlocked() {
        return this.unlocked;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public <T> T getProperty(PalladiumProperty<T> property) {
        if (this.uniqueProperties.isRegistered(property)) {
            return this.uniqueProperties.get(property);
        }
        return this.configuration.getProperty(property);
    }

    public <T> void setUniqueProperty(PalladiumProperty<T> property, T value) {
        this.uniqueProperties.set(property, value);
        if (!isClientSide()) {
            if (property.isPersistent()) {
                CompoundTag data = savedData();
                if (value == null) {
                    data.m_128473_(property.getKey());
                } else {
                    data.m_128365_(property.getKey(), property.toNBT(value));
                }
            }
            syncProperty(property, this.holder.getEntity(), property.getSyncType());
        }
    }

    public <T> void syncProperty(PalladiumProperty<T> property, LivingEntity entity, SyncType syncType) {
        if (syncType == SyncType.NONE || entity.m_9236_().f_46443_ || (syncType == SyncType.SELF && !(entity instanceof Player))) {
            return;
        }
        PalladiumNetwork.sendToTrackingAndSelf(entity, SyncPropertyMessage.of(entity, this.reference.powerId(), this.reference.abilityKey(), property, getProperty(property)));
    }

    public void tick(LivingEntity entity) {
        if (!entity.m_9236_().f_46443_) {
            DataContext context = DataContext.forAbility(entity, this);
            boolean nowUnlocked = allActive(this.configuration.getUnlockingConditions(), context);
            boolean nowEnabled = nowUnlocked && allActive(this.configuration.getEnablingConditions(), context);
            if (nowUnlocked != this.unlocked || nowEnabled != this.enabled || !this.synced) {
                setState(entity, nowUnlocked, nowEnabled);
                PalladiumNetwork.sendToTrackingAndSelf(entity, new SyncAbilityStateMessage(entity.m_20148_(), this.reference.powerId(), this.reference.abilityKey(), nowUnlocked, nowEnabled));
            }
            if (!this.synced) {
                this.synced = true;
                for (PalladiumProperty<?> property : this.uniqueProperties.properties()) {
                    syncProperty(property, entity, property.getSyncType());
                }
            }
        }
        this.configuration.getAbility().tick(entity, this, this.holder, this.enabled);
    }

    public void setClientState(LivingEntity entity, boolean unlocked, boolean enabled) {
        setState(entity, unlocked, enabled);
    }

    public void removed(LivingEntity entity) {
        setState(entity, false, false);
    }

    private void setState(LivingEntity entity, boolean unlocked, boolean enabled) {
        boolean wasEnabled = this.enabled;
        this.unlocked = unlocked;
        this.enabled = enabled;
        if (enabled && !wasEnabled) {
            this.configuration.getAbility().firstTick(entity, this, this.holder, true);
        } else if (!enabled && wasEnabled) {
            this.configuration.getAbility().lastTick(entity, this, this.holder, false);
        }
    }

    private static boolean allActive(List<Condition> conditions, DataContext context) {
        for (Condition condition : conditions) {
            if (!condition.active(context)) {
                return false;
            }
        }
        return true;
    }

    private boolean isClientSide() {
        return this.holder.getEntity().m_9236_().f_46443_;
    }

    private CompoundTag savedData() {
        CompoundTag powers = Palladium.child(Palladium.entityData(this.holder.getEntity()), "powers");
        return Palladium.child(Palladium.child(powers, this.reference.powerId().toString()), this.reference.abilityKey());
    }
}
