/*
 * Registers nine server commands for reading or changing a player's progression: skill points, xp,
 * level, stats, alignment, respec, race, race rolls and trait. Each is a Brigadier tree whose
 * leaves call a matching run method. Most mutators come in pairs: a short overload uses the sender
 * itself, refusing with an error when the sender is not a player, and forwards a one-item list to
 * an overload that loops over the selected players. Each loop reads state from
 * PlayerProgressionManager or RaceRollManager, changes it, writes it back and syncs or reopens it
 * per player, then sends one summary line.
 */
package net.zalmevel.gabeupsp.forge.event;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionData;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.progression.ProgressionStat;
import net.zalmevel.gabeupsp.forge.progression.RacePowerRegistry;
import net.zalmevel.gabeupsp.forge.progression.RaceRollManager;
import net.zalmevel.gabeupsp.forge.progression.TraitRegistry;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.threetag.palladium.power.SuperpowerUtil;

public final class ProgressionCommandEvents {
    /**
     * Static-only holder; the private constructor keeps it from being instantiated.
     */
    private ProgressionCommandEvents() {
    }

    /**
     * Receives the server's command dispatcher; each register call adds one root literal. The
     * first three roots share one builder and differ only in the name and in the ValueType passed
     * through to run.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(buildCommand("gabeupspskillpoint", ValueType.SKILL_POINTS));
        event.getDispatcher().register(buildCommand("gabeupspxp", ValueType.XP));
        event.getDispatcher().register(buildCommand("gabeupsplevel", ValueType.LEVEL));
        event.getDispatcher().register(buildStatCommand());
        event.getDispatcher().register(buildAlignmentCommand());
        event.getDispatcher().register(buildRespecCommand());
        event.getDispatcher().register(buildRaceCommand());
        event.getDispatcher().register(buildRaceRollsCommand());
        event.getDispatcher().register(buildTraitCommand());
    }

    /**
     * Builds name set|add|remove <amount> [targets] for one ValueType. set accepts 0 or more,
     * while add and remove require at least 1, so the parser rejects a zero-step add or remove.
     * Leaving out targets routes to the self-only run overload, and giving a selector routes to
     * the collection overload. Permission level 2 is set on the root, so every branch under it
     * needs it too.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildCommand(String name, ValueType valueType) {
        return Commands.m_82127_(name)
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                .executes(ctx -> run(ctx, valueType, Mode.SET, IntegerArgumentType.getInteger(ctx, "amount")))
                                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                        .executes(ctx -> run(ctx, valueType, Mode.SET, IntegerArgumentType.getInteger(ctx, "amount"),
                                                EntityArgument.m_91477_(ctx, "targets"))))))
                .then(Commands.m_82127_("add")
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                .executes(ctx -> run(ctx, valueType, Mode.ADD, IntegerArgumentType.getInteger(ctx, "amount")))
                                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                        .executes(ctx -> run(ctx, valueType, Mode.ADD, IntegerArgumentType.getInteger(ctx, "amount"),
                                                EntityArgument.m_91477_(ctx, "targets"))))))
                .then(Commands.m_82127_("remove")
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                .executes(ctx -> run(ctx, valueType, Mode.REMOVE, IntegerArgumentType.getInteger(ctx, "amount")))
                                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                        .executes(ctx -> run(ctx, valueType, Mode.REMOVE, IntegerArgumentType.getInteger(ctx, "amount"),
                                                EntityArgument.m_91477_(ctx, "targets"))))));
    }

    /**
     * Self-targeting form: when the source has no player, as from the server console, it reports
     * an error and returns 0 without touching any data. Otherwise it wraps the sender in a
     * single-item list and delegates.
     */
    private static int run(CommandContext<CommandSourceStack> context, ValueType valueType, Mode mode, int amount) {
        ServerPlayer player = context.getSource().m_230896_();
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("This command requires a player target when run from console."));
            return 0;
        }
        return run(context, valueType, mode, amount, List.of(player));
    }

    /**
     * Applies one mode to each target and counts them. Example: gabeupsplevel add 3 with two
     * selected players calls addLevels(3) on both, stores and syncs each one, reports 'Updated
     * level (add 3) for 2 player(s).' and returns 1.
     */
    private static int run(CommandContext<CommandSourceStack> context, ValueType valueType, Mode mode, int amount, Collection<ServerPlayer> targets) {
        int affected = 0;
        for (ServerPlayer player : targets) {
            // XP additions skip the data object and go through grantXp. The continue also skips
            // the set and sync below, so for this case whatever grantXp does is the whole effect,
            // and this loop neither stores nor syncs.
            if (valueType == ValueType.XP && mode == Mode.ADD) {
                PlayerProgressionManager.grantXp(player, amount);
                affected++;
                continue;
            }

            // Fetched fresh for each player, so the edits below apply only to that player's data.
            PlayerProgressionData data = PlayerProgressionManager.get(player);
            switch (valueType) {
                case SKILL_POINTS -> {
                    switch (mode) {
                        case SET -> data.setSkillPoints(amount);
                        case ADD -> data.addSkillPoints(amount);
                        case REMOVE -> data.removeSkillPoints(amount);
                    }
                }
                // ADD never reaches this branch because of the early path above; the empty default
                // only completes the switch.
                case XP -> {
                    switch (mode) {
                        case SET -> data.setXp(amount);
                        case REMOVE -> data.removeXp(amount);
                        default -> {
                        }
                    }
                }
                case LEVEL -> {
                    switch (mode) {
                        case SET -> data.setLevel(amount);
                        case ADD -> data.addLevels(amount);
                        case REMOVE -> data.removeLevels(amount);
                    }
                }
            }

            // Stores the edited data and then syncs it, once per player, even when the mode left
            // the value unchanged.
            PlayerProgressionManager.set(player, data);
            PlayerProgressionManager.sync(player, data);
            affected++;
        }

        // An empty targets collection skips the message and makes the method return 0.
        if (affected > 0) {
            // Copied into a final local because the message lambda can only capture effectively
            // final variables.
            int affectedCount = affected;
            // The true flag lets the source also send the feedback to other operators and the log,
            // not just to the sender.
            context.getSource().m_288197_(() -> Component.m_237113_("Updated " + valueType.label
                    + " (" + mode.name().toLowerCase() + " " + amount + ") for " + affectedCount + " player(s)."), true);
        }

        // The dispatcher sees only 1 or 0; the number of players handled appears only in the
        // message text.
        return affected > 0 ? 1 : 0;
    }

    /**
     * Selects which progression value run edits. label is the human wording and is used only in
     * the success message.
     */
    private enum ValueType {
        SKILL_POINTS("skill points"),
        XP("xp"),
        LEVEL("level");

        /**
         * Wording spliced into the feedback line, for example 'Updated skill points (set 5) ...'.
         */
        private final String label;

        ValueType(String label) {
            this.label = label;
        }
    }

    /**
     * Shared by every numeric command; its lowercase name appears in the feedback text, such as
     * 'remove'.
     */
    private enum Mode {
        SET,
        ADD,
        REMOVE
    }

    /**
     * Same set|add|remove shape as buildCommand, with a leading stat word. The stat argument
     * accepts any single word. Suggestions list each ProgressionStat id, but the id is only
     * checked inside runStat, so a mistyped word still reaches the executor and fails there.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildStatCommand() {
        return Commands.m_82127_("gabeupspstat")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("stat", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            for (ProgressionStat stat : ProgressionStat.values()) {
                                builder.suggest(stat.getId());
                            }
                            return builder.buildFuture();
                        })
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                        .executes(ctx -> runStat(ctx, StringArgumentType.getString(ctx, "stat"), Mode.SET, IntegerArgumentType.getInteger(ctx, "amount")))
                                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                                .executes(ctx -> runStat(ctx, StringArgumentType.getString(ctx, "stat"), Mode.SET, IntegerArgumentType.getInteger(ctx, "amount"), EntityArgument.m_91477_(ctx, "targets"))))))
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                        .executes(ctx -> runStat(ctx, StringArgumentType.getString(ctx, "stat"), Mode.ADD, IntegerArgumentType.getInteger(ctx, "amount")))
                                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                                .executes(ctx -> runStat(ctx, StringArgumentType.getString(ctx, "stat"), Mode.ADD, IntegerArgumentType.getInteger(ctx, "amount"), EntityArgument.m_91477_(ctx, "targets"))))))
                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                        .executes(ctx -> runStat(ctx, StringArgumentType.getString(ctx, "stat"), Mode.REMOVE, IntegerArgumentType.getInteger(ctx, "amount")))
                                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                                .executes(ctx -> runStat(ctx, StringArgumentType.getString(ctx, "stat"), Mode.REMOVE, IntegerArgumentType.getInteger(ctx, "amount"), EntityArgument.m_91477_(ctx, "targets")))))));
    }

    /**
     * Self-targeting form; with no player behind the source it errors and returns 0 before the
     * stat id is even looked at.
     */
    private static int runStat(CommandContext<CommandSourceStack> context, String statId, Mode mode, int amount) {
        ServerPlayer player = context.getSource().m_230896_();
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("This command requires a player target when run from console."));
            return 0;
        }
        return runStat(context, statId, mode, amount, List.of(player));
    }

    /**
     * Resolves the stat once before the loop, so an unknown id fails for all targets with nothing
     * changed and 0 returned. The new value is computed here and passed to setStat, with no bound
     * applied in this method: a current value of 2 with remove 5 hands -3 to setStat.
     */
    private static int runStat(CommandContext<CommandSourceStack> context, String statId, Mode mode, int amount, Collection<ServerPlayer> targets) {
        ProgressionStat stat = ProgressionStat.byId(statId);
        if (stat == null) {
            context.getSource().m_81352_(Component.m_237113_("Unknown stat '" + statId + "'. Use: str, dex, con, agi, foc, wil"));
            return 0;
        }

        int affected = 0;
        for (ServerPlayer player : targets) {
            PlayerProgressionData data = PlayerProgressionManager.get(player);
            int current = data.getStat(stat);
            // Example: current 10 with add 4 gives 14, while set 4 gives 4 whatever the current
            // value is.
            int next = switch (mode) {
                case SET -> amount;
                case ADD -> current + amount;
                case REMOVE -> current - amount;
            };
            // The whole value is replaced through setStat, followed by the same store-then-sync
            // order as the other loops.
            data.setStat(stat, next);
            PlayerProgressionManager.set(player, data);
            PlayerProgressionManager.sync(player, data);
            affected++;
        }

        if (affected > 0) {
            int affectedCount = affected;
            context.getSource().m_288197_(() -> Component.m_237113_("Updated stat " + stat.getShortLabel() + " (" + mode.name().toLowerCase() + " " + amount + ") for " + affectedCount + " player(s)."), true);
        }

        return affected > 0 ? 1 : 0;
    }

    /**
     * No subcommands: the bare form targets the sender and the selector form targets many. null
     * marks the bare form for runRespec.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildRespecCommand() {
        return Commands.m_82127_("gabeupsprespec")
                .requires(source -> source.m_6761_(2))
                .executes(ctx -> runRespec(ctx, null))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .executes(ctx -> runRespec(ctx, EntityArgument.m_91477_(ctx, "targets"))));
    }

    /**
     * Resolves the targets, then lets respecCurrentProfile do the work and return a refund amount
     * that is summed over all players. Unlike the other mutators, it sends its success line even
     * when no player was handled, though it still returns 0 then.
     */
    private static int runRespec(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> explicitTargets) {
        Collection<ServerPlayer> targets = explicitTargets;
        if (targets == null) {
            ServerPlayer self = context.getSource().m_230896_();
            if (self == null) {
                context.getSource().m_81352_(Component.m_237113_("This command requires a player target when run from console."));
                return 0;
            }
            targets = List.of(self);
        }

        int affected = 0;
        int totalRefunded = 0;
        for (ServerPlayer player : targets) {
            // This call is the only mutation here; the loop itself neither stores nor syncs data.
            // Example: refunds of 3 and 5 for two players report 'Refunded 8 skill point(s).'
            int refund = PlayerProgressionManager.respecCurrentProfile(player);
            affected++;
            totalRefunded += refund;
        }

        int affectedCount = affected;
        int refundedCount = totalRefunded;
        context.getSource().m_288197_(() -> Component.m_237113_("Respec complete for " + affectedCount + " player(s). Refunded " + refundedCount + " skill point(s)."), true);

        return affected > 0 ? 1 : 0;
    }

    /**
     * The parser limits set to the range ALIGNMENT_MIN through ALIGNMENT_MAX, while add and remove
     * accept any step of 1 or more. This file does not check the range of the value that results
     * from a step.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildAlignmentCommand() {
        return Commands.m_82127_("gabeupspalignment")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(PlayerProgressionData.ALIGNMENT_MIN, PlayerProgressionData.ALIGNMENT_MAX))
                                .executes(ctx -> runAlignment(ctx, Mode.SET, IntegerArgumentType.getInteger(ctx, "amount")))
                                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                        .executes(ctx -> runAlignment(ctx, Mode.SET, IntegerArgumentType.getInteger(ctx, "amount"), EntityArgument.m_91477_(ctx, "targets"))))))
                .then(Commands.m_82127_("add")
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                .executes(ctx -> runAlignment(ctx, Mode.ADD, IntegerArgumentType.getInteger(ctx, "amount")))
                                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                        .executes(ctx -> runAlignment(ctx, Mode.ADD, IntegerArgumentType.getInteger(ctx, "amount"), EntityArgument.m_91477_(ctx, "targets"))))))
                .then(Commands.m_82127_("remove")
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                .executes(ctx -> runAlignment(ctx, Mode.REMOVE, IntegerArgumentType.getInteger(ctx, "amount")))
                                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                        .executes(ctx -> runAlignment(ctx, Mode.REMOVE, IntegerArgumentType.getInteger(ctx, "amount"), EntityArgument.m_91477_(ctx, "targets"))))));
    }

    /**
     * Self-targeting form with the same console check as the other commands.
     */
    private static int runAlignment(CommandContext<CommandSourceStack> context, Mode mode, int amount) {
        ServerPlayer player = context.getSource().m_230896_();
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("This command requires a player target when run from console."));
            return 0;
        }
        return runAlignment(context, mode, amount, List.of(player));
    }

    /**
     * Mode is dispatched to the three data methods, not computed here, so any handling of the
     * bounds belongs to setAlignment, addAlignment and removeAlignment.
     */
    private static int runAlignment(CommandContext<CommandSourceStack> context, Mode mode, int amount, Collection<ServerPlayer> targets) {
        int affected = 0;
        for (ServerPlayer player : targets) {
            PlayerProgressionData data = PlayerProgressionManager.get(player);
            switch (mode) {
                case SET -> data.setAlignment(amount);
                case ADD -> data.addAlignment(amount);
                case REMOVE -> data.removeAlignment(amount);
            }
            PlayerProgressionManager.set(player, data);
            PlayerProgressionManager.sync(player, data);
            affected++;
        }

        if (affected > 0) {
            int affectedCount = affected;
            context.getSource().m_288197_(() -> Component.m_237113_("Updated alignment (" + mode.name().toLowerCase() + " " + amount + ") for " + affectedCount + " player(s)."), true);
        }

        return affected > 0 ? 1 : 0;
    }

    /**
     * Read-only query. The bare form checks the sender, and the target form accepts exactly one
     * player rather than a selector list.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildRaceCommand() {
        return Commands.m_82127_("gabeupsprace")
                .requires(source -> source.m_6761_(2))
                .executes(ctx -> runRace(ctx, null))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .executes(ctx -> runRace(ctx, EntityArgument.m_91474_(ctx, "target"))));
    }

    /**
     * Takes the target's superpower ids and lets RacePowerRegistry pick a preferred race anchor
     * among them, then reports the race mapped to that power with its display label. A missing
     * mapping still returns 1 with an 'Unknown' line, so only the no-player case counts as
     * failure. The feedback is not broadcast.
     */
    private static int runRace(CommandContext<CommandSourceStack> context, ServerPlayer explicitTarget) {
        ServerPlayer target = explicitTarget;
        if (target == null) {
            target = context.getSource().m_230896_();
        }

        if (target == null) {
            context.getSource().m_81352_(Component.m_237113_("This command requires a player target when run from console."));
            return 0;
        }

        ResourceLocation matchedPower = null;
        String race = null;
        ResourceLocation preferred = RacePowerRegistry.getPreferredRaceAnchor(SuperpowerUtil.getSuperpowerIds(target));
        if (preferred != null) {
            matchedPower = preferred;
            // race can still be null here if the registry maps no race to the anchor, which leads
            // to the Unknown branch below.
            race = RacePowerRegistry.getRace(preferred);
        }

        // Name is taken from the player's game profile, so it is the account name rather than any
        // custom display name.
        String targetName = target.m_36316_().getName();
        if (race == null) {
            context.getSource().m_288197_(() -> Component.m_237113_(targetName + " race: Unknown (no mapped race power found)"), false);
            return 1;
        }

        // Final copies so the feedback lambda can capture them.
        String raceFinal = race;
        ResourceLocation matchedPowerFinal = matchedPower;
        String displayName = RacePowerRegistry.getDisplayName(matchedPowerFinal);
        context.getSource().m_288197_(() -> Component.m_237113_(targetName + " race: " + raceFinal + " | power: " + matchedPowerFinal + " | label: " + displayName), false);
        return 1;
    }

    /**
     * Same set|add|remove shape as the other numeric commands, but the value lives in
     * RaceRollManager.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildRaceRollsCommand() {
        return Commands.m_82127_("gabeupsprolls")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                .executes(ctx -> runRaceRolls(ctx, Mode.SET, IntegerArgumentType.getInteger(ctx, "amount")))
                                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                        .executes(ctx -> runRaceRolls(ctx, Mode.SET, IntegerArgumentType.getInteger(ctx, "amount"), EntityArgument.m_91477_(ctx, "targets"))))))
                .then(Commands.m_82127_("add")
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                .executes(ctx -> runRaceRolls(ctx, Mode.ADD, IntegerArgumentType.getInteger(ctx, "amount")))
                                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                        .executes(ctx -> runRaceRolls(ctx, Mode.ADD, IntegerArgumentType.getInteger(ctx, "amount"), EntityArgument.m_91477_(ctx, "targets"))))))
                .then(Commands.m_82127_("remove")
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                .executes(ctx -> runRaceRolls(ctx, Mode.REMOVE, IntegerArgumentType.getInteger(ctx, "amount")))
                                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                        .executes(ctx -> runRaceRolls(ctx, Mode.REMOVE, IntegerArgumentType.getInteger(ctx, "amount"), EntityArgument.m_91477_(ctx, "targets"))))));
    }

    /**
     * Self-targeting form; console use without a target errors and returns 0.
     */
    private static int runRaceRolls(CommandContext<CommandSourceStack> context, Mode mode, int amount) {
        ServerPlayer player = context.getSource().m_230896_();
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("This command requires a player target when run from console."));
            return 0;
        }
        return runRaceRolls(context, mode, amount, List.of(player));
    }

    /**
     * Rolls are read and written through RaceRollManager rather than PlayerProgressionData, and no
     * set or sync of progression data happens here.
     */
    private static int runRaceRolls(CommandContext<CommandSourceStack> context, Mode mode, int amount, Collection<ServerPlayer> targets) {
        int affected = 0;
        for (ServerPlayer player : targets) {
            int current = RaceRollManager.getRolls(player);
            int next = switch (mode) {
                case SET -> amount;
                case ADD -> current + amount;
                case REMOVE -> current - amount;
            };
            // Floors the result at zero: 2 rolls with remove 5 gives -3, which is stored as 0.
            // openRolls then runs for every target, even after a set to 0.
            RaceRollManager.setRolls(player, Math.max(0, next));
            RaceRollManager.openRolls(player);
            affected++;
        }

        if (affected > 0) {
            int affectedCount = affected;
            context.getSource().m_288197_(() -> Component.m_237113_("Updated race rolls (" + mode.name().toLowerCase() + " " + amount + ") for " + affectedCount + " player(s)."), true);
        }

        return affected > 0 ? 1 : 0;
    }

    /**
     * The root needs only permission level 0, so anyone can run check, including on another named
     * player. The set branch adds its own level-2 requirement on top.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildTraitCommand() {
        return Commands.m_82127_("gabeupsptrait")
                .requires(source -> source.m_6761_(0))
                .then(Commands.m_82127_("check")
                        .executes(ctx -> runTraitCheck(ctx, null))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(ctx -> runTraitCheck(ctx, EntityArgument.m_91474_(ctx, "target")))))
                .then(Commands.m_82127_("set")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("trait", StringArgumentType.word())
                                .suggests((ctx, builder) -> {
                                    // Read each time suggestions are requested, so the list
                                    // follows whatever TraitRegistry reports at that moment.
                                    Set<String> ids = TraitRegistry.getKnownTraitIds();
                                    for (String id : ids) {
                                        builder.suggest(id);
                                    }
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> runTraitSet(ctx, StringArgumentType.getString(ctx, "trait"), null))
                                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                        .executes(ctx -> runTraitSet(ctx, StringArgumentType.getString(ctx, "trait"), EntityArgument.m_91477_(ctx, "targets"))))));
    }

    /**
     * Reads the stored trait id and shows its display name next to the normalized id. Once a
     * player is resolved it returns 1.
     */
    private static int runTraitCheck(CommandContext<CommandSourceStack> context, ServerPlayer explicitTarget) {
        ServerPlayer target = explicitTarget != null ? explicitTarget : context.getSource().m_230896_();
        if (target == null) {
            context.getSource().m_81352_(Component.m_237113_("This command requires a player target when run from console."));
            return 0;
        }

        String traitId = RaceRollManager.getCurrentTraitId(target);
        String traitName = TraitRegistry.getDisplayName(traitId);
        // Normalization is applied only to the printed id; getDisplayName receives the stored id
        // unchanged.
        context.getSource().m_288197_(() -> Component.m_237113_(target.m_36316_().getName() + " Trait: " + traitName + " (" + TraitRegistry.normalizeTraitId(traitId) + ")"), false);
        return 1;
    }

    /**
     * Normalizes the typed id first and validates the normalized form, so the value stored is the
     * normalized one, while the error message echoes the raw input. Validation runs before target
     * resolution, so an unknown id fails even from the console.
     */
    private static int runTraitSet(CommandContext<CommandSourceStack> context, String rawTraitId, Collection<ServerPlayer> explicitTargets) {
        String traitId = TraitRegistry.normalizeTraitId(rawTraitId);
        if (!TraitRegistry.isKnownTrait(traitId)) {
            context.getSource().m_81352_(Component.m_237113_("Unknown trait id '" + rawTraitId + "'."));
            return 0;
        }

        Collection<ServerPlayer> targets = explicitTargets;
        if (targets == null) {
            ServerPlayer self = context.getSource().m_230896_();
            if (self == null) {
                context.getSource().m_81352_(Component.m_237113_("This command requires a player target when run from console."));
                return 0;
            }
            targets = List.of(self);
        }

        int affected = 0;
        for (ServerPlayer target : targets) {
            // The trait is stored through RaceRollManager. The single-argument sync overload then
            // pushes the player's state, whereas the other loops pass a data object to sync.
            RaceRollManager.setCurrentTraitId(target, traitId);
            PlayerProgressionManager.sync(target);
            affected++;
        }

        if (affected > 0) {
            String display = TraitRegistry.getDisplayName(traitId);
            int count = affected;
            context.getSource().m_288197_(() -> Component.m_237113_("Set trait to " + display + " (" + traitId + ") for " + count + " player(s)."), true);
        }

        return affected > 0 ? 1 : 0;
    }
}
