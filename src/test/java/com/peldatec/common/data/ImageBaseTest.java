/*
 * Checks how ImageBase keeps a picture and how that picture travels in a record's event. A picked
 * file is loaded, stored into a request event, encoded to XML, parsed back and loaded into a
 * second ImageBase. The encoder is installed once on the event, encoder and parser classes before
 * the tests, because every round trip goes through all three.
 */
package com.peldatec.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.parser.EventEncoder;
import com.peldatec.eve.parser.EventParser;
import com.peldatec.util.EncoderDecoder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The image panel's picture: a picked file is saved with its record as a thumbnail (or full
 * size, scaled to what the database takes) and reads back from the record's frame.
 */
public class ImageBaseTest {

    @BeforeClass
    public static void installEncoder() {
        // One EncoderDecoder is shared by all three setters, so what EventEncoder writes is read
        // back by EventParser with the same encoder.
        EncoderDecoder encoder = new EncoderDecoder();
        EVEventImpl.setEncoder(encoder);
        EventEncoder.setEncoder(encoder);
        EventParser.setEncoder(encoder);
    }

    /**
     * Writes a blank RGB PNG of the given size to a temp file that is deleted on exit; the tests
     * depend only on its width and height.
     */
    private static File picture(int w, int h) throws Exception {
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * The event is never sent: store fills it, then encodeEvent and parseMessage over its UTF-8
     * bytes give what a reader of the saved record would get.
     */
    private static EVEvent saveAndReload(ImageBase base) throws Exception {
        EVEvent event = new EVEventImpl(new EventLocation("conn-1", "Client", "wait"), new EventLocation("Server", "Company", "updateCompany"),
                MesgConst.MSG_REQUEST, MesgConst.NORMAL);
        base.store(event);
        String xml = new EventEncoder().encodeEvent(event);
        return new EventParser().parseMessage(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void pickedPictureIsSavedAsThumbnailAndReadsBack() throws Exception {
        ImageBase base = new ImageBase();
        // With full size off, load returns false and the thumbnail keeps the 2:1 ratio: 600 x 300
        // becomes 150 x 75.
        assertFalse(base.load(picture(600, 300)));
        assertEquals(150, base.getThumbnail().getWidth());
        assertEquals(75, base.getThumbnail().getHeight());

        ImageBase loaded = new ImageBase();
        // Only the thumbnail was stored, so the reloaded full image is the 150-wide thumbnail.
        loaded.load(saveAndReload(base));
        assertEquals(150, loaded.getFullImage().getWidth());

        // After clearImage(true) the stored event yields no picture, so the reloaded base has no
        // thumbnail icon.
        base.clearImage(true);
        loaded.load(saveAndReload(base));
        assertNull(loaded.getThumbnailIcon());
    }

    @Test
    public void fullSizePictureTooBigIsScaledToFit() throws Exception {
        ImageBase base = new ImageBase();
        base.setSaveFullSize(true);
        // With full size on, load returns true for a picture this large.
        assertTrue(base.load(picture(2048, 1024)));

        ImageBase loaded = new ImageBase();
        loaded.load(saveAndReload(base));
        // The asserted height of 512 keeps the 2:1 ratio of 2048 x 1024, so the scaled width
        // MAX_FULL_SIZE is 1024.
        assertEquals(ImageBase.MAX_FULL_SIZE, loaded.getFullImage().getWidth());
        assertEquals(512, loaded.getFullImage().getHeight());
    }
}
