/*
 * Holds app-wide static settings: a provider name, a QA flag that defaults to false, and
 * password-reset and store-listing URLs.
 */
package com.syterel.com.migym.constants;

public class Constants {
	public static String EZFacility = "EZFacility";

	public static boolean isQA;

	public static String forgetPasswordUrl = "https://secure.ezfacility.com/TMSSelfService/NoAuth/ResetPassword.aspx?fid=6746";

	public static  String playStoreUrl="https://play.google.com/store/apps/details?id=com.syterel.com.migym.memberme&hl=en";

}
