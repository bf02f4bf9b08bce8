/*
 * Static helpers for shape models and saved images. The shape factories build Triangle, Line,
 * Circle, RoundRectangle, Rectangle and Image objects and set the drawable id each is drawn from.
 * Saved screens use one per-user folder from getAppPath: saveImageBitmap writes a JPEG there, and
 * getList and isImagesAvailable read the folder back. makePDF joins the images into one PDF in the
 * same folder, and openPdfInOtherApp hands that file to a viewer, so makePDF has to run first.
 * Other helpers convert drawables to bitmaps and dp to pixels, and show toasts.
 */
package com.galrino.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfWriter;
import com.galrino.R;
import com.galrino.modal.Circle;
import com.galrino.modal.Image;
import com.galrino.modal.Line;
import com.galrino.modal.Rectangle;
import com.galrino.modal.RoundRectangle;
import com.galrino.modal.Triangle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;

public class ProtoTypeUtils {

    public static final String WINDOWS = "Windows";
    public static final String IOS = "iOS";
    public static final String ANDROID = "Android";
    /**
     * Font asset file names for Typeface.createFromAsset; LocalDataBase.getTypeface falls back to
     * Typeface_Name when no name is given.
     */
    public static final String Typeface_Name = "Montserrat-Regular.otf";
    public static final String Typeface1 = "Woodshop-Regular.otf";
    public static final String Typeface2 = "Roboto-Regular.ttf";
    public static final String Typeface3 = "PTF55F.ttf";
    public static final String Typeface4 = "Stalemate-Regular.ttf";
    public static final String Typeface5 = "Lato-Regular.ttf";
    /**
     * File name of the generated PDF inside the getAppPath folder; its pdf suffix keeps it out of
     * the image listings.
     */
    public static final String pdfName = "final_proto_type.pdf";


    /**
     * Every one of the eight values has a case, so imageResource is always set. A null type throws
     * NullPointerException at the switch, and size and color keep Rectangle's defaults.
     */
    public static Triangle getTriangle(Triangle.TraingleType traingleType) {
        Triangle triangle = new Triangle();
        triangle.traingleType = traingleType;
        switch (traingleType) {
            case CENTER_BOTTOM:
                triangle.imageResource = R.drawable.triangle_bottom;
                break;
            case CENTER_LEFT:
                triangle.imageResource = R.drawable.triangle_left;
                break;
            case CENTER_RIGHT:
                triangle.imageResource = R.drawable.triangle_right;
                break;
            case CENTER_TOP:
                triangle.imageResource = R.drawable.trianlge_top;
                break;
            case RIGHTANGLE_BOTTOM_LEFT:
                triangle.imageResource = R.drawable.triangle_ra_bottom_left;
                break;
            case RIGHTANGLE_TOP_LEFT:
                triangle.imageResource = R.drawable.triangle_ra_top_left;
                break;
            case RIGHTANGLE_BOTTOM_RIGHT:
                triangle.imageResource = R.drawable.triangle_ra_bottom_right;
                break;
            case RIGHTANGLE_TOP_RIGHT:
                triangle.imageResource = R.drawable.triangle_ra_top_right;
                break;
        }
        return triangle;
    }

    /**
     * Follows the same pattern as getTriangle for the four line types; only lineType and
     * imageResource are set.
     */
    public static Line getLine(Line.LineType lineType) {
        Line line = new Line();
        line.lineType = lineType;
        switch (lineType) {
            case HORIZONTAL:
                line.imageResource = R.drawable.line_horizontal;
                break;
            case LEFT_CROSS:
                line.imageResource = R.drawable.line_left;
                break;
            case RIGHT_CROSS:
                line.imageResource = R.drawable.line_right;
                break;
            case VERTICAL:
                line.imageResource = R.drawable.line_vertical;
                break;
        }
        return line;
    }

