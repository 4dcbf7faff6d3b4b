// Stand-in for Palladium 2's PowerHandler (only what gabeupsp uses).
package net.threetag.palladium.power;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.threetag.palladium.network.UpdatePowersMessage;

public class PowerHandler {
    private static final Map<LivingEntity, PowerHandler> HANDLERS = new WeakHashMap<>();

    private final LivingEntity entity;
    private final Map<ResourceLocation, PowerHolder> powers = new LinkedHashMap<>();

    private PowerHandler(LivingEntity entity) {
        this.entity = entity;
    }

    public static PowerHandler get(LivingEntity entity) {
        synchronized (HANDLERS) {
            return HANDLERS.computeIfAbsent(entity, PowerHandler::new);
        }
    }

    public Collection<IPowerHolder> getPowerHolders() {
        return Collections.unmodifiableCollection(new ArrayList<>(this.powers.values()));
    }

    public IPowerHolder getPowerHolder(ResourceLocation powerId) {
        return this.powers.get(powerId);
    }

    public void removeAndAddPowers(List<Power> toRemove, List<Power> toAdd) {
        for (Power power : toRemove) {
            PowerHolder holder = this.powers.get(power.getId());
            if (holder != null) {
                this.powers.remove(power.getId());
                holder.removed(toAdd.stream().noneMatch(added -> added.getId().equals(power.getId())));
            }
        }
        for (Power power : toAdd) {
            if (!this.powers.containsKey(power.getId())) {
                PowerHolder holder = new PowerHolder(this.entity, power);
                this.powers.put(power.getId(), holder);
                holder.init();
            }
        }
    }

    public void tick() {
        if (!this.entity.m_9236_().f_46443_) {
            updateFromSuperpowers();
        }
        for (PowerHolder holder : new ArrayList<>(this.powers.values())) {
            if (this.powers.get(holder.getPower().getId()) == holder) {
                holder.tick();
            }
        }
    }

    private void updateFromSuperpowers() {
        List<ResourceLocation> ids = SuperpowerUtil.getSuperpowerIds(this.entity);
        PowerManager manager = PowerManager.getInstance(this.entity.m_9236_());
        List<Power> toRemove = new ArrayList<>();
        List<Power> toAdd = new ArrayList<>();
        for (PowerHolder holder : this.powers.values()) {
            ResourceLocation id = holder.getPower().getId();
            if (!ids.contains(id) || manager.getPower(id) != holder.getPower()) {
                toRemove.add(holder.getPower());
            }
        }
        for (ResourceLocation id : ids) {
            Power power = manager.getPower(id);
            PowerHolder current = this.powers.get(id);
            if (power != null && (current == null || toRemove.contains(current.getPower()))) {
                toAdd.add(power);
            }
        }
        if (!toRemove.isEmpty() || !toAdd.isEmpty()) {
            removeAndAddPowers(toRemove, toAdd);
            new UpdatePowersMessage(this.entity, toRemove.stream().map(Power::getId).toList(), toAdd.stream().map(Power::getId).toList())
                    .sendToTrackingAndSelf(this.entity);
        }
    }
}
