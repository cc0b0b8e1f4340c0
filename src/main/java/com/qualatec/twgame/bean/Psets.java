package com.qualatec.twgame.bean;

/**
 * A group of positions that share a cooldown after an exposure; equal ids are the same group.
 */
public class Psets {

	private String id;

	@Override
	public boolean equals(Object o) {
		return o instanceof Psets && String.valueOf(id).equals(String.valueOf(((Psets) o).id));
	}

	@Override
	public int hashCode() {
		return String.valueOf(id).hashCode();
	}
}
