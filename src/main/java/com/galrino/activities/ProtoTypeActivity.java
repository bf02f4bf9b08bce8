/*
 * Hosts a screen for drawing prototype layouts. It holds a full-size canvas view in a frame, a
 * side drawer of grouped shape and image templates, a horizontal strip of saved screen images, and
 * banner and interstitial ads. A drawer child opens either a picker dialog or a text dialog, and
 * the choice comes back through onShapePick or the text dialog's listener, which draws it on the
 * canvas. Saving captures the frame as a bitmap on the UI thread, writes the canvas's shape list
 * beside it as a serialized "_data" file, and adds the image to the strip; retreiveList reads such
 * a file back through a class-name filter. The options menu is recomputed from the canvas, the
 * saved files, the PDF file and the drawer state, and storage permission is requested before each
 * save, with the result callback rerunning the action.
 */
package com.galrino.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.FileObserver;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galrino.R;
import com.galrino.adapters.ProtoTypeShapeAdapter;
import com.galrino.adapters.SavedImageAdapter;
import com.galrino.dialogs.CustomAlertDialog;
import com.galrino.dialogs.SavedImagesDialog;
import com.galrino.dialogs.ShapePickerDialog;
import com.galrino.listeners.ShapePickerCallBack;
import com.galrino.modal.Circle;
import com.galrino.modal.Image;
import com.galrino.modal.Line;
import com.galrino.modal.ProtoShape;
import com.galrino.modal.ProtoTypeObject;
import com.galrino.modal.Rectangle;
import com.galrino.modal.RoundRectangle;
import com.galrino.modal.Text;
import com.galrino.modal.Triangle;
import com.galrino.utils.LocalDataBase;
import com.galrino.utils.ProtoTypeUtils;
import com.galrino.view.FlatEditText;
import com.galrino.view.FlatTextView;
import com.galrino.view.ProtoTypeViewNew;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The drawer's child clicks and ShapePickerDialog's result both come back into this activity
 * through the listener and callback interfaces it implements.
 */
