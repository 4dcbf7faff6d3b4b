// Stand-in for Minecraft 1.20.1's InventoryScreen (only what gabeupsp uses).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;
import org.joml.Quaternionf;

public class InventoryScreen {
    public static void m_274545_(GuiGraphics guiGraphics, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
        float yaw = (float) Math.atan(mouseX / 40.0F);
        float pitch = (float) Math.atan(mouseY / 40.0F);
        Quaternionf pose = new Quaternionf().rotateZ((float) Math.PI);
        Quaternionf camera = new Quaternionf().rotateX(pitch * 20.0F * ((float) Math.PI / 180.0F));
        pose.mul(camera);
        float oldBody = entity.f_20883_;
        float oldYRot = entity.m_146908_();
        float oldXRot = entity.m_146909_();
        float oldHeadO = entity.f_20886_;
        float oldHead = entity.f_20885_;
        entity.f_20883_ = 180.0F + yaw * 20.0F;
        entity.m_146922_(180.0F + yaw * 40.0F);
        entity.m_146926_(-pitch * 20.0F);
        entity.f_20885_ = entity.m_146908_();
        entity.f_20886_ = entity.m_146908_();
        m_280432_(guiGraphics, x, y, scale, pose, camera, entity);
        entity.f_20883_ = oldBody;
        entity.m_146922_(oldYRot);
        entity.m_146926_(oldXRot);
        entity.f_20886_ = oldHeadO;
        entity.f_20885_ = oldHead;
    }

    public static void m_280432_(GuiGraphics guiGraphics, int x, int y, int scale, Quaternionf pose, Quaternionf cameraOrientation, LivingEntity entity) {
        // The pose and camera rotations are ignored: this stub only records the entity, position
        // and scale, whereas Minecraft renders the model with those rotations.
        guiGraphics.recordEntity(entity, x, y, scale);
    }
}
