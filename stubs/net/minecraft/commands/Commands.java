// Stand-in for Minecraft's commands, with Brigadier's dispatcher, builder and suggestions folded in.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

public class Commands {
    private final Node root = new Node("", null);

    public static Node literal(String name) {
        return new Node(name, null);
    }

    public static Node argument(String name, StringArgumentType type) {
        return new Node(name, type);
    }

    public void register(Node node) {
        root.then(node);
    }

    public void performPrefixedCommand(CommandSourceStack source, String line) {
        CommandContext<CommandSourceStack> context = new CommandContext<>(source, new HashMap<>());
        Node node = walk(root, context, line.replaceFirst("^/", ""));
        // Minecraft reports parse failures through sendFailure with Brigadier's message; here any
        // failure is one plain reply through output.
        if (node == null || node.command == null) {
            source.output().accept("Unknown or incomplete command: " + line);
        } else {
            node.command.applyAsInt(context);
        }
    }

    public List<String> suggest(CommandSourceStack source, String line) {
        CommandContext<CommandSourceStack> context = new CommandContext<>(source, new HashMap<>());
        Node node = walk(root, context, line.replaceFirst("^/", ""));
        if (node == null || node.suggestions == null) {
            return List.of();
        }
        // Brigadier returns a future of suggestions; this returns the list at once.
        return node.suggestions.apply(context, new Suggestions(context.arguments().get(node.name), new ArrayList<>()));
    }

    // A literal takes one word, an argument the rest of the line; a node the source may not use is not there.
    private static Node walk(Node node, CommandContext<CommandSourceStack> context, String rest) {
        String[] words = rest.split(" ", 2);
        // The first usable child in registration order wins with no backtracking, while Brigadier
        // tries a matching literal before arguments.
        for (Node child : node.children) {
            if (!child.requirement.test(context.getSource())) {
                continue;
            }
            if (child.type != null) {
                context.arguments().put(child.name, rest);
                return child;
            }
            if (child.name.equals(words[0])) {
                return words.length > 1 ? walk(child, context, words[1]) : child;
            }
        }
        return null;
    }

    public static class Node {
        final String name;
        final StringArgumentType type;
        final List<Node> children = new ArrayList<>();
        Predicate<CommandSourceStack> requirement = source -> true;
        ToIntFunction<CommandContext<CommandSourceStack>> command;
        BiFunction<CommandContext<CommandSourceStack>, Suggestions, List<String>> suggestions;

        Node(String name, StringArgumentType type) {
            this.name = name;
            this.type = type;
        }

        public Node requires(Predicate<CommandSourceStack> requirement) {
            this.requirement = requirement;
            return this;
        }

        public Node then(Node child) {
            children.add(child);
            return this;
        }

        public Node executes(ToIntFunction<CommandContext<CommandSourceStack>> command) {
            this.command = command;
            return this;
        }

        public Node suggests(BiFunction<CommandContext<CommandSourceStack>, Suggestions, List<String>> suggestions) {
            this.suggestions = suggestions;
            return this;
        }
    }

    public record Suggestions(String getRemaining, List<String> buildFuture) {
        public void suggest(String text) {
            buildFuture.add(text);
        }
    }
}
