/*
 * Bundles one skin test response: a message string, one TestOfSkinContentDTO and three
 * TestOfSkinProductDTO values in fixed numbered slots. It only stores and returns these
 * references, with no checks.
 */
package com.zaldeno.skininstrument.util.dto;

public class TestOfSkinDTO {

	private String msg;
	/**
	 * May be null, and toString then prints null in its place instead of the nested field list.
	 */
	private TestOfSkinContentDTO  phoneskintestInquiry;
	/**
	 * The three slots are separate fields rather than a list, so there are at most three. Each one
	 * is set and read on its own and may be null independently of the others.
	 */
	private TestOfSkinProductDTO phoneSkincarerecommended1;
	private TestOfSkinProductDTO phoneSkincarerecommended2;
	private TestOfSkinProductDTO phoneSkincarerecommended3;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public TestOfSkinContentDTO getPhoneskintestInquiry() {
		return phoneskintestInquiry;
	}
	public void setPhoneskintestInquiry(TestOfSkinContentDTO phoneskintestInquiry) {
		this.phoneskintestInquiry = phoneskintestInquiry;
	}
	public TestOfSkinProductDTO getPhoneSkincarerecommended1() {
		return phoneSkincarerecommended1;
	}
	public void setPhoneSkincarerecommended1(
			TestOfSkinProductDTO phoneSkincarerecommended1) {
		this.phoneSkincarerecommended1 = phoneSkincarerecommended1;
	}
	public TestOfSkinProductDTO getPhoneSkincarerecommended2() {
		return phoneSkincarerecommended2;
	}
	public void setPhoneSkincarerecommended2(
			TestOfSkinProductDTO phoneSkincarerecommended2) {
		this.phoneSkincarerecommended2 = phoneSkincarerecommended2;
	}
	public TestOfSkinProductDTO getPhoneSkincarerecommended3() {
		return phoneSkincarerecommended3;
	}
	public void setPhoneSkincarerecommended3(
			TestOfSkinProductDTO phoneSkincarerecommended3) {
		this.phoneSkincarerecommended3 = phoneSkincarerecommended3;
	}
	@Override
	public String toString() {
		// Calls each nested object's toString, so the output grows with the content record and all
		// three products.
		return "TestOfSkinDTO [msg=" + msg + ", phoneskintestInquiry="
				+ phoneskintestInquiry + ", phoneSkincarerecommended1="
				+ phoneSkincarerecommended1 + ", phoneSkincarerecommended2="
				+ phoneSkincarerecommended2 + ", phoneSkincarerecommended3="
				+ phoneSkincarerecommended3 + "]";
	}
	
}
