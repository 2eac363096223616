package com.w3i.offerwall.maap;

import com.w3i.common.Response;

/**
 * The reply of MAAPFeaturedOfferRequest; its body is parsed into MAAPFeaturedOfferResponseData.
 */
public class MAAPFeaturedOfferResponse extends Response {
}
