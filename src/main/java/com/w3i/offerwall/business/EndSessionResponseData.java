package com.w3i.offerwall.business;

/**
 * Reply to the end-session request; nothing in it is read.
 */
public class EndSessionResponseData {
}
