package com.dortevia.gui.panel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The title strip at the top of a module or dialog: the module's icon, its title in a large bold
 * font and, after it, details of what is shown (e.g. the number of the open record).
 */
public class TitlePanel extends JPanel {

    private final JLabel lblTitle = new JLabel();
    private final JLabel lblDetails = new JLabel();

    public TitlePanel() {
        super(new BorderLayout());
        Font base = UIManager.getFont("Label.font");
        if (base != null) {
            lblTitle.setFont(base.deriveFont(Font.BOLD, base.getSize2D() + 6f));
        }
        lblTitle.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
        lblDetails.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
        add(lblTitle, BorderLayout.WEST);
        add(lblDetails, BorderLayout.CENTER);
    }

    public void setModuleIcon(ImageIcon icon) {
        lblTitle.setIcon(icon);
    }

    public void setDetails(String details) {
        lblDetails.setText(details == null ? "" : details);
    }

    public void setModuleTitle(String title) {
        lblTitle.setText(title);
    }
}
