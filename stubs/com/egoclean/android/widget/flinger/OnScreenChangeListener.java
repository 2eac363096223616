// Stand-in for the listener interface of an outside horizontal pager widget (no registry serves it):
// called members only.
package com.egoclean.android.widget.flinger;

import android.view.View;

public interface OnScreenChangeListener {
	void onScreenChanged(View view, int screen);

	void onScreenChanging(View view, int screen);
}
