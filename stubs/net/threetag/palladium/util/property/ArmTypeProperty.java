// Stand-in for Palladium 2's ArmTypeProperty (only what gabeupsp uses).
package net.threetag.palladium.util.property;

import java.util.Locale;

import com.google.gson.JsonElement;

import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

public class ArmTypeProperty extends PalladiumProperty<ArmTypeProperty.ArmType> {
    public ArmTypeProperty(String key) {
        super(key);
    }

    @Override
    public ArmType fromJSON(JsonElement json) {
        return ArmType.valueOf(json.getAsString().toUpperCase(Locale.ROOT));
    }

    @Override
    public Tag toNBT(ArmType value) {
        return StringTag.m_129297_(value.name());
    }

    @Override
    public ArmType fromNBT(Tag tag, ArmType defaultValue) {
        return tag instanceof StringTag s ? ArmType.valueOf(s.m_7916_()) : defaultValue;
    }

    public enum ArmType {
        NONE, MAIN_ARM, OFF_ARM, RIGHT_ARM, LEFT_ARM, BOTH;

        public InteractionHand[] getHand(LivingEntity entity) {
            boolean rightHanded = entity.m_5737_() == HumanoidArm.RIGHT;
            return switch (this) {
                case NONE -> new InteractionHand[0];
                case MAIN_ARM -> new InteractionHand[]{InteractionHand.MAIN_HAND};
                case OFF_ARM -> new InteractionHand[]{InteractionHand.OFF_HAND};
                case RIGHT_ARM -> new InteractionHand[]{rightHanded ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND};
                case LEFT_ARM -> new InteractionHand[]{rightHanded ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND};
                case BOTH -> new InteractionHand[]{InteractionHand.MAIN_HAND, InteractionHand.OFF_HAND};
            };
        }
    }
}
