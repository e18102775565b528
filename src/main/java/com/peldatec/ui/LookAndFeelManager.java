package com.peldatec.ui;

import com.dortevia.util.PropertyConst;
import com.peldatec.client.Client;
import com.peldatec.client.common.ClientProperties;

import java.awt.Color;
import java.awt.Frame;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

/**
 * Sets the Swing look and feel of the client from the theme stored in the client properties:
 * STANDARD uses the platform's system look and feel, DARK uses Nimbus with a dark palette.
 */
public class LookAndFeelManager {

    private static final Logger LOGGER = Logger.getLogger(LookAndFeelManager.class.getName());

    private final Frame frame;
    private static ThemeConst theme = ThemeConst.STANDARD;

    public LookAndFeelManager(Frame frame) {
        this.frame = frame;
    }

    /**
     * Reads the stored theme (the POS client keeps its own setting) and applies it.
     *
     * @param pos whether this is the POS client
     */
    public void loadLAF(boolean pos) {
        String prefix = pos ? Client.POS_PREFIX : "";
        String stored = ClientProperties.getProperty(prefix + PropertyConst.THEME.getName(),
                Integer.toString(ThemeConst.STANDARD.getId()));
        int id;
        try {
            id = Integer.parseInt(stored.trim());
        } catch (NumberFormatException | NullPointerException e) {
            id = ThemeConst.STANDARD.getId();
        }
        applyTheme(ThemeConst.getConstant(id));
    }

    /**
     * @return the theme applied last (the standard one before any)
     */
    public static ThemeConst getTheme() {
        return theme;
    }

    private void applyTheme(ThemeConst newTheme) {
        theme = newTheme;
        try {
            if (newTheme == ThemeConst.DARK) {
                putDarkPalette();
                LookAndFeel nimbus = new NimbusLookAndFeel();
                UIManager.setLookAndFeel(nimbus);
            } else {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Cannot set the look and feel for theme " + newTheme, e);
        }
        if (frame != null) {
            SwingUtilities.updateComponentTreeUI(frame);
        }
    }

    private static void putDarkPalette() {
        UIManager.put("control", new Color(60, 63, 65));
        UIManager.put("info", new Color(60, 63, 65));
        UIManager.put("nimbusBase", new Color(18, 30, 49));
        UIManager.put("nimbusAlertYellow", new Color(248, 187, 0));
        UIManager.put("nimbusDisabledText", new Color(128, 128, 128));
        UIManager.put("nimbusFocus", new Color(115, 164, 209));
        UIManager.put("nimbusGreen", new Color(176, 179, 50));
        UIManager.put("nimbusInfoBlue", new Color(66, 139, 221));
        UIManager.put("nimbusLightBackground", new Color(43, 43, 43));
        UIManager.put("nimbusOrange", new Color(191, 98, 4));
        UIManager.put("nimbusRed", new Color(169, 46, 34));
        UIManager.put("nimbusSelectedText", new Color(255, 255, 255));
        UIManager.put("nimbusSelectionBackground", new Color(75, 110, 175));
        UIManager.put("text", new Color(220, 220, 220));
    }
}
