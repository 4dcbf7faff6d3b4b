// Stand-in for Palladium 2's IIcon (only what gabeupsp uses).
package net.threetag.palladium.util.icon;

public interface IIcon {
    String toId();
}
