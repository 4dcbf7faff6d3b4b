// Stand-in for Palladium 2's ConditionEnvironment (only what gabeupsp uses).
package net.threetag.palladium.condition;

public enum ConditionEnvironment {
    ALL, DATA;

    public boolean allows(ConditionEnvironment environment) {
        return this == ALL || this == environment;
    }
}
