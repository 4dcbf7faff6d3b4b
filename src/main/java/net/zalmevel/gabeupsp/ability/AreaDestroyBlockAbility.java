/*
 * Extends DestroyBlockAbility, only setting AREA_OF_EFFECT to true in its constructor and
 * supplying its own documentation text.
 */
package net.zalmevel.gabeupsp.ability;

public class AreaDestroyBlockAbility extends DestroyBlockAbility {

    public AreaDestroyBlockAbility() {
        this.withProperty(AREA_OF_EFFECT, true);
    }

    @Override
    public String getDocumentationDescription() {
        return "While enabled, breaks a cube of blocks (area_radius, 1 = 3x3x3) around the looked-at block within range. Can optionally use Silk Touch drops.";
    }
}
