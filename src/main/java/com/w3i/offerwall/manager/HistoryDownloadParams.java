/*
 * History download range whose sort column and sort order are both fixed at 1.
 */
package com.w3i.offerwall.manager;

public class HistoryDownloadParams extends DownloadParams {

    public HistoryDownloadParams(int start, int stop) {
	super(start, stop);
    }

    public HistoryDownloadParams(DownloadParams dp) {
	super(dp.getStart(), dp.getStop());
    }

    public int getSortColumn() {
	return 1;
    }

    public int getSortOrder() {
	return 1;
    }

}