public class ProtoTypeActivity extends AppCompatActivity implements
		AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, ShapePickerCallBack {

	/**
	 * Request codes for requestPermissions. onRequestPermissionsResult uses them to decide whether
	 * to resume the PDF save or the image save, so the two values must differ.
	 */
	private static final int REQUEST_WRITE_STORAGE = 0x60;
	private static final int REQUEST_WRITE_STORAGE_IMAGE = 0x63;

	/**
	 * The canvas. It is created in initUIViews and read by both menu callbacks, so it must exist
	 * before the options menu is first built.
	 */
	private ProtoTypeViewNew drawView;
	private DrawerLayout drawerLayout;
	private ExpandableListView drawerlistView;
	private ActionBarDrawerToggle mDrawerToggle;

	private FrameLayout container;

	/**
	 * Group keys in the order prepareData inserted them. A group position from the drawer indexes
	 * this list, and the key then selects that group's entries in shapesData.
	 */
	private ArrayList<String> headerList;
	private HashMap<String, ArrayList<ProtoShape>> shapesData;

	/**
	 * Kept from onCreateOptionsMenu for showMenuItem, which dereferences it. showMenuItem must
	 * therefore not run before the menu has been created.
	 */
	private Menu menu;
	public FrameLayout savedImagesFrame;
	private HListView horizontalList;
	private SavedImageAdapter savedImageAdapter;
	private FlatTextView noSavedImagesText;

	private Button mMouseView;
	/**
	 * Cleared on each ACTION_DOWN of the floating button and set on any ACTION_MOVE, so that a
	 * drag is not also treated as a click when the finger lifts.
	 */
	private boolean isMoving;

	private ImageView floatingButton;
	/**
	 * When true, the next touch that reaches dispatchTouchEvent or onTouchEvent is taken here and
	 * the flag is cleared again.
	 */
	protected boolean viewTouched;

	private AdView mAdView;
	private InterstitialAd mInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// initUIViews must run before initAddView, because the ad listeners read the container
		// field that initUIViews looks up.
		initUIViews();
		initAddView();

		// calculating the colorBall width..
		Bitmap bitmap = ProtoTypeUtils.getRedCircularBitmap(
				ProtoTypeUtils.getPixelsFromDp(15, this), 4);
		// Only the width of the 15dp circle bitmap is kept, in the LocalDataBase singleton; the
		// bitmap itself is dropped.
		LocalDataBase.getInstance().setColorBallWidth(bitmap.getWidth());

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The banner follows the activity's lifecycle: it is resumed, paused and destroyed with
		// it. The null check covers the case where findViewById found no adView.
		if (mAdView != null)
			mAdView.resume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mAdView != null)
			mAdView.pause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdView != null)
			mAdView.destroy();
	}

	/**
	 * Sets up both ad kinds. The interstitial starts loading at once, and its close listener loads
	 * a new ad after each close so that one can be ready for the next show call.
	 */
	private void initAddView() {

		// Initialize InterstitialAdd
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitial.loadAd(new AdRequest.Builder().build());
		mInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				mInterstitial.loadAd(new AdRequest.Builder().build());
			}

		});
		mAdView = (AdView) findViewById(R.id.adView);

		// Start loading this new banner in another thread
		Thread thread = new Thread(new Runnable() {
			public void run() {

				// Load it in UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdView.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
								super.onAdLoaded();
								// Once a banner loads, it is made visible and the content frame is
								// placed above it instead of against the parent's bottom. Passing
								// 0 to addRule removes the bottom alignment.
								RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container
										.getLayoutParams();
								mAdView.setVisibility(View.VISIBLE);
								lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
								lp.addRule(RelativeLayout.ABOVE, R.id.adView);
							}

							@Override
							public void onAdFailedToLoad(int errorCode) {
								super.onAdFailedToLoad(errorCode);
								RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container
										.getLayoutParams();
								// On failure the banner is taken out of the layout, and the frame
								// is pinned to the parent's bottom again so that it uses the space
								// the banner would have taken.
								mAdView.setVisibility(View.GONE);
								lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								container.setLayoutParams(lp);
							}
						});
						mAdView.loadAd(new AdRequest.Builder().build());
					}
				});

			}
		});

		thread.start();
	}

	// This method will be invoked when the drag button created.
	private void createFloatView() {

		// The null guard stops a second floating button from being added. removeFloatingView
		// resets the field, which lets a later call add a new one.
		if (mMouseView == null) {

			mMouseView = new Button(this);
			mMouseView.setText("Button");

			final WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

			// An application window sized to its content. FLAG_NOT_FOCUSABLE together with
			// FLAG_NOT_TOUCH_MODAL lets touches outside the button fall through to the activity's
			// window below.
			final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();

			// Set the window type
			mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

			// Set the image format of window
			mParams.format = PixelFormat.TRANSLUCENT;

			// Set the focusability of the window
			mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

			// Set the width and height
			mParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			mMouseView.setOnTouchListener(new View.OnTouchListener() {
				// The window position and the raw pointer position saved at ACTION_DOWN. Each move
				// is measured from these values, not from the previous move.
				int paramX;
				int paramY;
				int lastX;
				int lastY;

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						// Save the x and y
						lastX = (int) event.getRawX();
						lastY = (int) event.getRawY();

						paramX = mParams.x;
						paramY = mParams.y;

						// IsMoving is to control the click event. If the view
						// moved
						// by user. then onclick should not happen.
						isMoving = false;

						break;

					case MotionEvent.ACTION_UP:

						// A press with no move before the lift counts as a click. performClick is
						// what reaches the click listener here, because this touch listener
						// returns true for every event.
						if (!isMoving) {
							v.performClick();
						}
						break;

					case MotionEvent.ACTION_MOVE:

						isMoving = true;

						// Example: a down at raw (100, 200) with the window at (10, 20), then a
						// move to (130, 180), gives deltas of 30 and -20 and moves the window to
						// (40, 0).
						int deltaX = (int) event.getRawX() - lastX;
						int deltaY = (int) event.getRawY() - lastY;
						mParams.x = paramX + deltaX;
						mParams.y = paramY + deltaY;
						mWindowManager.updateViewLayout(mMouseView, mParams);

						break;
					default:
						break;
					}
					return true;
				}
			});

			// The popup is anchored to the floating button and built once. Every click of the
			// button reuses it.
			final PopupMenu popup = new PopupMenu(this, mMouseView);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.first, popup.getMenu());

			mMouseView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Menu popup setting.
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							// Toggle the checked state of the clicked item
							item.setChecked(!item.isChecked());
							// The clicked item only has its checked state flipped. No item id has
							// its own case, so every id ends in default.
							switch (item.getItemId()) {

							default:
								break;
							}
							return true;
						}
					});
					// Show the menu popup.
					popup.show();
				}
			});

			// Adding the button to the window manager makes it float above the activity. It stays
			// there until removeFloatingView removes it.
			mWindowManager.addView(mMouseView, mParams);
		}
	}

	/**
	 * Clearing the field after removal lets createFloatView add a new button later. A call made
	 * when the field is already null does nothing.
	 */
	public void removeFloatingView() {
		if (mMouseView != null) {
			final WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			mWindowManager.removeView(mMouseView);
			mMouseView = null;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Runs before each display of the menu and after every invalidate, so visibility follows
		// the current state. open_pdf shows when the PDF file exists, create_pdf when
		// ProtoTypeUtils reports saved images, and clear_selected when the canvas holds any
		// rectangle or a current one.
		MenuItem createItem = menu.findItem(R.id.create_pdf);
		MenuItem openItem = menu.findItem(R.id.open_pdf);
		MenuItem clearItem = menu.findItem(R.id.clear_selected);

		if (new File(ProtoTypeUtils.getPdfPath(this)).exists())
			openItem.setVisible(true);
		else
			openItem.setVisible(false);

		if (ProtoTypeUtils.isImagesAvailable(this))
			createItem.setVisible(true);
		else
			createItem.setVisible(false);

		if (drawView.rectangles.size() == 0
				&& drawView.getCurrentRectangle() == null)
			clearItem.setVisible(false);
		else
			clearItem.setVisible(true);

		// The edit actions stay hidden while the drawer is open, as showMenuItem set them.
		boolean drawerClosed = !drawerLayout.isDrawerOpen(drawerlistView);
		menu.findItem(R.id.clear_view).setVisible(drawerClosed);
		menu.findItem(R.id.save_image).setVisible(drawerClosed);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While viewTouched is false, every event goes down the normal view tree. When it is true,
		// one event is kept from the views, the flag is cleared and true is returned, so later
		// events are dispatched normally again.
		boolean status = true;

		if (!viewTouched)
			status = super.dispatchTouchEvent(event);

		else {
			viewTouched = false;
			floatingButton.setX(event.getX());
			floatingButton.setX(event.getY());

			if (event.getAction() == MotionEvent.ACTION_DOWN)
				;
			else if (event.getAction() == MotionEvent.ACTION_MOVE)
				;
			else if (event.getAction() == MotionEvent.ACTION_UP)
				;

		}

		return status;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean status = true;

		// onTouchEvent only receives events that no view consumed. The same one-event flag
		// handling applies, and true is returned whether or not the flag was set.
		if (viewTouched) {
			viewTouched = false;
			floatingButton.setX(event.getX());
			floatingButton.setX(event.getY());

			if (event.getAction() == MotionEvent.ACTION_DOWN)
				;
			else if (event.getAction() == MotionEvent.ACTION_MOVE)
				;
			else if (event.getAction() == MotionEvent.ACTION_UP)
				;

		}
		return status;
	}

	/**
	 * Builds the saved-image strip, the canvas and the drawer. The strip's file list is shared by
	 * the adapter and by both item listeners, so removals made through that list show up in the
	 * adapter after a notify.
	 */
	private void initUIViews() {
		container = (FrameLayout) findViewById(R.id.content_frame);
		savedImagesFrame = (FrameLayout) findViewById(R.id.saved_images_frame);
		horizontalList = (HListView) findViewById(R.id.saved_images_list);
		noSavedImagesText = (FlatTextView) findViewById(R.id.no_saved_images);

		// The strip starts hidden; showSavedImagesLayout slides it in and out later.
		savedImagesFrame.setVisibility(View.GONE);
		final ArrayList<File> savedImagesList = ProtoTypeUtils.getList(this);

		// With no saved files, the list is hidden and the empty text is shown. With files present,
		// neither visibility is changed here, so the layout's own defaults apply.
		if (savedImagesList.size() == 0) {
			horizontalList.setVisibility(View.GONE);
			noSavedImagesText.setVisibility(View.VISIBLE);
		}
		savedImageAdapter = new SavedImageAdapter(this, savedImagesList);
		horizontalList.setAdapter(savedImageAdapter);
		horizontalList
				.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							it.sephiroth.android.library.widget.AdapterView<?> parent,
							View view, int position, long id) {
						// position indexes savedImagesList, and the dialog receives that same
						// list. On dismiss, the empty text follows the adapter's count rather than
						// a value kept here.
						final SavedImagesDialog dialog = new SavedImagesDialog(
								ProtoTypeActivity.this, savedImagesList,
								position);
						// Edit and Delete change what the strip and the menu show.
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialogInterface) {
								savedImageAdapter.notifyDataSetChanged();
								noSavedImagesText.setVisibility(savedImageAdapter.getCount() == 0
										? View.VISIBLE : View.GONE);
								supportInvalidateOptionsMenu();
							}
						});
						dialog.show();
					}
				});
		horizontalList
				.setOnItemLongClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(
							it.sephiroth.android.library.widget.AdapterView<?> parent,
							View view, final int position, long id) {
						// A long press asks for confirmation before anything is deleted.
						final CustomAlertDialog alertDialog = new CustomAlertDialog(
								ProtoTypeActivity.this);
						alertDialog
								.setMessage("Are you sure do you want to delete the screen?");
						alertDialog.setTitle("Delete a Screen");

						alertDialog.setNegativeButton("Cancel", null);

						alertDialog.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The image file is deleted first. Only if that succeeds
										// is the sibling "_data" file deleted and the entry
										// removed from the list, so a failed delete leaves both
										// the list and the strip as they were.
										File file = savedImagesList
												.get(position);
										if (file.delete()) {
											new File(file.getAbsolutePath() + "_data").delete();
											if (savedImagesList.remove(file)) {
												savedImageAdapter
														.notifyDataSetChanged();
											}
										}
										// The empty text and the menu are refreshed whether or not
										// the delete succeeded. The menu depends on saved images
										// for create_pdf.
										if (savedImageAdapter.getCount() == 0) {
											noSavedImagesText
													.setVisibility(View.VISIBLE);
										} else {
											noSavedImagesText
													.setVisibility(View.GONE);
										}
										supportInvalidateOptionsMenu();
									}
								});

						alertDialog.show();
						return true;
					}
				});

		// The canvas fills the content frame, which is why capturing container in saveCurrentFrame
		// captures the drawing.
		drawView = new ProtoTypeViewNew(this);
		container.addView(drawView, getLayoutParams());

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerlistView = (ExpandableListView) findViewById(R.id.left_drawer);
		setupActionBar();

		// shapesData is a LinkedHashMap, so headerList receives the groups in insertion order:
		// Shape, Images, Android, iOS, Windows. That order matches the drawer's group positions.
		shapesData = prepareData();
		headerList = new ArrayList<>(shapesData.keySet());

		ProtoTypeShapeAdapter protoTypeShapeAdapter = new ProtoTypeShapeAdapter(
				this, headerList, shapesData);
		drawerlistView.setAdapter(protoTypeShapeAdapter);

		// Every group is expanded here. The group click listener returns true and so consumes
		// group clicks, which means the user cannot collapse a group.
		for (int i = 0; i < protoTypeShapeAdapter.getGroupCount(); i++) {
			drawerlistView.expandGroup(i);
		}

		drawerlistView.setGroupIndicator(null);
		drawerlistView.setOnChildClickListener(this);
		drawerlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
	}

	// Here we will prepare data for different shapes, images, etc...
	private LinkedHashMap<String, ArrayList<ProtoShape>> prepareData() {
		LinkedHashMap<String, ArrayList<ProtoShape>> dataHashMap = new LinkedHashMap<String, ArrayList<ProtoShape>>();

		ArrayList<ProtoShape> shapeList = new ArrayList<ProtoShape>();
		ProtoShape protoShape = new ProtoShape();
		protoShape.name = "Rectangle";
		protoShape.shapes = getRectangles();
		protoShape.imageResource = R.drawable.rectangle_white;
		shapeList.add(protoShape);

		protoShape = new ProtoShape();
		protoShape.name = "Rounded Rectangle";
		protoShape.shapes = getRoundRects();
		protoShape.imageResource = R.drawable.roundrect_white;
		shapeList.add(protoShape);

		protoShape = new ProtoShape();
		protoShape.name = "Circle";
		protoShape.shapes = getCircles();
		protoShape.imageResource = R.drawable.circle_white;
		shapeList.add(protoShape);

		protoShape = new ProtoShape();
		protoShape.name = "Triangle";
		protoShape.shapes = getTraingles();
		protoShape.imageResource = R.drawable.triangle_white;
		shapeList.add(protoShape);

		protoShape = new ProtoShape();
		protoShape.name = "Text";
		protoShape.imageResource = R.drawable.text;
		shapeList.add(protoShape);

		protoShape = new ProtoShape();
		protoShape.name = "Line";
		protoShape.shapes = getLines();
		protoShape.imageResource = R.drawable.line_white;
		shapeList.add(protoShape);

		dataHashMap.put("Shape", shapeList);

		ArrayList<ProtoShape> imagesList = new ArrayList<ProtoShape>();
		ProtoShape imageProtoShape = new ProtoShape();
		imageProtoShape.name = "Mobile Images";
		imageProtoShape.shapes = getImages();
		imageProtoShape.imageResource = R.drawable.mobile_image_white;

		imagesList.add(imageProtoShape);

		imageProtoShape = new ProtoShape();
		imageProtoShape.name = "Custom Components";
		imageProtoShape.shapes = getCustomComponents();
		imageProtoShape.imageResource = R.drawable.mobile_image_white;
		imagesList.add(imageProtoShape);

		dataHashMap.put("Images", imagesList);

		ArrayList<ProtoShape> protoImagesList = new ArrayList<ProtoShape>();
		ProtoShape androidProtoShape = new ProtoShape();
		androidProtoShape.name = "Android Resources";
		androidProtoShape.shapes = getAndroidImages();
		androidProtoShape.imageResource = R.drawable.android_logo;
		protoImagesList.add(androidProtoShape);

		dataHashMap.put("Android", protoImagesList);

		protoImagesList = new ArrayList<ProtoShape>();
		androidProtoShape = new ProtoShape();
		androidProtoShape.name = "iOS Resources";
		androidProtoShape.shapes = getIOSImages();
		androidProtoShape.imageResource = R.drawable.ios_logo;
		protoImagesList.add(androidProtoShape);

		dataHashMap.put("iOS", protoImagesList);

		protoImagesList = new ArrayList<ProtoShape>();
		androidProtoShape = new ProtoShape();
		androidProtoShape.name = "Windows Resources";
		androidProtoShape.shapes = getWindowsImages();
		androidProtoShape.imageResource = R.drawable.windows_logo;
		protoImagesList.add(androidProtoShape);
		dataHashMap.put("Windows", protoImagesList);
		return dataHashMap;
	}

	/**
	 * Templates for the "Custom Components" entry. The last argument to getImage matches the
	 * Image's applyColor, which onShapePick passes on again when it rebuilds a picked image.
	 */
	private ArrayList<ProtoTypeObject> getCustomComponents() {
		ArrayList<ProtoTypeObject> customComponents = new ArrayList<ProtoTypeObject>();

		customComponents.add(ProtoTypeUtils.getImage(this, "Calendar",
				R.drawable.custom_calendar, false));
		customComponents.add(ProtoTypeUtils.getImage(this, "CheckBox",
				R.drawable.custom_checkbox, true));
		customComponents.add(ProtoTypeUtils.getImage(this,
				"Circular ProgressBar", R.drawable.custom_circularprogress,
				false));
		customComponents.add(ProtoTypeUtils.getImage(this, "EditText",
				R.drawable.custom_edittext, true));

		customComponents.add(ProtoTypeUtils.getImage(this, "Loading",
				R.drawable.custom_loading, true));

		customComponents.add(ProtoTypeUtils.getImage(this, "Popover Bottom",
				R.drawable.custom_popover_bottom, true));

		customComponents.add(ProtoTypeUtils.getImage(this, "Popover Top",
				R.drawable.custom_popover_top, true));

		customComponents.add(ProtoTypeUtils.getImage(this, "Popover Right",
				R.drawable.custom_popover_right, true));
		customComponents.add(ProtoTypeUtils.getImage(this, "Popover Left",
				R.drawable.custom_popover_left, true));

		customComponents.add(ProtoTypeUtils.getImage(this, "ProgressBar",
				R.drawable.custom_progressbar, false));
		customComponents.add(ProtoTypeUtils.getImage(this, "RadioButton",
				R.drawable.custom_radio_button, false));

		customComponents.add(ProtoTypeUtils.getImage(this, "Rating",
				R.drawable.custom_rating, true));

		customComponents.add(ProtoTypeUtils.getImage(this, "Reload",
				R.drawable.custom_reload, true));

		customComponents.add(ProtoTypeUtils.getImage(this, "SegmentButton",
				R.drawable.custom_segmentbutton, true));

		customComponents.add(ProtoTypeUtils.getImage(this,
				"Shopping ProgressBar",
				R.drawable.custom_shopping_progress_bar, true));

		customComponents.add(ProtoTypeUtils.getImage(this, "Spinner",
				R.drawable.custom_spinner, true));
		customComponents.add(ProtoTypeUtils.getImage(this, "Toggle",
				R.drawable.custom_toggle, false));
		customComponents.add(ProtoTypeUtils.getImage(this, "Toggle on/off",
				R.drawable.custom_toggle_onoff, true));

		return customComponents;
	}

	/**
	 * Android, Windows and iOS templates are all built the same way, and all of them pass false as
	 * the last getImage argument.
	 */
	private ArrayList<ProtoTypeObject> getAndroidImages() {

		ArrayList<ProtoTypeObject> images = new ArrayList<ProtoTypeObject>();

		images.add(ProtoTypeUtils.getImage(this, "Button",
				R.drawable.android_button, false));
		images.add(ProtoTypeUtils.getImage(this, "CheckBox On",
				R.drawable.android_check_on, false));
		images.add(ProtoTypeUtils.getImage(this, "CheckBox Off",
				R.drawable.android_check_off, false));

		images.add(ProtoTypeUtils.getImage(this, "Radio On",
				R.drawable.android_radio_on, false));
		images.add(ProtoTypeUtils.getImage(this, "Radio Off",
				R.drawable.android_radio_off, false));

		images.add(ProtoTypeUtils.getImage(this, "EditText",
				R.drawable.android_edittext, false));
		images.add(ProtoTypeUtils.getImage(this, "SeekBar",
				R.drawable.android_seekbar, false));
		images.add(ProtoTypeUtils.getImage(this, "Switch On",
				R.drawable.android_switch_on, false));
		images.add(ProtoTypeUtils.getImage(this, "Switch Off",
				R.drawable.android_switch_off, false));

		images.add(ProtoTypeUtils.getImage(this, "Toast",
				R.drawable.android_toast, false));
		return images;

	}

	private ArrayList<ProtoTypeObject> getWindowsImages() {

		ArrayList<ProtoTypeObject> images = new ArrayList<ProtoTypeObject>();

		images.add(ProtoTypeUtils.getImage(this, "CheckBox On",
				R.drawable.windows_check_on, false));
		images.add(ProtoTypeUtils.getImage(this, "CheckBox Off",
				R.drawable.windows_check_off, false));

		images.add(ProtoTypeUtils.getImage(this, "Radio On",
				R.drawable.windows_radio_on, false));
		images.add(ProtoTypeUtils.getImage(this, "Radio Off",
				R.drawable.windows_radio_off, false));

		images.add(ProtoTypeUtils.getImage(this, "Progress",
				R.drawable.windows_progessbar, false));
		images.add(ProtoTypeUtils.getImage(this, "SeekBar",
				R.drawable.windows_seekbar, false));

		images.add(ProtoTypeUtils.getImage(this, "Switch On",
				R.drawable.windows_switch_on, false));
		images.add(ProtoTypeUtils.getImage(this, "Switch Off",
				R.drawable.windows_switch_off, false));

		return images;
	}

	private ArrayList<ProtoTypeObject> getIOSImages() {

		ArrayList<ProtoTypeObject> imagesList = new ArrayList<ProtoTypeObject>();

		imagesList.add(ProtoTypeUtils.getImage(this, "Switch Off",
				R.drawable.ios_switch_off, false));
		imagesList.add(ProtoTypeUtils.getImage(this, "Progress",
				R.drawable.ios_progressbar, false));

		imagesList.add(ProtoTypeUtils.getImage(this, "SeekBar",
				R.drawable.ios_seekbar, false));

		return imagesList;

	}

	/**
	 * The loop tries resource names pts_image1 through pts_image142. It skips any name
	 * getIdentifier cannot resolve, since it returns 0 for those, so gaps in the numbering are
	 * allowed and only existing drawables are added.
	 */
	private ArrayList<ProtoTypeObject> getImages() {

		ArrayList<ProtoTypeObject> images = new ArrayList<ProtoTypeObject>();

		String drawableName = "pts_image";

		for (int index = 0; index < 142; index++) {
			String name = drawableName + (index + 1);
			int drawableResourceId = this.getResources().getIdentifier(name,
					"drawable", this.getPackageName());

			if (drawableResourceId == 0)
				continue;
			images.add(ProtoTypeUtils.getImage(this, "", drawableResourceId,
					true));

		}

		return images;

	}

	/**
	 * This helper and the ones after it build one entry's templates through ProtoTypeUtils, one
	 * template per type value passed in.
	 */
	private ArrayList<ProtoTypeObject> getLines() {
		ArrayList<ProtoTypeObject> lines = new ArrayList<ProtoTypeObject>();
		lines.add(ProtoTypeUtils.getLine(Line.LineType.HORIZONTAL));
		lines.add(ProtoTypeUtils.getLine(Line.LineType.VERTICAL));
		lines.add(ProtoTypeUtils.getLine(Line.LineType.LEFT_CROSS));
		lines.add(ProtoTypeUtils.getLine(Line.LineType.RIGHT_CROSS));
		return lines;
	}

	private ArrayList<ProtoTypeObject> getTraingles() {
		ArrayList<ProtoTypeObject> traingles = new ArrayList<ProtoTypeObject>();
		traingles.add(ProtoTypeUtils
				.getTriangle(Triangle.TraingleType.CENTER_LEFT));
		traingles.add(ProtoTypeUtils
				.getTriangle(Triangle.TraingleType.CENTER_TOP));
		traingles.add(ProtoTypeUtils
				.getTriangle(Triangle.TraingleType.CENTER_RIGHT));
		traingles.add(ProtoTypeUtils
				.getTriangle(Triangle.TraingleType.CENTER_BOTTOM));
		traingles.add(ProtoTypeUtils
				.getTriangle(Triangle.TraingleType.RIGHTANGLE_TOP_LEFT));
		traingles.add(ProtoTypeUtils
				.getTriangle(Triangle.TraingleType.RIGHTANGLE_TOP_RIGHT));
		traingles.add(ProtoTypeUtils
				.getTriangle(Triangle.TraingleType.RIGHTANGLE_BOTTOM_RIGHT));
		traingles.add(ProtoTypeUtils
				.getTriangle(Triangle.TraingleType.RIGHTANGLE_BOTTOM_LEFT));
		return traingles;
	}

	private ArrayList<ProtoTypeObject> getRectangles() {
		ArrayList<ProtoTypeObject> rectangles = new ArrayList<ProtoTypeObject>();

		rectangles.add(ProtoTypeUtils
				.getRectangle(Rectangle.RectangleType.FILLED));
		rectangles.add(ProtoTypeUtils
				.getRectangle(Rectangle.RectangleType.UNFILLED));

		return rectangles;
	}

	private ArrayList<ProtoTypeObject> getRoundRects() {
		ArrayList<ProtoTypeObject> roundRects = new ArrayList<ProtoTypeObject>();

		roundRects.add(ProtoTypeUtils
				.getRoundRect(Rectangle.RectangleType.FILLED));
		roundRects.add(ProtoTypeUtils
				.getRoundRect(Rectangle.RectangleType.UNFILLED));

		return roundRects;
	}

	/**
	 * Circles take Rectangle.RectangleType for filled and unfilled, the same enum that rectangles
	 * and rounded rectangles use.
	 */
	private ArrayList<ProtoTypeObject> getCircles() {
		ArrayList<ProtoTypeObject> cirlces = new ArrayList<ProtoTypeObject>();
		cirlces.add(ProtoTypeUtils
				.getCircle(Rectangle.RectangleType.FILLED));
		cirlces.add(ProtoTypeUtils
				.getCircle(Rectangle.RectangleType.UNFILLED));
		return cirlces;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// mDrawerToggle is created in setupActionBar during onCreate, so it exists by this point.
		// syncState makes the toggle's indicator match the drawer state once the saved state has
		// been restored.
		mDrawerToggle.syncState();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Applies the same visibility rules as onPrepareOptionsMenu when the menu is first
		// created, and stores the menu for showMenuItem.
		getMenuInflater().inflate(R.menu.main, menu);

		MenuItem createItem = menu.findItem(R.id.create_pdf);
		MenuItem openItem = menu.findItem(R.id.open_pdf);
		MenuItem clearItem = menu.findItem(R.id.clear_selected);

		if (new File(ProtoTypeUtils.getPdfPath(this)).exists())
			openItem.setVisible(true);
		else
			openItem.setVisible(false);

		if (ProtoTypeUtils.isImagesAvailable(this))
			createItem.setVisible(true);
		else
			createItem.setVisible(false);

		if (drawView.rectangles.size() == 0
				&& drawView.getCurrentRectangle() == null) {
			clearItem.setVisible(false);
		} else
			clearItem.setVisible(true);

		this.menu = menu;
		return true;
	}

	// This method toggles the visibility of undo, clear and save options.
	private void showMenuItem(boolean showItem) {
		// toggleDrawer calls this with false when it opens the drawer and with true when it closes
		// it.
		menu.findItem(R.id.clear_selected).setVisible(showItem);
		menu.findItem(R.id.clear_view).setVisible(showItem);
		menu.findItem(R.id.save_image).setVisible(showItem);
		// The invalidate inflates the menu anew and reruns onPrepareOptionsMenu, which sets
		// clear_selected from the drawing state and clear_view and save_image from the drawer.
		invalidateOptionsMenu();
	}

	// Save screen layout list visibility will controlled by this.
	public Animation showSavedImagesLayout(boolean needToShow) {

		Animation animation;
		if (needToShow) {
			animation = AnimationUtils.loadAnimation(this,
					R.anim.translate_in);
			savedImagesFrame.setAnimation(animation);
			savedImagesFrame.setVisibility(View.VISIBLE);
		} else {
			animation = AnimationUtils.loadAnimation(this,
					R.anim.translate_out);
			savedImagesFrame.setAnimation(animation);
			savedImagesFrame.setVisibility(View.GONE);
		}

		return animation;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean status = true;
		// Each handled id returns true; any other id goes to super. clear_selected and clear_view
		// also remove the floating button.
		switch (item.getItemId()) {

			case R.id.save_image:
				saveImageMethod();
				break;

			case R.id.clear_selected:
				drawView.undo();
				removeFloatingView();
				break;

			case R.id.clear_view:
				drawView.clearAll();
				removeFloatingView();
				break;

			case R.id.view_saved_images:

				// isShown decides the direction, so the same menu item opens the strip when it is
				// hidden and closes it when it is visible.
				showSavedImagesLayout(!savedImagesFrame.isShown());
				break;

			case R.id.create_pdf:
				savePDFMethod();
				break;

			case R.id.open_pdf:
				ProtoTypeUtils.openPdfInOtherApp(this);
				break;

			case android.R.id.home:
				// The home button toggles the drawer directly. showMenuItem is then updated along
				// with it.
				toggleDrawer();
				break;

			default:
				status = super.onOptionsItemSelected(item);
				break;
		}

		return status;
	}

	/**
	 * Three outcomes. Without permission a request is made, and the callback reruns this method
	 * once permission is granted. An empty canvas asks for confirmation and saves only on "Save".
	 * Otherwise the canvas is saved at once. On both saving paths saveAll runs before the task
	 * starts.
	 */
	private void saveImageMethod() {

		boolean permissionGranted = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

		if (!permissionGranted) {
			ActivityCompat
					.requestPermissions(
							this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							REQUEST_WRITE_STORAGE_IMAGE);
		} else {

			// Empty means a null or empty rectangle list and no current rectangle. This is the
			// same test the menu uses for clear_selected, plus the null check.
			if ((drawView.rectangles == null || drawView.rectangles.size() == 0)
					&& drawView.getCurrentRectangle() == null) {
				final CustomAlertDialog alertDialog = new CustomAlertDialog(
						ProtoTypeActivity.this);
				alertDialog
						.setMessage("Do you want to save the screen with out any content!!");
				alertDialog.setPositiveButton("Save",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								drawView.saveAll(0, 0, 1.0f);
								new SaveImageTask().execute();
							}
						});

				alertDialog.setNegativeButton("", null);
				alertDialog.show();

			} else {
				drawView.saveAll(0, 0, 1.0f);
				new SaveImageTask().execute();
			}
		}
	}

	/**
	 * Follows the same permission pattern as saveImageMethod with its own request code. Once
	 * permission is held, the PDF is built off the UI thread by SavePDFTask.
	 */
	private void savePDFMethod() {
		boolean permissionGranted = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

		if (!permissionGranted) {
			ActivityCompat
					.requestPermissions(
							this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							REQUEST_WRITE_STORAGE);
		} else {
			new SavePDFTask().execute();
		}
	}

	// When user clicks on create a screen, this will be called.
	@SuppressLint("SimpleDateFormat")
	private File saveCurrentFrame() {

		// Rebuild the drawing cache
		container.setDrawingCacheEnabled(false);
		container.buildDrawingCache();
		// Retrieve the cache (return a bitmap)
		Bitmap bitmap = container.getDrawingCache();
		File savedFile = null;

		// Any exception from saveImageBitmap leaves savedFile null. No data file is then written,
		// and SaveImageTask reports a problem.
		try {
			savedFile = ProtoTypeUtils.saveImageBitmap(this, bitmap);
		} catch (Exception e) {
		}
		// The cache is dropped only after saveImageBitmap has used the bitmap taken from it.
		container.destroyDrawingCache();
		// Storing the rectangle list in file for further use.
		if (savedFile != null)
			saveListToFile(savedFile);
		return savedFile;
	}

	/**
	 * Looks up "<image name>_data" in the app path and, if it exists, replaces the canvas's shapes
	 * with the list read from it. A missing file leaves the canvas unchanged. Read and class
	 * errors are printed and also leave it unchanged.
	 */
	public void retreiveList(File file) {
		try {
			File externalDir = ProtoTypeUtils.getAppPath(this);
			File storedFile = new File(externalDir, file.getName() + "_data");

			if (storedFile.exists()) {
				FileInputStream fis = new FileInputStream(storedFile);
				try {
					ObjectInputStream in = new ObjectInputStream(fis) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc)
								throws IOException, ClassNotFoundException {
							// Each class descriptor in the stream is checked before its class is
							// resolved. A name outside the allowed prefixes raises
							// InvalidClassException, which the outer catch handles, so no object
							// of that class is built.
							if (!isStoredShapeClass(desc.getName()))
								throw new InvalidClassException(desc.getName(),
										"Unexpected class in stored screen data");
							return super.resolveClass(desc);
						}
					};
					@SuppressWarnings("unchecked")
					ArrayList<Rectangle> rectangles = (ArrayList<Rectangle>) in
							.readObject();
					// A null list read from the file leaves the canvas's current shapes in place.
					if (rectangles != null) {
						drawView.setRectangles(rectangles);
					}
				} finally {
					// Closed on every path, a rejected or unreadable file included.
					fis.close();
				}
			}
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	// Classes that may appear in a stored rectangle list.
	private static boolean isStoredShapeClass(String name) {
		// Array descriptors are reduced to their element type first.
		// "[Lcom.galrino.modal.Rectangle;" loses "[" and then "L" and ";", giving
		// "com.galrino.modal.Rectangle", which the prefix test accepts. "[I" reduces to "I", a
		// one-letter code reached only through an array, and is accepted. A plain name is tested
		// against the three prefixes as it stands.
		String type = name;
		while (type.startsWith("["))
			type = type.substring(1);
		if (type.startsWith("L") && type.endsWith(";"))
			type = type.substring(1, type.length() - 1);
		else if (type.length() == 1 && !name.equals(type))
			return true;
		return type.startsWith("com.galrino.")
				|| type.startsWith("java.lang.")
				|| type.startsWith("java.util.");
	}

	// Storing the rectangle list in file for further use.
	private void saveListToFile(File imageFile) {
		// Serializes the canvas's rectangle list into "<image name>_data" in the app path, the
		// name retreiveList looks for. Failures are only printed, and the image then stays saved
		// without a data file.
		try {
			File externalDir = ProtoTypeUtils.getAppPath(this);
			File storedFile = new File(externalDir, imageFile.getName()
					+ "_data");

			FileOutputStream fos = new FileOutputStream(storedFile);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			// The whole list is written as one object, which retreiveList reads back as a single
			// ArrayList<Rectangle>.
			os.writeObject(drawView.rectangles);
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Permission callback on storage.
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only one permission is requested, so only the first result is checked. An empty result
		// array counts as a denial and shows the toast.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			// Called when the user is performing an action which REQUIRES
			// the permission to be granted
			switch (requestCode) {
			case REQUEST_WRITE_STORAGE:
				// Rerunning the method now passes its permission check and continues with the
				// save.
				savePDFMethod();
				break;
			case REQUEST_WRITE_STORAGE_IMAGE:
				saveImageMethod();
				break;
			}

		} else {
			Toast.makeText(
					this,
					"The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission",
					Toast.LENGTH_LONG).show();
		}
	}

	// Toggling the navigation drawer.
	private void toggleDrawer() {
		// Both branches also set the edit actions through showMenuItem, hiding them while the
		// drawer is open.
		if (drawerLayout.isDrawerOpen(drawerlistView)) {
			drawerLayout.closeDrawers();
			showMenuItem(true);
		} else {
			drawerLayout.openDrawer(drawerlistView);
			showMenuItem(false);
		}
	}

	// This method will return the layout param for the frame layout.
	private FrameLayout.LayoutParams getLayoutParams() {
		return new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
	}

	// Initilizing the action bar and toolbar, it is for drawer.
	@SuppressLint("RtlHardcoded")
	private void setupActionBar() {

		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		// Both drawer callbacks invalidate the menu so that onPrepareOptionsMenu reruns and sets
		// clear_view and save_image from the new drawer state. This also covers a drawer opened or
		// closed by a swipe.
		mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				supportInvalidateOptionsMenu();
			}
		};

		drawerLayout.setDrawerListener(mDrawerToggle);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setIcon(R.mipmap.ic_launcher_white);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		// getIdentifier returns 0 when the platform has no such id. The null check skips the
		// custom font whenever no title view is found.
		int titleId = getResources().getIdentifier("action_bar_title", "id",
				"android");
		TextView titleView = (TextView) findViewById(titleId);
		if (titleView != null)
			titleView.setTypeface(LocalDataBase.getInstance().getTypeface(
					this));
	}

	// This method will be invoked when the user wants to exit from the view
	// without saving.
	private void showExitDialog() {

		// onBackPressed reaches this when the canvas has a current shape. Only "exit" finishes the
		// activity; "Cancel" keeps the drawing.
		final CustomAlertDialog alertDialog = new CustomAlertDialog(
				ProtoTypeActivity.this);
		alertDialog.setMessage("Do you want the screen with out saving!!");

		alertDialog.setPositiveButton("exit",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

		alertDialog.setNegativeButton("Cancel", null);
		alertDialog.show();
	}

	// When user selects text is the items of drawer list, we will will invoke
	// this method.
	@SuppressLint("InflateParams")
	private void showTextInputDialog() {
		View view = getLayoutInflater().inflate(R.layout.text_style_layout,
				null);

		final FlatEditText flatEditText = (FlatEditText) view
				.findViewById(R.id.text_draw);

		final Spinner textfontSpinner = (Spinner) view
				.findViewById(R.id.text_font_spinner);

		// Asset file names. When the text is created, the spinner's selected position indexes this
		// same list, so the list and the adapter must keep the same order.
		final ArrayList<String> fontlist = new ArrayList<String>();
		fontlist.add("Woodshop-Regular.otf");
		fontlist.add("Montserrat-Regular.otf");
		fontlist.add("Roboto-Regular.ttf");
		fontlist.add("PTF55F.ttf");
		fontlist.add("Stalemate-Regular.ttf");
		fontlist.add("Lato-Regular.ttf");

		SpinnerAdapter adapter = new SpinnerAdapter(this, fontlist);
		textfontSpinner.setAdapter(adapter);

		Typeface font = Typeface.createFromAsset(getAssets(),
				"Montserrat-Regular.otf");

		RadioButton text_filled = (RadioButton) view
				.findViewById(R.id.text_filled);
		text_filled.setTypeface(font);

		RadioButton textUnFilled = (RadioButton) view
				.findViewById(R.id.text_unfilled);
		textUnFilled.setTypeface(font);

		final RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.text_style);

		// One listener serves both buttons, and which tells them apart. Only the positive button
		// draws or closes the drawer; both buttons dismiss the dialog.
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (which == DialogInterface.BUTTON_POSITIVE) {

					// Text that is empty after trimming is not drawn. toggleDrawer still runs on
					// Ok in that case.
					String string = flatEditText.getText().toString().trim();
					if (!TextUtils.isEmpty(string)) {

						Text text = new Text();

						text.typeface = LocalDataBase.getInstance().getTypeface(
								ProtoTypeActivity.this,
								fontlist.get(textfontSpinner
										.getSelectedItemPosition()));
						text.textSize = 50;

						// The filled button gives FILLED. Any other state, including no button
						// checked, gives UNFILLED.
						if (radioGroup.getCheckedRadioButtonId() == R.id.text_filled)
							text.rectangleType = Rectangle.RectangleType.FILLED;
						else {
							text.rectangleType = Rectangle.RectangleType.UNFILLED;
						}
						text.textToDraw = string;
						drawView.drawText(text);
					}

					toggleDrawer();
				}
				dialog.dismiss();
			}
		};

		final CustomAlertDialog alertDialog = new CustomAlertDialog(this);
		alertDialog.setTitle("Enter Text");

		alertDialog.setPositiveButton("Ok", onClick);
		alertDialog.setNegativeButton("Cancel", onClick);
		alertDialog.setView(view);
		alertDialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Closes every drawer on an item click.
		drawerLayout.closeDrawers();
	}

	@Override
	public void onBackPressed() {
		// Back is handled in this order: an open drawer is closed, a visible strip is hidden, and
		// a current shape on the canvas brings up the exit dialog. Only when none of these apply
		// does the activity finish, followed by the interstitial if one has loaded.
		if (drawerLayout.isDrawerOpen(drawerlistView))
			drawerLayout.closeDrawers();
		else if (savedImagesFrame.isShown())
			showSavedImagesLayout(false);
		else if (drawView.getCurrentRectangle() != null)
			showExitDialog();
		else {
			super.onBackPressed();
			if (mInterstitial.isLoaded()) {
				mInterstitial.show();
			}

		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// The group position selects a header key, that key selects the group's entry list, and
		// the child position indexes that list.
		ProtoShape protoType = shapesData.get(headerList.get(groupPosition))
				.get(childPosition);

		if (protoType.name.equals("Text")) {
			showTextInputDialog();
		} else {
			final ShapePickerDialog pickerDialog = new ShapePickerDialog(this,
					protoType);
			pickerDialog.show();
		}
		// Returning false leaves the child click unconsumed.
		return false;
	}

	// Once clicks on the selected draw object in drawer, call this callback.
	@Override
	public void onShapePick(ProtoTypeObject protoType) {
		// Each branch passes the canvas the result of the matching ProtoTypeUtils builder, called
		// with the template's type, rather than the template itself. Rectangle is tested last, and
		// a pick matching no branch draws nothing after the drawer toggle.
		toggleDrawer();

		if (protoType instanceof Triangle) {
			Triangle triangle = (Triangle) protoType;
			drawView.drawTraingle(ProtoTypeUtils
					.getTriangle(triangle.traingleType));

		} else if (protoType instanceof Line) {
			Line line = (Line) protoType;
			drawView.drawLine(ProtoTypeUtils.getLine(line.lineType));
		} else if (protoType instanceof Circle) {
			Circle circle = (Circle) protoType;
			drawView.drawCircle(ProtoTypeUtils.getCircle(circle.rectangleType));
		} else if (protoType instanceof RoundRectangle) {
			RoundRectangle roundRect = (RoundRectangle) protoType;
			drawView.drawRoundRectangle(ProtoTypeUtils
					.getRoundRect(roundRect.rectangleType));
		} else if (protoType instanceof Image) {
			Image image = (Image) protoType;
			drawView.drawImage(ProtoTypeUtils.getImage(this, image.name,
					image.imageResource, image.applyColor));
		} else if (protoType instanceof Rectangle) {
			Rectangle rectangle = (Rectangle) protoType;
			drawView.drawRectangle(ProtoTypeUtils.getRectangle(rectangle.rectangleType));
		}
	}

	// This adapter will be useful to load the font files and set to the
	// respective text views in the spinner.
	class SpinnerAdapter extends ArrayAdapter<String> {

		/**
		 * Each row shows a font's file name in that font, loaded through LocalDataBase. The closed
		 * spinner uses the spinner_dropdown layout's spinner_text view, and dropdown rows use
		 * simple_list_item_1, whose root view is the TextView.
		 */
		public SpinnerAdapter(Context context, ArrayList<String> fonts) {
			super(context, android.R.layout.simple_list_item_1, fonts);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView is reused as it is, and only its text and typeface are
			// replaced.
			if (convertView == null)
				convertView = View.inflate(getContext(),
						R.layout.spinner_dropdown, null);

			TextView tvText1 = (TextView) convertView
					.findViewById(R.id.spinner_text);
			tvText1.setText(getItem(position));

			Typeface tf = LocalDataBase.getInstance().getTypeface(
					ProtoTypeActivity.this, getItem(position));
			tvText1.setTypeface(tf);

			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return initView(position, convertView);
		}

		private View initView(int position, View convertView) {
			if (convertView == null)
				convertView = View.inflate(getContext(),
						android.R.layout.simple_list_item_1, null);

			TextView tvText1 = (TextView) convertView;
			tvText1.setText(getItem(position));

			Typeface tf = LocalDataBase.getInstance().getTypeface(
					ProtoTypeActivity.this, getItem(position));
			tvText1.setTypeface(tf);

			return convertView;
		}
	}

	class SavedPathObserver extends FileObserver {
		public SavedPathObserver(String path) {
			super(path);
		}

		@Override
		public void onEvent(int event, String path) {
			// Shows the path of each event as a toast. The "" + concatenation turns a null path
			// into the text "null".
			Toast.makeText(getApplicationContext(), "" + path, Toast.LENGTH_SHORT).show();
		}
	}

	// This class will responsible for creating a pdf for the saved screens. It
	// will executed in doInBackground.
	private class SavePDFTask extends AsyncTask<Void, Void, Boolean> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The dialog is indeterminate and cannot be cancelled, so it blocks the screen until
			// onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(ProtoTypeActivity.this, null,
					"Creating PDF...", true, false);
		}

		@Override
		protected Boolean doInBackground(Void... unused) {
			// The PDF is built off the UI thread. A false result becomes the failure toast.
			return ProtoTypeUtils.makePDF(ProtoTypeActivity.this);
		}

		@Override
		protected void onPostExecute(Boolean created) {
			progressDialog.dismiss();
			if (!created) {
				Toast.makeText(ProtoTypeActivity.this,
						"Problem while creating", Toast.LENGTH_SHORT).show();
			} else {
				// On success the menu is refreshed so open_pdf can appear. The PDF is then opened,
				// the canvas is cleared and the interstitial is shown.
				supportInvalidateOptionsMenu();

				ProtoTypeUtils.openPdfInOtherApp(ProtoTypeActivity.this);
				Toast.makeText(ProtoTypeActivity.this, "Created Successfully",
						Toast.LENGTH_SHORT).show();
				drawView.clearAll();

				mInterstitial.show();
			}
		}
	}

	// This class will responsible for save the screen in drawer. The frame
	// and its shapes belong to the views, so they are saved on the UI thread
	// in onPreExecute.
	private class SaveImageTask extends AsyncTask<Void, Void, File> {

		private ProgressDialog progressDialog;
		private File savedFile;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ProtoTypeActivity.this, null,
					"Saving...", true, false);
			// The capture runs here on the UI thread because it reads views. doInBackground only
			// returns the stored file, which carries it through to onPostExecute.
			savedFile = saveCurrentFrame();
		}

		@Override
		protected File doInBackground(Void... unused) {
			return savedFile;
		}

		@Override
		protected void onPostExecute(File imgFile) {
			progressDialog.dismiss();
			// A null file means the capture or the write failed, and only the failure toast is
			// shown.
			if (imgFile != null) {
				supportInvalidateOptionsMenu();

				savedImageAdapter.addNewItem(imgFile);
				horizontalList.setVisibility(View.VISIBLE);
				noSavedImagesText.setVisibility(View.GONE);

				// Steps run in sequence: the canvas plays the save animation, then the strip
				// slides in, and only after that is the canvas cleared. The drawing therefore
				// stays visible while it is being animated.
				final Animation animation = AnimationUtils.loadAnimation(
						ProtoTypeActivity.this, R.anim.image_save_anim);
				container.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Animation imagesAnim = showSavedImagesLayout(true);
						imagesAnim
								.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										// Runs after the strip has finished sliding in. It scrolls
										// the strip to its start, clears the canvas and shows the
										// interstitial.
										horizontalList.smoothScrollToPosition(0);
										drawView.clearAll();
										mInterstitial.show();
									}
								});
					}
				});
				Toast.makeText(ProtoTypeActivity.this, "Screen Saved",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ProtoTypeActivity.this,
						"Problem while saving", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
