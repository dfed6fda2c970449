/*
 * A listener class with no event handlers, so it reacts to nothing.
 */
package com.brirarex.playerstatussigns.events;

import org.bukkit.event.Listener;

public class OnBlockPlace implements Listener {

}
