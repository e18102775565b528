package com.peldatec.common.data;

import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.ImageUtil;
import com.peldatec.util.KeyConst;
import com.jdc.util.Modifiable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * The image of one record: the picture the user loaded and the thumbnail made from it, fitted
 * into width x height. The record's save request carries the thumbnail, or the full picture
 * when saveFullSize is set (at most MAX_FULL_SIZE pixels a side), under KeyConst.IMAGE.
 */
public class ImageBase {
    public static final int DEFAULT_SIZE = 150;
    /** The longest side of a full-size picture the database takes. */
    public static final int MAX_FULL_SIZE = 1024;

    private Modifiable mod;
    private BufferedImage fullImage;
    private BufferedImage thumbnail;
    private int width = DEFAULT_SIZE;
    private int height = DEFAULT_SIZE;
    private boolean saveFullSize = false;

    public void setMod(Modifiable mod) {
        this.mod = mod;
    }

    public void setModified(boolean modified) {
        if (mod != null) {
            mod.setModified(modified);
        }
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
        makeThumbnail();
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
        makeThumbnail();
    }

    public boolean isSaveFullSize() {
        return saveFullSize;
    }

    public void setSaveFullSize(boolean saveFullSize) {
        this.saveFullSize = saveFullSize;
    }

    /** The picture as loaded; the thumbnail when only that was stored. */
    public BufferedImage getFullImage() {
        return fullImage;
    }

    public BufferedImage getThumbnail() {
        return thumbnail;
    }

    public ImageIcon getThumbnailIcon() {
        return thumbnail == null ? null : new ImageIcon(thumbnail);
    }

    /**
     * Loads a picture file the user picked and marks the image modified.
     *
     * @return true when the picture was larger than the database takes and was scaled down
     */
    public boolean load(File file) {
        BufferedImage image;
        try {
            image = ImageIO.read(file);
        } catch (IOException e) {
            Logger.getAnonymousLogger().log(Level.WARNING, "Unable to read image " + file, e);
            return false;
        }
        if (image == null) {
            Logger.getAnonymousLogger().warning("No image reader for " + file);
            return false;
        }
        boolean resized = false;
        if (saveFullSize && (image.getWidth() > MAX_FULL_SIZE || image.getHeight() > MAX_FULL_SIZE)) {
            image = ImageUtil.scaleImage(image, MAX_FULL_SIZE, MAX_FULL_SIZE, false);
            resized = true;
        }
        fullImage = image;
        makeThumbnail();
        setModified(true);
        return resized;
    }

    /** Reads the record's image from its load reply; none when the reply has no image. */
    public void load(EVEvent event) {
        fullImage = null;
        thumbnail = null;
        byte[] bytes = event.contains(KeyConst.IMAGE) ? event.getEncodedBytes(KeyConst.IMAGE) : null;
        if (bytes != null && bytes.length > 0) {
            try {
                fullImage = ImageUtil.decodeImage(bytes);
            } catch (IOException e) {
                Logger.getAnonymousLogger().log(Level.WARNING, "Unable to read the record's image", e);
            }
        }
        makeThumbnail();
        setModified(false);
    }

    /** Puts the image into the save request; empty bytes when the image was removed. */
    public void store(EVEvent event) {
        BufferedImage image = saveFullSize ? fullImage : thumbnail;
        if (image == null) {
            event.addEncodedBytes(KeyConst.IMAGE, new byte[0]);
            return;
        }
        try {
            event.addEncodedBytes(KeyConst.IMAGE, ImageUtil.encodeImage(image, "png"));
        } catch (IOException e) {
            Logger.getAnonymousLogger().log(Level.SEVERE, "Unable to encode the image", e);
        }
    }

    /**
     * Removes the image.
     *
     * @param modified whether this is a change of the record (the user removed it) or a reset of
     *            the form
     */
    public void clearImage(boolean modified) {
        boolean hadImage = fullImage != null || thumbnail != null;
        fullImage = null;
        thumbnail = null;
        // removing no image changes nothing
        if (hadImage || !modified) {
            setModified(modified);
        }
    }

    /** The thumbnail is opaque (white behind transparent parts), so it can be written as JPEG. */
    private void makeThumbnail() {
        if (fullImage == null) {
            thumbnail = null;
            return;
        }
        BufferedImage scaled = ImageUtil.scaleImage(fullImage, width, height, false);
        thumbnail = new BufferedImage(scaled.getWidth(), scaled.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumbnail.createGraphics();
        g.drawImage(scaled, 0, 0, Color.WHITE, null);
        g.dispose();
    }
}
