// Stand-in for the Bukkit API, not the real one.
package org.bukkit.command;

import java.io.PrintStream;
import java.util.Set;

/** Messages print as "[name] text" without colour codes; the node "op" holds every permission. */
public class CommandSender {
	private final String name;
	private final Set<String> permissions;
	private final PrintStream out;

	public CommandSender(String name, Set<String> permissions, PrintStream out) {
		this.name = name;
		this.permissions = permissions;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String node) {
		return permissions.contains("op") || permissions.contains(node);
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + message.replaceAll("\u00a7.", ""));
	}
}
