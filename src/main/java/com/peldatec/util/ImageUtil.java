package com.peldatec.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Images as the events carry them: the image file's bytes in the encoded form of
 * Util.encodeBytes.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /** The image of encoded image file bytes; null when the bytes hold no image ImageIO reads. */
    public static BufferedImage decodeImage(byte[] encoded) throws IOException {
        return ImageIO.read(new ByteArrayInputStream(Util.decodeBytes(encoded)));
    }

    /** The image as an encoded image file of the format ("jpeg", "png" ...). */
    public static byte[] encodeImage(BufferedImage image, String format) throws IOException {
        BufferedImage written = image;
        if ("jpeg".equalsIgnoreCase(format) || "jpg".equalsIgnoreCase(format)) {
            // JPEG holds no transparency: the image is drawn on an opaque one first
            written = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = written.createGraphics();
            g.drawImage(image, 0, 0, java.awt.Color.WHITE, null);
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(written, format, out)) {
            throw new IOException("No image writer for " + format);
        }
        return Util.encodeBytes(out.toByteArray());
    }

    /** The file type ("png", "jpeg", "gif" ...) of encoded image file bytes. */
    public static String getImageFileType(byte[] encoded) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(Util.decodeBytes(encoded)))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) {
                throw new IllegalArgumentException("The bytes hold no known image type");
            }
            return readers.next().getFormatName().toLowerCase(java.util.Locale.ROOT);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * The image scaled to fit width x height, keeping its proportions; a smaller image is only
     * enlarged when enlarge is set. A box without room (width or height below 1) leaves the
     * image its size.
     */
    public static BufferedImage scaleImage(Image image, int width, int height, boolean enlarge) {
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        double scale = Math.min((double) width / w, (double) height / h);
        if (width < 1 || height < 1 || (scale > 1 && !enlarge)) {
            scale = 1;
        }
        int scaledW = Math.max(1, (int) Math.round(w * scale));
        int scaledH = Math.max(1, (int) Math.round(h * scale));
        BufferedImage scaled = new BufferedImage(scaledW, scaledH, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, scaledW, scaledH, null);
        g.dispose();
        return scaled;
    }
}
