/*
 * Holds an int image value and two strings, person and day, set only by the constructor and read
 * through getters, with no setters.
 */
package com.zaldeno.skininstrument.api.dto;

public class ActivatingItemDTO {
	private int image;
	private String person;
	private String day;

	public ActivatingItemDTO(int image, String person, String day) {
		this.image = image;
		this.person = person;
		this.day = day;
	}

	public int getImage() {
		return this.image;
	}

	public String getPerson() {
		return this.person;
	}

	public String getDay() {
		return this.day;
	}

}
