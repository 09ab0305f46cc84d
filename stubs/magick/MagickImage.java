// Stand-in for JMagick's MagickImage, without ImageMagick: the file is read with Android's BitmapFactory
// (which decodes CMYK JPEGs to RGB pixels where the platform decoder can) and written back as RGB with
// Bitmap.compress (PNG stays PNG, anything else becomes JPEG).
package magick;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MagickImage {

	private final ImageInfo mInfo;
	private final int mWidth;
	private final int mHeight;
	private final String mMimeType;
	private Bitmap mBitmap;
	private String mFileName;

	/**
	 * Reads the image's size and type; a missing or unreadable file throws.
	 */
	public MagickImage(ImageInfo info) throws MagickException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		if (new File(info.mFileName).isFile()) {
			BitmapFactory.decodeFile(info.mFileName, o);
		}
		if (o.outWidth <= 0 || o.outHeight <= 0) {
			throw new MagickException("cannot read image " + info.mFileName);
		}
		mInfo = info;
		mWidth = o.outWidth;
		mHeight = o.outHeight;
		mMimeType = o.outMimeType;
		mFileName = info.mFileName;
	}

	/**
	 * Decodes the pixels to ARGB_8888, whatever colour space (e.g. 12, CMYK) the file holds; false if the
	 * decoder cannot.
	 */
	public boolean transformRgbImage(int colorspace) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		mBitmap = BitmapFactory.decodeFile(mInfo.mFileName, o);
		return mBitmap != null;
	}

	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	/**
	 * Writes the decoded pixels to the file name set last; false when nothing was decoded.
	 */
	public boolean writeImage(ImageInfo info) throws MagickException {
		if (mBitmap == null) {
			return false;
		}
		boolean png = "image/png".equals(mMimeType);
		OutputStream out = null;
		try {
			out = new FileOutputStream(mFileName);
			return mBitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			throw new MagickException("cannot write " + mFileName + ": " + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// the image is written or the error is already thrown
				}
			}
		}
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
