/*
 * Checks the two entry screens under Robolectric: the platform picker starts the editor with the
 * chosen platform name in the "SHAPES_DATA" extra, and the editor starts with its drawing view in
 * the content frame, no banner, five drawer groups all expanded, home toggling the drawer, and
 * back closing an empty editor.
 */
package com.galrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.support.v4.widget.DrawerLayout;

import com.galrino.activities.OsPickerActivity;
import com.galrino.activities.ProtoTypeActivity;
import com.galrino.view.ProtoTypeViewNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	// Each platform button opens the editor with its platform name.
	@Test
	public void eachPlatformButtonOpensTheEditor() {
		OsPickerActivity picker = Robolectric.setupActivity(OsPickerActivity.class);
		// The content root's first child holds the platform buttons, so the button at child index
		// i matches platforms[i].
		ViewGroup column = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		String[] platforms = { "Windows", "Android", "iOS" };
		for (int i = 0; i < platforms.length; i++) {
			Button button = (Button) column.getChildAt(i);
			assertEquals(platforms[i], button.getText().toString());
			button.performClick();
			// getNextStartedActivity consumes each intent, so every pass of the loop sees only the
			// intent from its own click.
			Intent started = shadowOf(picker).getNextStartedActivity();
			assertEquals(ProtoTypeActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(platforms[i], started.getStringExtra("SHAPES_DATA"));
		}
	}

	// The editor shows the canvas, its groups all expanded and staying so, no banner;
	// home toggles the drawer; back on an empty canvas leaves.
	@Test
	public void editorShowsCanvasAndDrawer() {
		ProtoTypeActivity editor = Robolectric.setupActivity(ProtoTypeActivity.class);
		ShadowLooper.idleMainLooper();
		FrameLayout frame = (FrameLayout) editor.findViewById(R.id.content_frame);
		assertTrue(frame.getChildAt(0) instanceof ProtoTypeViewNew);
		assertEquals(View.GONE, editor.findViewById(R.id.adView).getVisibility());

		ExpandableListView drawer = (ExpandableListView) editor.findViewById(R.id.left_drawer);
		ExpandableListAdapter groups = drawer.getExpandableListAdapter();
		String[] names = { "Shape", "Images", "Android", "iOS", "Windows" };
		assertEquals(names.length, groups.getGroupCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], groups.getGroup(i));
			assertTrue(drawer.isGroupExpanded(i));
		}
		// The first group, "Shape", has six entries.
		assertEquals(6, groups.getChildrenCount(0));

		DrawerLayout drawerLayout = (DrawerLayout) editor.findViewById(R.id.drawer_layout);
		shadowOf(editor).clickMenuItem(android.R.id.home);
		AppStart.frames(editor);
		// The first home press opens the drawer and the second closes it.
		assertTrue(drawerLayout.isDrawerOpen(drawer));
		shadowOf(editor).clickMenuItem(android.R.id.home);
		AppStart.frames(editor);
		assertFalse(drawerLayout.isDrawerOpen(drawer));
		// A click on flat position 0 hits the first group's header, which would normally collapse
		// that group; the group must stay expanded.
		drawer.performItemClick(drawer.getChildAt(0), 0, 0);
		assertTrue(drawer.isGroupExpanded(0));
		editor.onBackPressed();
		// With nothing drawn, back finishes the editor instead of asking first.
		assertTrue(editor.isFinishing());
	}
}
