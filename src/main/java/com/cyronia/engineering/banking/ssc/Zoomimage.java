/*
 * Shows a full-screen picture named by the "pic" extra and closes when the close icon is tapped.
 * onCreate builds an ImageView in code, sizes it to the display, inserts it into the layout and
 * starts loading it from the bookimage/ path under Constants.URL_Image.
 */
package com.cyronia.engineering.banking.ssc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyronia.engineering.banking.ssc.utils.AnimateFirstDisplayListener;
import com.cyronia.engineering.banking.ssc.utils.Constants;

public class Zoomimage extends Activity {
	String pic;
	ImageView image,close;
	RelativeLayout image_layout;

	private DisplayImageOptions options;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoomimage);
		image_layout = findViewById(R.id.relativeLayout3);
		close = findViewById(R.id.imageView10);

		Intent intent = getIntent();
		pic = intent.getStringExtra("pic");
		// The default display's width and height in pixels become the image's layout size.
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		image = new ImageView(Zoomimage.this);


		// blankimage shows while loading and congrrr for an empty or failed URL; images are cached
		// on disk only.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.blankimage)
				.showImageForEmptyUri(R.drawable.congrrr)
				.showImageOnFail(R.drawable.congrrr).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true).build();

		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(Zoomimage.this));
		// Loaded into an ImageView created in code, put under the close icon at screen size.
		image_layout.addView(image, 0, new RelativeLayout.LayoutParams(width, height));
		ImageLoader.getInstance().displayImage(
				Constants.URL_Image + "bookimage/" + pic, image, options,
				animateFirstListener);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing just finishes the activity through backview.
				backview();

			}
		});
	}

    public void backview()
	{
		finish();
	}

}
