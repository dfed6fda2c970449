// Stand-in for the Bukkit API, not the real one.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.List;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	/** The block that the player looks at. */
	public Block target = new Block(null, 0, 0, 0);

	public Player(String name, Set<String> permissions, PrintStream out) {
		super(name, permissions, out);
	}

	public List<Block> getLineOfSight(Set<?> transparent, int maxDistance) {
		return List.of(target);
	}
}
