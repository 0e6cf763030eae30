// Replacement for Brigadier (not served here): parses a typed command, word by word on spaces,
// through the registered tree, runs it, and completes a partly typed one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
	private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

	public void register(LiteralArgumentBuilder<S> command) {
		root.then(command);
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		CommandContext<S> context = new CommandContext<>(source);
		String[] words = input.split(" ", -1);
		ArgumentBuilder<S, ?> node = walk(words, words.length, context);
		if (node.getCommand() == null) {
			throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		}
		return node.getCommand().run(context);
	}

	/**
	 * Takes raw input here; Brigadier's getCompletionSuggestions takes a parse result instead.
	 */
	public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
		CommandContext<S> context = new CommandContext<>(source);
		String[] words = input.split(" ", -1);
		ArgumentBuilder<S, ?> node = walk(words, words.length - 1, context);
		SuggestionsBuilder builder = new SuggestionsBuilder(words[words.length - 1]);
		for (ArgumentBuilder<S, ?> child : node.getArguments()) {
			child.listSuggestions(context, builder);
		}
		return builder.buildFuture();
	}

	/** The node that the first count words lead to, with the arguments they parse put into the context. */
	private ArgumentBuilder<S, ?> walk(String[] words, int count, CommandContext<S> context) throws CommandSyntaxException {
		ArgumentBuilder<S, ?> node = root;
		for (int i = 0; i < count; i++) {
			node = node.child(words[i], context);
		}
		return node;
	}
}