    /**
     * The switch runs on the field that was just assigned, so a null argument still fails at the
     * switch.
     */
    public static Circle getCircle(Rectangle.RectangleType rectangleType) {
        Circle circle = new Circle();
        circle.rectangleType = rectangleType;
        switch (circle.rectangleType) {
            case FILLED:
                circle.imageResource = R.drawable.circle_filled;
                break;
            case UNFILLED:
                circle.imageResource = R.drawable.circle_unfilled;
                break;
        }
        return circle;
    }

    public static RoundRectangle getRoundRect(Rectangle.RectangleType rectangleType) {
        RoundRectangle roundRectangle = new RoundRectangle();
        // Equal radii on both axes give circular corners.
        roundRectangle.rX = 15.0f;
        roundRectangle.rY = 15.0f;
        roundRectangle.rectangleType = rectangleType;
        switch (rectangleType) {
            case FILLED:
                roundRectangle.imageResource = R.drawable.roundrect_filled;
                break;
            case UNFILLED:
                roundRectangle.imageResource = R.drawable.roundrect_unfilled;
                break;
        }
        return roundRectangle;
    }


    /**
     * Rasterizes a drawable, vector ones included, at its intrinsic size into a new ARGB bitmap.
     * Before Lollipop the drawable is wrapped and mutated, so changes made to it stay off the
     * state shared with other copies.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = AppCompatDrawableManager.get().getDrawable(context, drawableId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }
        // A drawable with no intrinsic size reports -1, and createBitmap throws
        // IllegalArgumentException for any width or height below 1.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable's bounds start at zero size, so without this call it would draw nothing into
        // the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes raster resources only. BitmapFactory returns null when the resource can't be decoded
     * as an image, such as a vector drawable, and getBitmapFromVectorDrawable handles that case.
     */
    public static Bitmap getBitmapFromResource(Context context, int id) {
        return BitmapFactory.decodeResource(context.getResources(), id);

    }

    /**
     * Loads the same resource twice, once as a drawable and once rasterized, so a vector resource
     * works for both. Width and height stay at Rectangle's 150 defaults.
     */
    public static Image getImage(Context context, String name, int imageResource, boolean applyColor) {
        Image image = new Image();
        image.drawable = context.getResources().getDrawable(imageResource);
        image.bitmap = getBitmapFromVectorDrawable(context, imageResource);
        image.imageResource = imageResource;
        image.applyColor = applyColor;
        image.name = name;
        return image;
    }

    /**
     * FILLED and UNFILLED each map to their own drawable, and the other fields keep Rectangle's
     * defaults.
     */
    public static Rectangle getRectangle(Rectangle.RectangleType rectangleType) {
        Rectangle rectangle = new Rectangle();
        rectangle.rectangleType = rectangleType;
        switch (rectangleType) {

            case FILLED:
                rectangle.imageResource = R.drawable.rectangle;
                break;
            case UNFILLED:
                rectangle.imageResource = R.drawable.rectangle_unfilled;
                break;
        }

        return rectangle;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates. At density 1.5, 10
     * dp gives 15.5 and so 15, while 3 dp gives 5.0 and so 5.
     */
    public static int getPixelsFromDp(int dp, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5);
    }

    /**
     * Inverse of getPixelsFromDp with the same rounding. Because scale is a float the division
     * keeps its fraction: 100 px at density 3 is 33.33 plus 0.5, giving 33.
     */
    public static int getDpFromPixels(int pixels, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((pixels / scale) + 0.5);
    }

