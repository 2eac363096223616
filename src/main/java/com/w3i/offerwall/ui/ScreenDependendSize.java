/*
 * Holds one dimension per screen size class and, through setScreensizes, picks the value for the
 * device's class and stores it in size as pixels. The one-argument constructor uses the same value
 * for all four classes.
 */
package com.w3i.offerwall.ui;

public class ScreenDependendSize {
    public int size;
    public int LARGE;
    public int NORMAL;
    public int SMALL;
    public int XLARGE;

    public ScreenDependendSize(int size) {
        this(size, size, size, size);
    }

    public ScreenDependendSize(int small, int normal, int large, int xlarge) {
        SMALL = small;
        NORMAL = normal;
        LARGE = large;
        XLARGE = xlarge;
    }

	public static void setScreensizes(final DeviceScreenSize deviceScreenSize,
			ScreenDependendSize... sizes) {
		if (sizes.length > 0)
			switch (deviceScreenSize.getScreenSize()) {
			case EXTRA_LARGE:
				for (int i = 0; i < sizes.length; i++) {
					sizes[i].size = sizes[i].XLARGE;
					sizes[i].size = (int) (sizes[i].size * deviceScreenSize.getDensity() + 0.5f);
				}
				break;
			case LARGE:
				for (int i = 0; i < sizes.length; i++) {
					sizes[i].size = sizes[i].LARGE;
					sizes[i].size = (int) (sizes[i].size * deviceScreenSize.getDensity() + 0.5f);
				}
				break;
			case NORMAL:
				for (int i = 0; i < sizes.length; i++) {
					sizes[i].size = sizes[i].NORMAL;
					sizes[i].size = (int) (sizes[i].size * deviceScreenSize.getDensity() + 0.5f);
				}
				break;
			case SMALL:
				for (int i = 0; i < sizes.length; i++) {
					sizes[i].size = sizes[i].SMALL;
					sizes[i].size = (int) (sizes[i].size * deviceScreenSize.getDensity() + 0.5f);
				}
				break;
			}
	}
}
