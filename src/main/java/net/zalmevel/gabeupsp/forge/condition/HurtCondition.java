/*
 * Defines a data-driven condition that is true while a player was recently hurt, with a minimum
 * damage and a tick window read from JSON. The serializer declares both properties with defaults
 * and builds an instance from each condition object. The instance passes the check on to
 * HurtTrackerEvents, and it does so only outside the client side.
 */
package net.zalmevel.gabeupsp.forge.condition;

import com.google.gson.JsonObject;

import net.zalmevel.gabeupsp.forge.event.HurtTrackerEvents;
import net.zalmevel.gabeupsp.forge.registry.ModConditionSerializers;
import net.minecraft.world.entity.player.Player;
import net.threetag.palladium.condition.Condition;
import net.threetag.palladium.condition.ConditionSerializer;
import net.threetag.palladium.util.context.DataContext;
import net.threetag.palladium.util.property.FloatProperty;
import net.threetag.palladium.util.property.IntegerProperty;
import net.threetag.palladium.util.property.PalladiumProperty;

public class HurtCondition extends Condition {
    private final float minDamage;
    private final int maxTicksSinceHurt;

    public HurtCondition(float minDamage, int maxTicksSinceHurt) {
        this.minDamage = minDamage;
        this.maxTicksSinceHurt = maxTicksSinceHurt;
    }

    @Override
    public boolean active(DataContext dataContext) {
        Player player = dataContext.getPlayer();
        // A missing player yields false. So does a level whose f_46443_ flag is set, which is the
        // client side. As a result, only the server side reaches the hurt tracker.
        if (player == null || player.m_9236_().f_46443_) {
            return false;
        }

        // Both thresholds are passed through unchanged. With the serializer defaults, the call
        // receives 0.0 damage and a 20-tick window.
        return HurtTrackerEvents.wasRecentlyHurt(player, this.minDamage, this.maxTicksSinceHurt);
    }

    @Override
    public ConditionSerializer getSerializer() {
        return ModConditionSerializers.IS_HURT.get();
    }

    public static class Serializer extends ConditionSerializer {
        public static final PalladiumProperty<Float> MIN_DAMAGE = new FloatProperty("min_damage")
                .configurable("Minimum required damage from the latest hit.");
        public static final PalladiumProperty<Integer> MAX_TICKS_SINCE_HURT = new IntegerProperty("max_ticks_since_hurt")
                .configurable("How many ticks after being hurt this condition remains true.");

        public Serializer() {
            // These defaults apply when a JSON object omits the key. An empty object therefore
            // builds a condition with 0.0 minimum damage and 20 ticks.
            this.withProperty(MIN_DAMAGE, 0.0f);
            this.withProperty(MAX_TICKS_SINCE_HURT, 20);
        }

        @Override
        public Condition make(JsonObject data) {
            float minDamage = this.getProperty(data, MIN_DAMAGE);
            int maxTicksSinceHurt = this.getProperty(data, MAX_TICKS_SINCE_HURT);
            return new HurtCondition(minDamage, maxTicksSinceHurt);
        }

        @Override
        public String getDocumentationDescription() {
            return "Checks whether a player was hurt recently, with optional minimum damage and time window.";
        }
    }
}
