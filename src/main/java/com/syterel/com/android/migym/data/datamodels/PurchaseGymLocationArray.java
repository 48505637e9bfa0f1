package com.syterel.com.android.migym.data.datamodels;

import org.codehaus.jackson.annotate.JsonProperty;

public class PurchaseGymLocationArray{

	/**
	 * Jackson reads the array from the JSON key "gyms". The accessors call this same array
	 * locations.
	 */
	@JsonProperty("gyms")
	private Gym[] gyms;

	/**
	 * @return the locations
	 */
	public Gym[] getLocations() {
		return gyms;
	}

	/**
	 * @param locations the locations to set
	 */
	public void setLocations(final Gym[] locations) {
		this.gyms = locations;
	}

}
