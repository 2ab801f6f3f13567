package com.zaldeno.skininstrument.util.dto;

/**
 * A skincare product recommended after a skin test.
 */
public class TestOfSkinProductDTO {

	private int productid;

	private String productname;

	private String productpictureurl;

	private String buyurl;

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

	@Override
	public String toString() {
		return "TestOfSkinProductDTO [productid=" + productid + ", productname=" + productname
				+ ", productpictureurl=" + productpictureurl + ", buyurl=" + buyurl + "]";
	}
}
