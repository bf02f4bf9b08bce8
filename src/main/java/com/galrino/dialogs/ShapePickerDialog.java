/*
 * Grid dialog that shows the ProtoTypeObject entries of one ProtoShape, each as an image with an
 * optional name, and passes the tapped entry to the hosting context before closing. The adapter
 * and the click listener both index shape.shapes by grid position, so the list order is the grid
 * order.
 */
package com.galrino.dialogs;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrino.R;
import com.galrino.listeners.ShapePickerCallBack;
import com.galrino.modal.ProtoShape;
import com.galrino.modal.ProtoTypeObject;
import com.galrino.utils.LocalDataBase;

public class ShapePickerDialog extends AppCompatDialog {

	private ProtoShape shape;

	public ShapePickerDialog(Context context,
			ProtoShape shape) {
		super(context);
		this.shape = shape;
		// The context must implement ShapePickerCallBack; if it does not, this cast throws
		// ClassCastException during construction.
		final ShapePickerCallBack shapePicker = (ShapePickerCallBack) context;
		setContentView(R.layout.shape_pick_layout);
		setTitle("Pick a shape");
		
		// The title and divider ids are looked up by name in the "android" package, and the views
		// are styled only when they are found.
		int titleId = context.getResources().getIdentifier("alertTitle",
				"id", "android");
		int color = context.getResources().getColor(R.color.grape_darker);
		TextView dialogText = (TextView) findViewById(titleId);
		if (dialogText != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				dialogText.setTextColor(color);
			}
			dialogText.setTextColor(color);
			dialogText.setTypeface(LocalDataBase.getInstance().getTypeface(context));
		}


		int dividerId = context.getResources().getIdentifier("titleDivider",
				"id", "android");
		View divider = findViewById(dividerId);
		if (divider != null) {
			divider.setBackgroundColor(color);
		}
		

		GridView shapeGrid = (GridView) findViewById(R.id.shape_pick_grid);
		ShapePickAdapter pickAdapter = new ShapePickAdapter();
		shapeGrid.setAdapter(pickAdapter);
		shapeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter maps grid cell n to shapes.get(n), so the object passed on is the
				// one whose image was tapped.
				ProtoTypeObject protoType = shape.shapes.get(position);
				shapePicker.onShapePick(protoType);
				dismiss();
			}
		});
	}

	/**
	 * Adapter that reads directly from shape.shapes. Item ids are simply the positions.
	 */
	class ShapePickAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shape.shapes.size();
		}

		@Override
		public Object getItem(int position) {
			return shape.shapes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A null convertView means there is no recycled cell, so a new one is inflated and its
			// child views are cached in a ViewHolder tag. Recycled cells reuse the cached views
			// and skip the findViewById calls.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.inflate(R.layout.shape_pick_item_layout,
						parent, false);
				viewHolder.shapeImageView = (ImageView) convertView
						.findViewById(R.id.shape_image);
				viewHolder.shapeTextView = (TextView) convertView
						.findViewById(R.id.shape_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Every field is set again on each bind, because a recycled cell still shows the
			// previous item's image and name.
			ProtoTypeObject data = shape.shapes.get(position);
			viewHolder.shapeImageView
					.setImageResource(data.imageResource);
			// A null or empty name hides the label with GONE, so the cell collapses to just the
			// image.
			if (!TextUtils.isEmpty(data.name)) {
				viewHolder.shapeTextView.setText(data.name);
				viewHolder.shapeTextView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.shapeTextView.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			public ImageView shapeImageView;
			public TextView shapeTextView;
		}
	}
}
