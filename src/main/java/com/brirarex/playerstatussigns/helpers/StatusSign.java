package com.brirarex.playerstatussigns.helpers;

/**
 * A registered status sign: where it stands, the player it shows and who created it.
 */
public class StatusSign {
	public String world;
	public String name;
	public String owner;
	private int x;
	private int y;
	private int z;
	
	public int getX(){
		return x;
	}
	public void setX(int x){
		this.x = x;
	}
	public int getY(){
		return y;
	}
	public void setY(int y){
		this.y = y;
	}
	public int getZ(){
		return z;
	}
	public void setZ(int z){
		this.z = z;
	}
}
