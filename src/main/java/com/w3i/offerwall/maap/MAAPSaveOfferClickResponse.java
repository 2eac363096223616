package com.w3i.offerwall.maap;

import com.w3i.common.Response;

/**
 * The reply of MAAPSaveOfferClickRequest; its body is parsed into MAAPSaveOfferClickResponseData.
 */
public class MAAPSaveOfferClickResponse extends Response {
}
