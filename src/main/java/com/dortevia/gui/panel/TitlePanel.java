package com.dortevia.gui.panel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The title strip at the top of a module or dialog, showing the module title in a large bold font.
 */
public class TitlePanel extends JPanel {

    private final JLabel lblTitle = new JLabel();

    public TitlePanel() {
        super(new BorderLayout());
        Font base = UIManager.getFont("Label.font");
        if (base != null) {
            lblTitle.setFont(base.deriveFont(Font.BOLD, base.getSize2D() + 6f));
        }
        lblTitle.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
        add(lblTitle, BorderLayout.CENTER);
    }

    public void setModuleTitle(String title) {
        lblTitle.setText(title);
    }
}
