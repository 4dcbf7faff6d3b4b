// Stand-in for Palladium 2's SuperpowerUtil (only what gabeupsp uses).
package net.threetag.palladium.power;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.threetag.palladium.Palladium;

public final class SuperpowerUtil {
    private static final String TAG = "superpowers";

    private SuperpowerUtil() {
    }

    public static List<ResourceLocation> getSuperpowerIds(LivingEntity entity) {
        List<ResourceLocation> ids = new ArrayList<>();
        if (entity.m_9236_().f_46443_) {
            for (IPowerHolder holder : PowerHandler.get(entity).getPowerHolders()) {
                ids.add(holder.getPower().getId());
            }
            return ids;
        }
        for (Tag tag : Palladium.entityData(entity).m_128437_(TAG, 8)) {
            ids.add(new ResourceLocation(tag.m_7916_()));
        }
        return ids;
    }

    public static void setSuperpowerIds(LivingEntity entity, List<ResourceLocation> ids) {
        ListTag list = new ListTag();
        for (ResourceLocation id : ids) {
            list.add(StringTag.m_129297_(id.toString()));
        }
        Palladium.entityData(entity).m_128365_(TAG, list);
    }

    public static boolean hasSuperpower(LivingEntity entity, ResourceLocation id) {
        return getSuperpowerIds(entity).contains(id);
    }

    public static boolean addSuperpower(LivingEntity entity, ResourceLocation id) {
        List<ResourceLocation> ids = getSuperpowerIds(entity);
        if (ids.contains(id)) {
            return false;
        }
        ids.add(id);
        setSuperpowerIds(entity, ids);
        return true;
    }

    public static boolean removeSuperpower(LivingEntity entity, ResourceLocation id) {
        List<ResourceLocation> ids = getSuperpowerIds(entity);
        if (!ids.remove(id)) {
            return false;
        }
        setSuperpowerIds(entity, ids);
        return true;
    }
}
