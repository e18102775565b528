/*
 * Checks image panels through the client UI and directly. One test saves the company record with a
 * 40×30 PNG loaded into its image panel, then reopens the record and reads the image width back.
 * The save is done on the event thread through the module's own buttons, and a carrier is created
 * first so the company form has one to select. The other test feeds the same encoded PNG bytes to
 * two panel classes and reads back the icon width.
 */
package com.peldatec.client;

import static com.peldatec.client.modules.ModuleParts.click;
import static com.peldatec.client.modules.ModuleParts.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.peldatec.client.modules.carrier.CarrierModuleClient;
import com.peldatec.client.modules.company.CompanyModuleClient;
import com.peldatec.client.modules.company.CompanyModuleClientTest;
import com.peldatec.common.data.ImageBase;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * The image panel (here the company's): a picture chosen and saved with the record is there when
 * the record is opened again.
 */
public class ImagePanelTest {

    @Test
    public void aSavedImageIsThereWhenTheRecordOpensAgain() throws Exception {
        File file = File.createTempFile("image", ".png");
        file.deleteOnExit();
        // A blank 40×30 image is enough: only its width is checked after the round trip.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        try (StandInSession session = StandInSession.admin()) {
            // Creates a carrier through its own module first, so the company's carrier combo has
            // an entry to select.
            CarrierModuleClient carriers = session.module(CarrierModuleClient.class);
            session.onSwing(() -> {
                carriers.activateModule();
                click(carriers, "newButton");
                ((FBTextField) field(carriers, "nameTextField")).setText("Fast Freight");
                click(carriers, "saveButton");
            });
            CompanyModuleClient module = CompanyModuleClientTest.open(session);
            ImageBase image = field(field(module, "imagePanel"), "base");
            // The company starts with no picture, so the width read later can only come from the
            // saved one.
            assertNull(image.getThumbnail());
            session.onSwing(() -> {
                image.load(file); // as the file chooser's pick loads it
                ((FBComboBox<?>) field(module, "cboCarrier")).setSelectedID(1);
                click(module, "saveButton");
            });

            ImageBase reopened = field(field(CompanyModuleClientTest.open(session), "imagePanel"), "base");
            // The failure message is the session's collected messages, so a refused save shows
            // why.
            assertEquals(session.messages.toString(), 40, reopened.getFullImage().getWidth());
        }
    }

    /** The BOM instruction's and BOM item's image panels give back the image set as an icon of its size. */
    @Test
    public void theImageSetIsGivenBackAsAnIcon() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // Both panels take the bytes in this encoded form, not the raw PNG.
        byte[] bytes = com.peldatec.util.Util.encodeBytes(png.toByteArray());
        com.peldatec.common.swing.swingutil.ImagePanel panel = new com.peldatec.common.swing.swingutil.ImagePanel();
        panel.setImageBytes(bytes);
        com.peldatec.common.swing.swingutil.PnlImage item = new com.peldatec.common.swing.swingutil.PnlImage();
        item.setImageBytes(bytes);
        assertEquals(40, panel.getImage().getIconWidth());
        assertEquals(40, item.getImage().getIconWidth());
    }
}
