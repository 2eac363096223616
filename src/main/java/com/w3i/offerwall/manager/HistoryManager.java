/*
 * Singleton list of offer history items, registered in ManagementService, that skips items whose
 * id is already held and uses batches of 20.
 */
package com.w3i.offerwall.manager;

import com.w3i.common.Log;
import com.w3i.offerwall.business.GetOfferHistoryResponseData;

import java.util.Date;

public class HistoryManager extends ItemManager<GetOfferHistoryResponseData> {

    private HistoryManager() {
	super();
	super.setBatchSize(20);
	super.setOriginalMax(20);
	super.setMaxItemsAvailable(20);
    }

    public static String calculateDate(String formattedUnixDateTime) {
	try {
	    // Skips the first six characters and reads the next thirteen as milliseconds since the
	    // epoch, then formats them as month/day/two-digit year in the default time zone; null,
	    // short or non-numeric input returns Unknown.
	    Long datetime = Long.parseLong(formattedUnixDateTime.substring(6, 19));
	    return String.format("%1$tm/%1$td/%1$ty", new Date(datetime));
	} catch (Exception e) {
	    Log.d("Problem parsing the date: " + e.getMessage());
	    return "Unknown";
	}
    }

    private boolean contains(GetOfferHistoryResponseData data) {
	boolean contains = false;
	for (GetOfferHistoryResponseData existingOffer : this.getItems()) {
	    if (existingOffer.getId() == data.getId()) {
		contains = true;
		break;
	    }
	}
	return contains;
    }

    /**
     * Synchronized, so two first calls cannot both create and register an instance through this
     * method.
     */
    public static synchronized HistoryManager getInstance() {
	HistoryManager returnValue = ManagementService.getInstance().getHistoryManager();
	if (returnValue == null) {
	    returnValue = new HistoryManager();
	    ManagementService.getInstance().setHistoryManager(returnValue);
	}
	return returnValue;
    }

    @Override
    public void add(GetOfferHistoryResponseData data) {
	// The duplicate check scans every current item, so each add takes time in proportion to the
	// list size.
	if (!contains(data)) {
	    super.add(data);
	}
    }

    public int count() {
	return super.size();
    }

    @Override
    public HistoryDownloadParams getDownloadParams() {
	return new HistoryDownloadParams(super.getDownloadParams());
    }

}
