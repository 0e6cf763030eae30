// Replacement for Brigadier (not served here): a node of the command tree and its children.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
	private Command<S> command;

	@SuppressWarnings("unchecked")
	public T then(ArgumentBuilder<S, ?> argument) {
		arguments.add(argument);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T executes(Command<S> command) {
		this.command = command;
		return (T) this;
	}

	public List<ArgumentBuilder<S, ?>> getArguments() {
		return arguments;
	}

	public Command<S> getCommand() {
		return command;
	}

	/** The child that takes this word, with any argument it parses put into the context. */
	public ArgumentBuilder<S, ?> child(String word, CommandContext<S> context) throws CommandSyntaxException {
		// The first accepting child wins and a failed parse throws at once; Brigadier tries every
		// child.
		for (ArgumentBuilder<S, ?> argument : arguments) {
			if (argument.accepts(word, context)) {
				return argument;
			}
		}
		throw new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
	}

	protected abstract boolean accepts(String word, CommandContext<S> context) throws CommandSyntaxException;

	public abstract void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException;
}
