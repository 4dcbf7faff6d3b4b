// Stand-in for Minecraft 1.20.1's EntityCollisionContext (only what gabeupsp uses).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public class EntityCollisionContext implements CollisionContext {
    static final CollisionContext EMPTY = new EntityCollisionContext(null);
    protected EntityCollisionContext(Entity entity) {
    }
}
