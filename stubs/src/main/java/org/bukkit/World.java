// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final String name;
	/** The world's signs, their four lines by "x y z"; every other block is air. */
	public final Map<String, List<String>> signs;

	public World(String name, Map<String, List<String>> signs) {
		this.name = name;
		this.signs = signs;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}
}
