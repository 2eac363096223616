/*
 * Names the three outcomes an SDK action can end in, and holds the integer codes for each kind of
 * action, from 0 for invalid up to 12. getActionName turns one of those codes into a readable
 * label. valueOf(int) turns an ordinal back into an outcome.
 */
package com.w3i.offerwall.enums;

public enum W3iSDKResult {
	ACTION_COMPLETE,
	LEAVING_APPLICATION,
	ACTION_FAILED;
	
	/**
	 * Action-type codes passed to result reporting such as SDKResultManager.actionFailed. Each
	 * code from 1 to 12 has a case in getActionName, and 0 falls through to its default label.
	 */
	public static final Integer TYPE_INVALID = Integer.valueOf(0);
	
	public static final Integer TYPE_INCENTED_NATIVE_OFFERWALL = Integer.valueOf(1);
	public static final Integer TYPE_INCENTED_WEB_OFFERWALL = Integer.valueOf(2);
	public static final Integer TYPE_INCENTED_FEATURED_ALERT = Integer.valueOf(3);
	public static final Integer TYPE_INCENTED_BANNER = Integer.valueOf(4);
	
	public static final Integer TYPE_NON_INCENTED_WEB_OFFERWALL = Integer.valueOf(5);
	public static final Integer TYPE_NON_INCENTED_INTERSTITIAL = Integer.valueOf(6);
	public static final Integer TYPE_NON_INCENTED_BANNER = Integer.valueOf(7);
	public static final Integer TYPE_NON_INCENTED_FEATURED_ALERT = Integer.valueOf(8);

    public static final Integer TYPE_CURRENCY_DIALOG = Integer.valueOf(9);
    public static final Integer TYPE_RATE_APP = Integer.valueOf(10);
    public static final Integer TYPE_UPGRADE_APP = Integer.valueOf(11);
    public static final Integer TYPE_INCENTED_FEATURED_INTERSTITIAL = Integer.valueOf(12);



	/**
	 * The switch unboxes the code, so a null argument throws NullPointerException rather than
	 * reaching default. Zero and anything outside 1 to 12 give "Invalid action". For example,
	 * TYPE_CURRENCY_DIALOG, which is 9, yields "Currency Redemption".
	 */
	public static String getActionName(Integer actionType){
		switch (actionType) {
		case 1:
			return "Incented native offerwall";

		case 2:
			return "Incented Web Offerwall";
			
		case 3:
			return "Incented Featured Alert";
			
		case 4:
			return "Incented Banner";
			
		case 5:
			return "Non-Incented Web Offerwall";
	
		case 6:
			return "Non-Incented Interstitial";
			
		case 7:
			return "Non-Incented Banner";
			
		case 8:
			return "Non-Incented Featured Alert";

        case 9:
            return "Currency Redemption";

        case 10:
            return "Rate app";

        case 11:
            return "Upgrade app";

        case 12:
            return "Incented Featured Interstitial";

		default:
			return "Invalid action";
		}
	}
	
	/**
	 * Matches by declaration position: 0 gives ACTION_COMPLETE, 1 LEAVING_APPLICATION, 2
	 * ACTION_FAILED, and any other id gives null. Reordering the constants changes this mapping.
	 */
	public static W3iSDKResult valueOf(int id){
		for (int i = 0; i < W3iSDKResult.values().length; i++) {
			if(W3iSDKResult.values()[i].ordinal() == id){
				return W3iSDKResult.values()[i];
			}
		}
		return null;
	}
}
