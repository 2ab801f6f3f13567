package com.zaldeno.skininstrument.util.dto;

/**
 * A skincare product recommended after a skin test; only TestOfSkinDTO names it, and nothing reads
 * its fields, so it holds none.
 */
public class TestOfSkinProductDTO {

	@Override
	public String toString() {
		return "TestOfSkinProductDTO []";
	}
}
