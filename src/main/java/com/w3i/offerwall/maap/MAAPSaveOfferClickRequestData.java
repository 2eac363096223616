/*
 * Gson-mapped body of a click report: the current session and the clicked offer's id, written
 * under the JSON names in the annotations.
 */
package com.w3i.offerwall.maap;

import com.google.gson.annotations.SerializedName;
import com.w3i.offerwall.business.Session;

public class MAAPSaveOfferClickRequestData {
	@SerializedName("Session")
    private Session session;
	@SerializedName("OfferId")
    private Long offerId;

    public Long getOfferId() {
        return offerId;
    }

    public Session getSession() {
        return session;
    }

    public void setOfferId(Long offerId) {
        this.offerId = offerId;
    }

    public void setSession(Session session) {
        this.session = session;
    }

}