    /**
     * Returns the image files in the current user's folder. The list is empty when listFiles gives
     * null for a missing or unreadable folder.
     */
    public static ArrayList<File> getList(Context context) {
        File parentFile = getAppPath(context);
        ArrayList<File> listImages = new ArrayList<>();
        File[] listFiles = parentFile.listFiles();
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                // The suffix is checked without a dot here, so any name ending in pdf is dropped,
                // not only .pdf files.
                File imageFile = listFiles[i];
                // skip the generated pdf and data files
                if ((!imageFile.getAbsolutePath().endsWith("pdf")) && (!imageFile.getAbsolutePath().endsWith("_data"))) {
                    listImages.add(imageFile);
                }
            }
        }
        // Newest first: listFiles gives no fixed order, and the names carry the save time.
        Collections.sort(listImages, Collections.reverseOrder());
        // File compares by path string, so the reverse order is lexical. With PTU plus millisecond
        // names of equal digit count this matches newest first; for example PTU2000 comes before
        // PTU1999.
        return listImages;
    }

    public static void openPdfInOtherApp(Context context) {
        File targetPdf = new File(getPdfPath(context));
        // Only the fixed pdfName path is checked, so a PDF from an earlier makePDF run is opened
        // even if the images have changed since then.
        if (!targetPdf.exists()) {
            Toast.makeText(context, "No Pdf created.", Toast.LENGTH_SHORT).show();
        } else {
            Uri path = Uri.fromFile(targetPdf);
            Intent intentUrl = new Intent(Intent.ACTION_VIEW);

            intentUrl.setDataAndType(path, "application/pdf");
            intentUrl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                // Throws ActivityNotFoundException when no installed app handles application/pdf,
                // and that shows a toast instead of crashing.
                context.startActivity(intentUrl);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "No application found", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Builds the same path makePDF writes to, so both must keep using getAppPath and pdfName.
     */
    public static String getPdfPath(Context context) {
        return getAppPath(context).getAbsolutePath() + File.separator + pdfName;
    }

    /**
     * Returns at the first file that is neither the PDF nor a _data file. It returns false for an
     * empty or unlistable folder.
     */
    public static boolean isImagesAvailable(Context context) {
        File parentFile = getAppPath(context);
        File[] files = parentFile.listFiles();
        if (files != null) {
            for (File f : files) {
                // Any file not ending in .pdf or _data counts, as in makePDF's loop.
                if (!f.getAbsolutePath().endsWith(".pdf") && !f.getAbsolutePath().endsWith("_data")) {
                    return true;
                }

            }
            return false;
        } else return false;

    }

    /**
     * Writes each saved image of the user's folder into pdfName as its own page and returns true
     * on success. It returns false with a toast when there is no image, and false after printing
     * the stack trace when an image or the PDF can't be read or written.
     */
    public static boolean makePDF(Context context) {
        Document document = null;
        try {
            File parentFile = getAppPath(context);
            if (!isImagesAvailable(context)) {
                getDisplayToast(context, "You doesn't have any saved images");
                return false;
            }
            // Listed once: the PDF written below lands in this folder and would shift a new listing.
            File[] files = parentFile.listFiles();
            // listFiles gives no set order, so the page order, and which image sets the page size,
            // can differ from getList's newest-first order.
            for (int i = 0; i < files.length; i++) {
                File imageFile = files[i];
                if ((!imageFile.getAbsolutePath().endsWith(".pdf")) && (!imageFile.getAbsolutePath().endsWith("_data"))) {
                    // page size is taken from the first image
                    if (document == null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Reads only the image header for width and height, without allocating the
                        // pixels.
                        options.inJustDecodeBounds = true;

                        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

                        int imageHeight = options.outHeight;
                        int imageWidth = options.outWidth;

                        // Pixel counts are used directly as page units: a 1080 by 1920 image makes
                        // a 1080 by 1920 page.
                        com.itextpdf.text.Rectangle pageSize = new com.itextpdf.text.Rectangle(imageWidth, imageHeight);
                        document = new Document(pageSize);
                        // The writer must be attached before document.open, and the
                        // FileOutputStream replaces any earlier PDF at that path.
                        PdfWriter.getInstance(document, new FileOutputStream(parentFile.getAbsolutePath() + File.separator + pdfName));
                        document.open();
                    }
                    com.itextpdf.text.Image image = com.itextpdf.text.Image.getInstance(imageFile.getAbsolutePath());
                    // PDF coordinates start at the bottom left, so 0,0 puts the image's lower-left
                    // corner on the page's lower-left corner.
                    image.setAbsolutePosition(0, 0);
                    document.add(image);

                    // Starts a fresh page, so the next image is not added to this one.
                    document.newPage();
                }
            }
            // Closing finishes the PDF, and the file is incomplete without it.
            document.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Chooses the current user's image folder. With mounted external storage it is
     * .proto_type_images/<user name>/ under the storage root, created if missing. Otherwise it is
     * the app's internal files folder, with no per-user subfolder.
     */
    public static File getAppPath(Context context) {
        File dir;
        boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isSDPresent) {
            StringBuilder path = new StringBuilder();
            path.append(Environment.getExternalStorageDirectory().getPath());
            path.append(File.separator);
            path.append(".proto_type_images");
            File baseDir = new File(path.toString());
            path.append(File.separator);
            path.append(LocalDataBase.getInstance().getUserName(context));
            path.append(File.separator);
            dir = new File(path.toString());
            // A user name such as ../x makes the path resolve to a sibling of .proto_type_images,
            // so the internal files folder is used and the outside path is never created.
            if (!isInsideFolder(baseDir, dir)) {
                dir = context.getFilesDir();
            } else if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            dir = context.getFilesDir();
        }
        return dir;
    }

    /**
     * Compares canonical paths, which resolve . and .. segments and symbolic links. The separator
     * in the prefix test keeps a sibling such as base2 from counting as inside base. Any
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public static void getDisplayToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the same long, visible toast as getDisplayToast.
     */
    public static void getHiddenToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    /**
     * Saves a bitmap as a JPEG at quality 100 in the user's folder and returns the file. The name
     * is PTU plus the current milliseconds with no extension; getList sorts on it, and the pdf and
     * _data filters let it through. Two saves in the same millisecond share a name, so the second
     * overwrites the first. I/O errors reach the caller.
     */
    public static File saveImageBitmap(Context context, Bitmap croppedBitmap) throws Exception {
        File appFile = getAppPath(context);
        File imgFile = new File(appFile, "PTU" + System.currentTimeMillis());
        if (!imgFile.exists()) {
            imgFile.createNewFile();
        }
        FileOutputStream out = new FileOutputStream(imgFile);
        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.flush();
        out.close();
        return imgFile;
    }

    /**
     * Asks the media scanner to index one file: the constructor connects, the connected callback
     * starts the scan, and the completion callback disconnects.
     */
    public static class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerConnection mMs;
        private File mFile;

        public SingleMediaScanner(Context context, File f, boolean isDeletedSucessfull) {
            mFile = f;
            mMs = new MediaScannerConnection(context, this);
            mMs.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            mMs.scanFile(mFile.getAbsolutePath(), null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            mMs.disconnect();
        }

    }


    /**
     * Returns a width-by-width transparent bitmap with a filled circle touching all four edges,
     * drawn in #50000000, which is black at an alpha of 0x50 out of 0xFF. Center and radius use
     * integer division: a width of 41 gives center 20,20 and radius 20.
     */
    public static Bitmap getRedCircularBitmap(int width, int y) {
        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#50000000"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(output.getWidth() / 2, output.getHeight() / 2,
                output.getWidth() / 2, paint);
        paint.setColor(Color.BLUE);
        paint.setTextSize(20);
        return output;
    }


    /**
     * Returns true unless the screen density is exactly low, medium or high (120, 160 or 240 dpi).
     * Any other value, such as 213 or 320, returns true.
     */
    public static boolean getTextAppreance(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        return densityDpi != DisplayMetrics.DENSITY_HIGH
                && densityDpi != DisplayMetrics.DENSITY_MEDIUM
                && densityDpi != DisplayMetrics.DENSITY_LOW;

    }


}
