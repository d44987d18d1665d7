/*
 * Stand-in for the ShareSDK one-key share service, which is not rebuilt here: it keeps what the
 * app sets and show() opens Android's own share chooser with it.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
	private String title = "";
	private String imageUrl = "";
	private String url = "";

	public void disableSSOWhenAuthorize() {
		// The stand-in signs in nowhere, so there is nothing to turn off.
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, url);
		send.putExtra("imageUrl", imageUrl);
		context.startActivity(Intent.createChooser(send, title));
	}
}
