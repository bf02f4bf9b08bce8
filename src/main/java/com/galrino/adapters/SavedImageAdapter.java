package com.galrino.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galrino.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Thumbnails of the saved screens. It reads the list it is given, the one the activity's click
 * listeners read too, so both always agree on positions.
 */
public class SavedImageAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<File> savedImages;

	public SavedImageAdapter(Context context, ArrayList<File> savedImages) {
		this.context = context;
		this.savedImages = savedImages;
	}

	// The newest screen comes first.
	public void addNewItem(File imageFile) {
		savedImages.add(0, imageFile);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return savedImages.size();
	}

	@Override
	public File getItem(int position) {
		return savedImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.saved_image_item, parent,
					false);
		Picasso.with(context).load(getItem(position)).fit().centerInside()
				.into((ImageView) convertView);
		return convertView;
	}
}
