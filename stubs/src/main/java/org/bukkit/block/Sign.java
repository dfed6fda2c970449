// Stand-in for the Bukkit API, not the real one.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.List;

public class Sign extends BlockState {
	private final Block block;
	private final List<String> lines;

	Sign(Block block, List<String> lines) {
		this.block = block;
		this.lines = lines;
	}

	public void setLine(int index, String line) {
		lines.set(index, line);
	}

	/** Writes the snapshot's lines to the block. */
	public void update() {
		block.getWorld().signs.put(block.key(), new ArrayList<>(lines));
	}
}
