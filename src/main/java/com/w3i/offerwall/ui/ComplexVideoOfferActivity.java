/*
 * Video offer screen. onCreate starts playback; completion reports the action URL and opens a
 * dialog of follow-up offers; dismissing that dialog finishes the activity, and a playback error
 * finishes it directly. While open, it sets SDKResultManager's complex-video flag. onDestroy
 * reports the action complete under the offer type only when the activity is really finishing.
 */
package com.w3i.offerwall.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.dialogs.CustomDialog;
import com.w3i.offerwall.dialogs.custom.CTADialogBody;
import com.w3i.offerwall.dialogs.custom.OfferLayout;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;
import com.w3i.offerwall.manager.SDKResultManager;

import java.util.List;

/**
 * Plays a video offer ("VideoURL"). When the video has been watched it reports "ActionURL" and
 * shows the carousel of the offers that follow the parent offer ("ParentOfferId").
 */
public class ComplexVideoOfferActivity extends Activity {

	public static final int ID_VIDEO = 1080;

	private VideoView video;
	/**
	 * The "IsFeatured" extra read as an int SDK type code, or TYPE_INVALID when the extra is
	 * absent.
	 */
	private Integer offerType;
	/**
	 * Null until the video completes, which is why onDestroy checks it before dismissing.
	 */
	private CustomDialog ctaDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKResultManager.setComplexVideoOpen(true);
		offerType = getIntent().getIntExtra("IsFeatured", W3iSDKResult.TYPE_INVALID);

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		video = new VideoView(this);
		video.setId(ID_VIDEO);
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mediaPlayer) {
				videoWatched();
			}
		});
		video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				finish();
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own before the screen closes.
				return true;
			}
		});
		// Uri.parse throws on a null string, so the "VideoURL" extra must be present.
		video.setVideoURI(Uri.parse(getIntent().getStringExtra("VideoURL")));
		// Full width, with height taken from the video, centred on the black background.
		root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);
		video.start();
	}

	final void videoWatched() {
		ServerRequestManager.getInstance().actionTaken(getIntent().getStringExtra("ActionURL"), this);
		// ParentOfferId defaults to 0 when the extra is absent.
		showCTAOffers(getIntent().getLongExtra("ParentOfferId", 0));
	}

	/**
	 * The carousel shows progress until the offers arrive; the screen closes with it, or at once
	 * when there are none.
	 */
	private void showCTAOffers(long parentOfferId) {
		final CTADialogBody body = new CTADialogBody(this);
		ctaDialog = new CustomDialog(this);
		ctaDialog.setTitle("More offers");
		ctaDialog.setBody(body);
		ctaDialog.setPositiveButtonText("Close", new View.OnClickListener() {
			public void onClick(View view) {
				ctaDialog.dismiss();
			}
		});
		// The Close button, a failed request and onDestroy all go through dismiss, so releasing
		// the body and finishing happen in this one place.
		ctaDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				body.release();
				finish();
			}
		});
		body.showProgress(true);
		ctaDialog.show();

		// Every offer is added before progress is hidden, so the carousel switches straight from
		// progress to the full list.
		ServerRequestManager.getInstance().getCTAOffers(parentOfferId, new OnGetCTAOffersCompletedListener() {
			public void onCompletion(boolean success, List<CTAOffer> offers) {
				if (!success) {
					ctaDialog.dismiss();
					return;
				}
				for (CTAOffer offer : offers) {
					body.addOffer(new OfferLayout(ComplexVideoOfferActivity.this, offer, offerType));
				}
				body.showProgress(false);
			}
		});
	}

	@Override
	protected void onDestroy() {
		SDKResultManager.setComplexVideoOpen(false);
		if (isFinishing()) {
			SDKResultManager.actionCompleteStandardDelay(offerType, true);
		}
		if (ctaDialog != null && ctaDialog.isShowing()) {
			ctaDialog.dismiss();
		}
		// stopPlayback stops the video and releases its media player so it does not outlive the
		// activity.
		video.stopPlayback();
		super.onDestroy();
	}
}
