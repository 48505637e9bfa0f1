package com.syterel.com.android.migym.data.datamodels;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

/**
 * Promotion shown for a gym. The image fields are filled at runtime rather than read from JSON.
 */
public class Promotion implements Serializable {

	private static final long serialVersionUID = 4750615940188560746L;
	private String target;
	private String promotionUrl;
	private int globalPromoId;
	private String text;
	/**
	 * Transient, so it is not Java-serialized and Gson skips it. It is null after deserialization.
	 */
	private transient Bitmap promotionsDrawable;
	private String socialShareUrl;
	private Bitmap promoShareImage;
	/**
	 * Transient like promotionsDrawable, so it is null after deserialization.
	 */
	private transient ByteArrayInputStream byteArrayInputStream;



	/**
	 * @return the target
	 */
	public String getTarget() {
		return target;
	}

	/**
	 * @param target
	 *            the target to set
	 */
	public void setTarget(final String target) {
		this.target = target;
	}

	/**
	 * @return the promo url
	 */
	public String getPromotionUrl() {
		return promotionUrl;
	}

	/**
	 * @param promotionUrl
	 *            the promotion url to set
	 */
	public void setPromotionUrl(final String promotionUrl) {
		this.promotionUrl = promotionUrl;
	}

	/**
	 * @param globalPromoId
	 *            the globalPromoId to set
	 */
	public void setGlobalPromoId(final int globalPromoId) {
		this.globalPromoId = globalPromoId;
	}

	/**
	 * @return the global promotion id
	 */
	public int getGlobalPromoId() {
		return globalPromoId;
	}

	/**
	 * @param text
	 *            sets the promo text fields
	 */
	public void setPromoText(final String text) {
		// The promo text is kept in the field text, so Gson writes and reads it under the key
		// "text".
		this.text = text;
	}

	/**
	 * @return the promo text
	 */
	public String getPromoText() {
		return text;
	}

	/**
	 * @return the promotionsDrawable
	 */
	public Bitmap getPromotionsDrawable() {
		return promotionsDrawable;
	}

	/**
	 * @param promotionsDrawable
	 *            the promotionsDrawable to set
	 */
	public void setPromotionsDrawable(final Bitmap promotionsDrawable) {
		this.promotionsDrawable = promotionsDrawable;
	}
	/**
	 * @return the SocialShareUrl
	 */
	public String getSocialShareUrl() {
		return socialShareUrl;
	}
	/**
	 * @param socialShareUrl
	 *            the SocialShareUrl to set
	 */
	public void setSocialShareUrl(final String socialShareUrl) {

		this.socialShareUrl = socialShareUrl;
	}
	/**
	 * @return the PromotionShareImage
	 */
	public Bitmap getPromoShareImage() {
		return promoShareImage;
	}

	/**
	 * @param promoShareImage
	 *            the PromotionShareImage to set
	 */
	public void setPromoShareImage(final Bitmap promoShareImage) {
		this.promoShareImage = promoShareImage;
	}
	/**
	 *
	 * @return ByteArrayInputStream
	 */
	public ByteArrayInputStream getByteArrayInputStream(){
        return byteArrayInputStream;
    }

	/**
	 * @param byteArrayInputStream
	 *            byteArrayInputStream to set
	 */
	public void setByteArrayInputStream(final ByteArrayInputStream byteArrayInputStream){
		this.byteArrayInputStream = byteArrayInputStream;
	}

}
