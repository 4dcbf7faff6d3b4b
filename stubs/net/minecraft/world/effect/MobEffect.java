// Stand-in for Minecraft 1.20.1's MobEffect (only what gabeupsp uses).
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private final MobEffectCategory category;
    private final int color;
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /**
     * Handles only regeneration, poison, wither, instant health and instant damage; Minecraft also
     * applies hunger and saturation to players and swaps instant health and damage on undead.
     */
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (this == MobEffects.f_19605_) {
            if (entity.m_21223_() < entity.m_21233_()) {
                entity.m_5634_(1.0F);
            }
        } else if (this == MobEffects.f_19614_) {
            if (entity.m_21223_() > 1.0F) {
                entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
            }
        } else if (this == MobEffects.f_19615_) {
            entity.m_6469_(entity.m_269291_().m_269251_(), 1.0F);
        } else if (this == MobEffects.f_19601_) {
            entity.m_5634_((float) Math.max(4 << amplifier, 0));
        } else if (this == MobEffects.f_19602_) {
            entity.m_6469_(entity.m_269291_().m_269425_(), (float) (6 << amplifier));
        }
    }

    public boolean m_6584_(int duration, int amplifier) {
        int interval;
        if (this == MobEffects.f_19605_) {
            interval = 50 >> amplifier;
        } else if (this == MobEffects.f_19614_) {
            interval = 25 >> amplifier;
        } else if (this == MobEffects.f_19615_) {
            interval = 40 >> amplifier;
        } else {
            // Minecraft returns true on every tick for hunger; here hunger would land in this
            // branch and return false.
            return m_8093_() && duration >= 1;
        }
        return interval <= 0 || duration % interval == 0;
    }

    public boolean m_8093_() {
        return this == MobEffects.f_19601_ || this == MobEffects.f_19602_;
    }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        // Fixed modifier name; Minecraft names it from the effect's description id.
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, operation));
        return this;
    }

    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> entry : attributeModifiers.entrySet()) {
            AttributeInstance instance = attributes.m_22146_(entry.getKey());
            if (instance != null) {
                instance.m_22130_(entry.getValue());
            }
        }
    }

    public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> entry : attributeModifiers.entrySet()) {
            AttributeInstance instance = attributes.m_22146_(entry.getKey());
            if (instance != null) {
                AttributeModifier modifier = entry.getValue();
                instance.m_22130_(modifier);
                instance.m_22125_(new AttributeModifier(modifier.m_22209_(), m_19481_() + " " + amplifier,
                        m_7048_(amplifier, modifier), modifier.m_22217_()));
            }
        }
    }

    public double m_7048_(int amplifier, AttributeModifier modifier) {
        return modifier.m_22218_() * (amplifier + 1);
    }

    public String m_19481_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(this);
            descriptionId = "effect." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }

}
