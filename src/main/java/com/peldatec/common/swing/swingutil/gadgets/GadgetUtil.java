/*
 * Loads an icon image from the class path, scales it to a square of the requested size, and
 * defines the size constants the gadgets use.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.dortevia.util.logging.FBLogger;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class GadgetUtil {
      public static final int SMALL_SIZE = 16;
      public static final int MEDIUM_SIZE = 24;
      public static final int LARGE_SIZE = 32;
      public static final int EXTRA_LARGE_SIZE = 48;

      private static final Logger LOGGER = FBLogger.getLogger(GadgetUtil.class);
      public GadgetUtil(){}

      /**
       * Replaces every "48" in path with startingSize and looks the result up relative to
       * FBGadgetManager, so callers name the 48 variant and the size picks the source file.
       * Example: ("/module/rma48.png", 24, 32) reads /module/rma32.png and scales it to 24x24. On
       * IOException the error is logged and null is returned.
       */
      public static ImageIcon getIcon(String path, int scaleSize, int startingSize) {
            ImageIcon icon = null;
            try {
                  path = path.replace("48", Integer.toString(startingSize));
                  URL url = FBGadgetManager.class.getResource(path);
                  BufferedImage image = ImageIO.read(url);
                  Image scaledImage = image.getScaledInstance(scaleSize, scaleSize, Image.SCALE_AREA_AVERAGING);
                  icon = new ImageIcon(scaledImage);
            } catch (IOException e) {
                  LOGGER.log(Level.ERROR, e.getMessage(), e);
            }
            return icon;
      }
}
