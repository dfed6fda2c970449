// Stand-in for the Bukkit API, not the real one.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;

	/** A block in no world is air. */
	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public String key() {
		return x + " " + y + " " + z;
	}

	/** A snapshot: a Sign with a copy of the lines, or a plain BlockState for air. */
	public BlockState getState() {
		List<String> lines = world == null ? null : world.signs.get(key());
		return lines == null ? new BlockState() : new Sign(this, new ArrayList<>(lines));
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public void breakNaturally() {
		world.signs.remove(key());
	}
}
