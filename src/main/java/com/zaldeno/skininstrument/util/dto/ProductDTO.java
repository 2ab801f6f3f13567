/*
 * Carries a product's list-view data as a plain bean with no validation or conversion. Each getter
 * returns exactly what the last setter call stored, and unset numbers read as 0.
 */
package com.zaldeno.skininstrument.util.dto;

public class ProductDTO {

	/**
	 * 图片宽度
	 */
	private int picturewidth;
	/**
	 * 图片高度
	 */
	private int pictureheight;
	
	/**
	 * 图片链接
	 */
	private String productpictureurl;
	/**
	 * 购买链接
	 */
	private String buyurl;
	/**
	 * 产品id
	 */
	private int productid;
	/**
	 * 产品名称
	 */
	private String productname;
	/**
	 * 简要介绍
	 */
	private String briefintroduction;
	/**
	 * 价格
	 */
	private int productprice;
	
	/**
	 * Width and height are plain ints with no unit or range check; both start at 0 until set.
	 */
	public int getPicturewidth() {
		return picturewidth;
	}
	public void setPicturewidth(int picturewidth) {
		this.picturewidth = picturewidth;
	}
	public int getPictureheight() {
		return pictureheight;
	}
	public void setPictureheight(int pictureheight) {
		this.pictureheight = pictureheight;
	}
	public String getProductpictureurl() {
		return productpictureurl;
	}
	public void setProductpictureurl(String productpictureurl) {
		this.productpictureurl = productpictureurl;
	}
	public String getBuyurl() {
		return buyurl;
	}
	public void setBuyurl(String buyurl) {
		this.buyurl = buyurl;
	}
	public int getProductid() {
		return productid;
	}
	public void setProductid(int productid) {
		this.productid = productid;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getBriefintroduction() {
		return briefintroduction;
	}
	public void setBriefintroduction(String briefintroduction) {
		this.briefintroduction = briefintroduction;
	}
	/**
	 * The price is an int here while ProductDetailDTO keeps it as a String, so moving a price
	 * between the two needs an explicit conversion such as String.valueOf.
	 */
	public int getProductprice() {
		return productprice;
	}
	public void setProductprice(int productprice) {
		this.productprice = productprice;
	}
	@Override
	public String toString() {
		// Lists all eight fields in declaration order for logging.
		return "ProductDTO [picturewidth=" + picturewidth + ", pictureheight="
				+ pictureheight + ", productpictureurl=" + productpictureurl
				+ ", buyurl=" + buyurl + ", productid=" + productid
				+ ", productname=" + productname + ", briefintroduction="
				+ briefintroduction + ", productprice=" + productprice + "]";
	}
	
	
}
