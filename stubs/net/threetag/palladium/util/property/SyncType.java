// Stand-in for Palladium 2's SyncType (only what gabeupsp uses).
package net.threetag.palladium.util.property;

public enum SyncType {
    NONE, SELF, EVERYONE
}
