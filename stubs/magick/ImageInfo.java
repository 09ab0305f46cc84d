// Stand-in for JMagick's ImageInfo: names the image file to read.
package magick;

public class ImageInfo {

	final String mFileName;

	public ImageInfo(String fileName) throws MagickException {
		if (fileName == null || fileName.length() == 0) {
			throw new MagickException("no file name");
		}
		mFileName = fileName;
	}
}
