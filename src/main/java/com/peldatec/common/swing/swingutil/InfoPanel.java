package com.peldatec.common.swing.swingutil;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * A message for a dialog: the information icon beside a text whose lines break at "\n" and wrap
 * at words.
 */
public class InfoPanel extends JPanel {

    private final JTextArea txtMessage = new JTextArea(4, 30);

    public InfoPanel() {
        super(new BorderLayout(12, 0));
        setBorder(new EmptyBorder(12, 12, 12, 12));
        txtMessage.setName("txtInfo");
        txtMessage.setEditable(false);
        txtMessage.setOpaque(false);
        txtMessage.setLineWrap(true);
        txtMessage.setWrapStyleWord(true);
        txtMessage.setFont(UIManager.getFont("Label.font"));
        add(new JLabel(UIManager.getIcon("OptionPane.informationIcon")), BorderLayout.WEST);
        add(txtMessage, BorderLayout.CENTER);
    }

    public void setText(String text) {
        txtMessage.setText(text);
    }
}
