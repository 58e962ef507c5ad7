// Stand-in for the InMobi ad SDK's banner view (com.inmobi.ads): a blue "Ad" placeholder. load
// posts its answer to the main looper; display (on attach after a load), click and dismiss are
// reported at once.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inmobi.sdk.InMobiSdk;

public class InMobiBanner extends TextView {

	public interface BannerAdListener {
		void onAdLoadSucceeded(InMobiBanner banner);

		void onAdLoadFailed(InMobiBanner banner, String reason);

		void onAdDisplayed(InMobiBanner banner);

		void onAdClicked(InMobiBanner banner);

		void onAdDismissed(InMobiBanner banner);
	}

	private final long placementId;
	private BannerAdListener listener;
	private boolean loaded = false;

	public InMobiBanner(Context context, long placementId) {
		super(context);
		this.placementId = placementId;
		// Fixed text stands where the InMobi banner renders the creative it downloads.
		setText("Ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.BLUE);
		setGravity(Gravity.CENTER);
	}

	public void setListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		final boolean ok = InMobiSdk.isInitialized() && placementId > 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = ok;
				if (listener == null) {
					return;
				}
				if (!ok) {
					listener.onAdLoadFailed(InMobiBanner.this,
							InMobiSdk.isInitialized() ? "invalid placement id " + placementId : "SDK not initialized");
					return;
				}
				listener.onAdLoadSucceeded(InMobiBanner.this);
				// A banner already on screen shows the ad as soon as it arrives.
				if (isAttachedToWindow()) {
					listener.onAdDisplayed(InMobiBanner.this);
				}
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (loaded && listener != null) {
			listener.onAdDisplayed(this);
		}
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (listener != null) {
			listener.onAdClicked(this);
		}
		return handled;
	}

	public void dismiss() {
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.removeView(this);
		}
		if (listener != null) {
			listener.onAdDismissed(this);
		}
	}
}
