// Stand-in for Minecraft 1.20.1's ObjectiveCriteria (only what gabeupsp uses).
package net.minecraft.world.scores.criteria;

public class ObjectiveCriteria {
    /**
     * The readOnly flag is ignored in this stub; Minecraft's class stores it.
     */
    public static final ObjectiveCriteria f_83588_ = new ObjectiveCriteria("dummy", false);

    private final String name;

    public ObjectiveCriteria(String name, boolean readOnly) {
        this.name = name;
    }

    public enum RenderType {
        INTEGER
    }
}
