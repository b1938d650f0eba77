package com.solrofen.awradcollection.activity;

/**
 * One row of ListAdapterrr: the drawable it shows.
 */
public class Wrapper {

	private int image;

	public Wrapper(int image) {
		this.image = image;
	}

	public int getImage() {
		return image;
	}
}
