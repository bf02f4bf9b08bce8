/*
 * Full-screen dialog that pages through saved image files in a ViewPager, loading each one with
 * Picasso, and lets the user either delete the shown image or hand it back to ProtoTypeActivity.
 * The adapter and the click handler share savedImagesList, and the pager's current index picks the
 * file that both act on. A zoom-out transform shrinks and fades pages as they leave the center.
 */
package com.galrino.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrino.R;
import com.galrino.activities.ProtoTypeActivity;
import com.galrino.utils.LocalDataBase;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class SavedImagesDialog extends Dialog implements View.OnClickListener {

	private final ProtoTypeActivity typeActivity;
	/**
	 * This is the list object the activity passed in, not a copy, so a delete removes the entry
	 * from the caller's list as well.
	 */
	private ArrayList<File> savedImagesList;
	private final ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sizing runs when the dialog is first created: the window fills the screen in both
		// directions and uses the DialogAnimation style for its transitions.
		getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
	}

	public SavedImagesDialog(ProtoTypeActivity typeActivity, ArrayList<File> savedImagesList, int currentPosition) {
		super(typeActivity);
		this.typeActivity = typeActivity;
		this.savedImagesList = savedImagesList;
		// requestWindowFeature has to be called before setContentView, which is why it comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.saved_images_dialog);


		// The platform alertTitle and titleDivider are looked up by name to apply the app color
		// and typeface. Both are null-checked because a window without a title may not contain
		// them.
		int titleId = typeActivity.getResources().getIdentifier("alertTitle", "id", "android");
		int color = typeActivity.getResources().getColor(R.color.grape_darker);
		TextView dialogText = (TextView) findViewById(titleId);
		if (dialogText != null) {
			dialogText.setTextColor(color);
			dialogText.setTypeface(LocalDataBase.getInstance().getTypeface(typeActivity));
		}

		int dividerId = typeActivity.getResources().getIdentifier("titleDivider", "id", "android");
		View divider = findViewById(dividerId);
		if (divider != null) {
			divider.setBackgroundColor(color);
		}


		setTitle("Saved Images");
		pager = (ViewPager) findViewById(R.id.viewPager);
		View editImage = findViewById(R.id.edit_image);
		editImage.setOnClickListener(this);
		View deleteImage = findViewById(R.id.delete_image);
		deleteImage.setOnClickListener(this);

		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(typeActivity);
		pager.setAdapter(pagerAdapter);
		// Passing true asks the pager to draw pages from last to first while the transform scales
		// them.
		pager.setPageTransformer(true, new ZoomOutPageTransformer());

		// The starting page is set after the adapter is attached, so the index refers to a page
		// that exists.
		pager.setCurrentItem(currentPosition);
	}

	@Override
	public void onClick(View view) {
		// Both buttons act on the page in view. The index matches the list because the adapter
		// builds page n from savedImagesList.get(n).
		File file = savedImagesList.get(pager.getCurrentItem());
		if (view.getId() == R.id.delete_image) {
			// The "<path>_data" file is removed only if the image was deleted, and its own result
			// is ignored. If the image delete fails, the dialog stays open. The file leaves
			// savedImagesList, the list that the strip shows.
			if (file.delete()) {
				File dataFile = new File(file.getAbsolutePath() + "_data");
				dataFile.delete();
				savedImagesList.remove(file);
				dismiss();
			}
		} else {
			// Edit hands the file to the activity's retreiveList and closes the dialog; the file
			// on disk is left as it is.
			typeActivity.retreiveList(file);
			dismiss();
		}
	}

	class ViewPagerAdapter extends PagerAdapter {

		Context context;
		LayoutInflater inflater;

		public ViewPagerAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return savedImagesList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the root view returned by instantiateItem, so an identity
			// comparison is enough.
			return view == ((LinearLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// This inflater is taken from the context's system service and replaces the one made
			// in the constructor; both inflate the same layout.
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.saved_image_full_item, container, false);

			// Locate the ImageView in the page item
			ImageView savedImage = (ImageView) view.findViewById(R.id.save_image);
			Picasso.with(context).load(Uri.fromFile(savedImagesList.get(position))).into(savedImage);

			// The page is added to the container here, and destroyItem removes it when the pager
			// drops it.
			container.addView(view);
			view.setTag(position);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((LinearLayout) object);
		}

	}

	/**
	 * Position is 0 for the centered page and -1 or 1 for a page one full width to the left or
	 * right. For example, at position 0.1 the scale is max(0.85, 0.9) = 0.9 and alpha is 0.5 +
	 * (0.05 / 0.15) * 0.5 ≈ 0.67. From |position| 0.15 outward, the scale stays at 0.85 and alpha
	 * at 0.5.
	 */
	class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_SCALE = 0.85f;
		private static final float MIN_ALPHA = 0.5f;

		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();

			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				view.setAlpha(0);

			} else if (position <= 1) { // [-1,1]
				// Modify the default slide transition to shrink the page as well
				float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
				// Each margin is half the length lost to scaling. For a 1000×1600 page at scale
				// 0.9, vertMargin = 80 and horzMargin = 50.
				float vertMargin = pageHeight * (1 - scaleFactor) / 2;
				float horzMargin = pageWidth * (1 - scaleFactor) / 2;
				// With the 1000×1600 example, a left page shifts +10 and a right page shifts -10,
				// pulling shrunk neighbors toward the center. The shift keeps that direction
				// whenever the page is wider than half its height.
				if (position < 0) {
					view.setTranslationX(horzMargin - vertMargin / 2);
				} else {
					view.setTranslationX(-horzMargin + vertMargin / 2);
				}

				// Scale the page down (between MIN_SCALE and 1)
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);

				// Fade the page relative to its size.
				view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				view.setAlpha(0);
			}
		}
	}
}
