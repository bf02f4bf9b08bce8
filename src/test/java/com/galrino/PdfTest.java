package com.galrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galrino.utils.ProtoTypeUtils;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PdfTest extends EditorCase {

	File saveThreeScreens() throws InterruptedException {
		grantStorage();
		for (int screen = 0; screen < 3; screen++) {
			pick(0, screen, 0);
			save();
			Thread.sleep(2);
		}
		return new File(ProtoTypeUtils.getPdfPath(editor));
	}

	// Checks the PDF has a page the size of the first screen for each saved screen, each with its image.
	void assertOnePagePerScreen(File pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf.getPath());
		View frame = editor.findViewById(R.id.content_frame);
		assertEquals(3, reader.getNumberOfPages());
		for (int page = 1; page <= 3; page++) {
			assertEquals(frame.getWidth(), reader.getPageSize(page).getWidth(), 0.5f);
			assertEquals(frame.getHeight(), reader.getPageSize(page).getHeight(), 0.5f);
			PdfDictionary resources = reader.getPageN(page).getAsDict(PdfName.RESOURCES);
			assertEquals(1, resources.getAsDict(PdfName.XOBJECT).size());
		}
		reader.close();
	}

	// Create PDF shows once screens are saved, writes one page a screen, hands it to a viewer.
	@Test
	public void createPdfMakesAPageForEachScreenAndOpensIt() throws Exception {
		assertFalse(shown(R.id.create_pdf));
		File pdf = saveThreeScreens();
		assertTrue(shown(R.id.create_pdf));
		assertFalse(shown(R.id.open_pdf));
		pick(0, 5, 0);
		runToToast(R.id.create_pdf, "Created Successfully");
		assertOnePagePerScreen(pdf);
		Intent view = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(Uri.fromFile(pdf), view.getData());
		assertTrue(canvas.rectangles.isEmpty());
		assertNull(canvas.getCurrentRectangle());
		assertTrue(shown(R.id.open_pdf));
	}

	// A folder may list a new file first (ext4 orders by name hash): rename the screens until a
	// PDF made now comes before them, so that a listing made anew would shift them. Where the
	// file system always lists new files last, no listing can shift them.
	void listNewPdfFirst(File pdf) throws Exception {
		java.util.Random random = new java.util.Random();
		boolean pdfFirst = false;
		for (int tries = 0; tries < 200 && !pdfFirst; tries++) {
			assertTrue(pdf.createNewFile());
			File[] files = pdf.getParentFile().listFiles();
			assertTrue(pdf.delete());
			pdfFirst = true;
			for (int i = 0; !files[i].equals(pdf); i++) {
				if (!files[i].getName().endsWith("_data")) {
					pdfFirst = false;
					assertTrue(files[i].renameTo(new File(files[i].getParent(), "PTU" + random.nextInt(Integer.MAX_VALUE))));
				}
			}
		}
	}

	// The PDF written into the screens' folder takes no page and shifts none, new or already there.
	@Test
	public void eachScreenGetsExactlyOnePage() throws Exception {
		File pdf = saveThreeScreens();
		listNewPdfFirst(pdf);
		runToToast(R.id.create_pdf, "Created Successfully");
		assertOnePagePerScreen(pdf);
		runToToast(R.id.create_pdf, "Created Successfully");
		assertOnePagePerScreen(pdf);
	}

	// A data file left without its screen gives no Create PDF, and no PDF.
	@Test
	public void aDataFileAloneMakesNoPdf() throws Exception {
		assertTrue(new File(ProtoTypeUtils.getAppPath(editor), "PTU1000_data").createNewFile());
		openEditor();
		assertFalse(shown(R.id.create_pdf));
		assertFalse(ProtoTypeUtils.makePDF(editor));
	}

	// Open PDF sends the viewer intent; with no viewer, or no PDF, it says so.
	@Test
	public void openPdfHandsTheFileToAViewer() throws Exception {
		File pdf = saveThreeScreens();
		runToToast(R.id.create_pdf, "Created Successfully");
		shadowOf(editor).clearNextStartedActivities();
		shadowOf(editor).clickMenuItem(R.id.open_pdf);
		Intent view = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(pdf), view.getData());

		shadowOf(editor.getApplication()).checkActivities(true);
		shadowOf(editor).clickMenuItem(R.id.open_pdf);
		assertEquals("No application found", ShadowToast.getTextOfLatestToast());
		assertTrue(pdf.delete());
		shadowOf(editor).clickMenuItem(R.id.open_pdf);
		assertEquals("No Pdf created.", ShadowToast.getTextOfLatestToast());
	}
}
