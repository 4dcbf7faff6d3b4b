// Stand-in for Minecraft 1.20.1's GameRuleCommand (only what gabeupsp uses).
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameRules;

public class GameRuleCommand {
    public static void m_137744_(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("gamerule").requires(source -> source.m_6761_(2));
        for (Map.Entry<GameRules.Key<?>, GameRules.Type<?>> entry : GameRules.types().entrySet()) {
            GameRules.Key<?> key = entry.getKey();
            root.then(Commands.m_82127_(key.m_46328_())
                    .executes(ctx -> query(ctx.getSource(), key))
                    .then(Commands.m_82129_("value", entry.getValue().argument())
                            .executes(ctx -> set(ctx, key))));
        }
        dispatcher.register(root);
    }

    /**
     * This method and query always return 1, while Minecraft returns the rule's command result:
     * the value itself for integer rules, and 1 or 0 for boolean ones.
     */
    private static <T extends GameRules.Value<T>> int set(CommandContext<CommandSourceStack> context, GameRules.Key<T> key) {
        CommandSourceStack source = context.getSource();
        T value = source.m_81377_().m_129900_().m_46170_(key);
        value.setFromArgument(context, "value", source.m_81377_());
        source.m_288197_(() -> Component.m_237110_("commands.gamerule.set", key.m_46328_(), value.toString()), true);
        return 1;
    }

    private static <T extends GameRules.Value<T>> int query(CommandSourceStack source, GameRules.Key<T> key) {
        T value = source.m_81377_().m_129900_().m_46170_(key);
        source.m_288197_(() -> Component.m_237110_("commands.gamerule.query", key.m_46328_(), value.toString()), false);
        return 1;
    }
}
