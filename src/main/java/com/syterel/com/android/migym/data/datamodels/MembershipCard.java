package com.syterel.com.android.migym.data.datamodels;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

/**
 * Membership card data for the gym whose id is gymResultId.
 */
public class MembershipCard implements Serializable {

	private static final long serialVersionUID = -7926998833044687440L;
	private int membershipCardId;
	private String membershipNumber;
	/**
	 * Transient, so Java serialization and Gson both skip these two fields. After deserialization
	 * they are null and must be filled again.
	 */
	private transient ByteArrayInputStream byteArrayInputStream;
	private transient byte[] cardImage;
	private String gymResultId;
	private String barcodeName;

	/**
	 * @return the membershipCardId
	 */
	public int getMembershipCardId() {
		return membershipCardId;
	}

	/**
	 * @param membershipCardId
	 *            the membershipCardId to set
	 */
	public void setMembershipCardId(final int membershipCardId) {
		this.membershipCardId = membershipCardId;
	}

	/**
	 * @return the membershipNumber
	 */
	public String getMembershipNumber() {
		return membershipNumber;
	}

	/**
	 * @param membershipNumber
	 *            the membershipNumber to set
	 */
	public void setMembershipNumber(final String membershipNumber) {
		this.membershipNumber = membershipNumber;
	}

	/**
	 * @return the byteArrayInputStream
	 */
	public ByteArrayInputStream getByteArrayInputStream() {
		return byteArrayInputStream;
	}

	/**
	 * @param byteArrayInputStream
	 *            the byteArrayInputStream to set
	 */
	public void setByteArrayInputStream(final ByteArrayInputStream byteArrayInputStream) {
		this.byteArrayInputStream = byteArrayInputStream;
	}

	public byte[] getCardImage() {
		// Returns the stored array itself. Changes by the caller alter this card's image.
		return cardImage;
	}

	/**
	 * @param cardImage
	 *            the cardImage to set
	 */
	public void setCardImage(final byte[] cardImage) {
		this.cardImage = cardImage;
	}

	/**
	 * @return the gymResultId
	 */
	public String getGymResultId() {
		return gymResultId;
	}

	/**
	 * @param gymResultId
	 *            the gymResultId to set
	 */
	public void setGymResultId(final String gymResultId) {
		this.gymResultId = gymResultId;
	}
	/**
	 * @return the barcode name
	 */
	public String getBarcodeName() {
		return barcodeName;
	}

	/**
	 * @param barcodeName the barcode name to set
	 */
	public void setBarcodeName(final String barcodeName) {
		this.barcodeName = barcodeName;
	}
}
