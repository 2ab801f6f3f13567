/*
 * Holds a product's detail view: text fields, the price as a String, a picture count and a list of
 * ProductDetailPictureDTO entries. It only stores what callers give it and derives nothing from
 * one field to another.
 */
package com.zaldeno.skininstrument.util.dto;

import java.util.List;

public class ProductDetailDTO {

	/**
	 * 介绍
	 */
	private String briefintroduction;
	
	/**
	 * 价格
	 */
	private String productprice;
	/**
	 * 购买url
	 */
	private String buyurl;
	/**
	 * 图片数量
	 */
	private int totalpicture;
	
	/**
	 * 产品图片
	 */
	private List<ProductDetailPictureDTO> productpictureurl;
	public String getBriefintroduction() {
		return briefintroduction;
	}
	public void setBriefintroduction(String briefintroduction) {
		this.briefintroduction = briefintroduction;
	}
	/**
	 * A String rather than the int used by ProductDTO, so the price is returned in exactly the
	 * form the caller supplied.
	 */
	public String getProductprice() {
		return productprice;
	}
	public void setProductprice(String productprice) {
		this.productprice = productprice;
	}
	public String getBuyurl() {
		return buyurl;
	}
	public void setBuyurl(String buyurl) {
		this.buyurl = buyurl;
	}
	public int getTotalpicture() {
		return totalpicture;
	}
	/**
	 * Independent of the size of productpictureurl; the caller must keep the two in step.
	 */
	public void setTotalpicture(int totalpicture) {
		this.totalpicture = totalpicture;
	}
	public List<ProductDetailPictureDTO> getProductpictureurl() {
		return productpictureurl;
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so later edits to that list show here.
	 */
	public void setProductpictureurl(List<ProductDetailPictureDTO> productpictureurl) {
		this.productpictureurl = productpictureurl;
	}
	@Override
	public String toString() {
		return "ProductDetailDTO [briefintroduction=" + briefintroduction
				+ ", productprice=" + productprice + ", buyurl=" + buyurl
				+ ", totalpicture=" + totalpicture + ", productpictureurl="
				+ productpictureurl + "]";
	}
	
	
}
