// Stand-in for the AdView (Kuaiyou) ad SDK (com.kyview): the settings given to
// AdViewInstlManager.init. The stand-in accepts them and does not act on them.
package com.kyview;

import android.content.Context;

public class InitConfiguration {

	public enum UpdateMode {
		EVERYTIME
	}

	public enum BannerSwitcher {
		DEFAULT
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Builder setUpdateMode(UpdateMode mode) {
			return this;
		}

		public Builder setBannerCloseble(BannerSwitcher switcher) {
			return this;
		}

		public InitConfiguration build() {
			return new InitConfiguration();
		}
	}
}
