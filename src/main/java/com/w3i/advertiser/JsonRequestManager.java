/*
 * Wraps one Device and turns its two ids into the list that request bodies place under Udids.
 */
package com.w3i.advertiser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the JSON body builders: gives them the device and its ids.
 */
public class JsonRequestManager {
	private final Device device;

	public JsonRequestManager(Device device) {
		this.device = device;
	}

	protected Device getDevice() {
		return device;
	}

	/**
	 * The device's ids as a list of {"Type", "Value"} pairs, types "AndroidId" and "W3iDeviceId";
	 * an id the device doesn't have is left out.
	 */
	public List<Object> generateUdidJsonCollection() {
		// The order is fixed, AndroidId then W3iDeviceId; with both ids null the result is an
		// empty list, not null.
		List<Object> udids = new ArrayList<Object>();
		addUdid(udids, "AndroidId", device.getAndroidId());
		addUdid(udids, "W3iDeviceId", device.getW3iDeviceId());
		return udids;
	}

	private static void addUdid(List<Object> udids, String type, String value) {
		if (value != null) {
			// LinkedHashMap keeps Type before Value when Gson serializes the map, giving objects
			// like {"Type":"AndroidId","Value":...}.
			Map<String, String> udid = new LinkedHashMap<String, String>();
			udid.put("Type", type);
			udid.put("Value", value);
			udids.add(udid);
		}
	}
}
