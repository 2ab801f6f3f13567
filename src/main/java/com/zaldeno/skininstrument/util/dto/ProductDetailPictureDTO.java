/*
 * Describes one product picture, which belongs to a product identified by a name string. Instances
 * are the elements of ProductDetailDTO's picture list and are filled only through setters, with no
 * checks on any value.
 */
package com.zaldeno.skininstrument.util.dto;

public class ProductDetailPictureDTO {

	/**
	 * 创建时间
	 */
	private String createtime;
	/**
	 * 高度
	 */
	private int pictureheight;
	
	/**
	 * 图片类型
	 */
	private int picturetype;
	
	/**
	 * 宽度
	 */
	private int picturewidth;
	
	/**
	 * 对应产品名称
	 */
	private String product;
	
	/**
	 * 产品图片id
	 */
	 
	private int productpictureid; 
	
	/**
	 * 图片链接地址
	 */
	
	private String productpictureurl;

	/**
	 * The creation time is kept as text; this class never parses or formats it.
	 */
	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getPictureheight() {
		return pictureheight;
	}

	public void setPictureheight(int pictureheight) {
		this.pictureheight = pictureheight;
	}

	/**
	 * The int type's meanings are not defined in this class; it reads 0 when never set.
	 */
	public int getPicturetype() {
		return picturetype;
	}

	public void setPicturetype(int picturetype) {
		this.picturetype = picturetype;
	}

	public int getPicturewidth() {
		return picturewidth;
	}

	public void setPicturewidth(int picturewidth) {
		this.picturewidth = picturewidth;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	/**
	 * Starts at 0, so an instance whose id was never set carries 0.
	 */
	public int getProductpictureid() {
		return productpictureid;
	}

	public void setProductpictureid(int productpictureid) {
		this.productpictureid = productpictureid;
	}

	public String getProductpictureurl() {
		return productpictureurl;
	}

	public void setProductpictureurl(String productpictureurl) {
		this.productpictureurl = productpictureurl;
	}

	@Override
	public String toString() {
		// Unlike ActivatingDetailUrlDTO, this class overrides toString, so a printed
		// ProductDetailDTO shows each picture's fields inside its list.
		return "ProductDetailPictureDTO [createtime=" + createtime
				+ ", pictureheight=" + pictureheight + ", picturetype="
				+ picturetype + ", picturewidth=" + picturewidth + ", product="
				+ product + ", productpictureid=" + productpictureid
				+ ", productpictureurl=" + productpictureurl + "]";
	}
	
	
}
