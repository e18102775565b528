package com.dortevia.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The look the client's wizard dialogs share: a coloured list of step titles on the left (the
 * shown step in bold) and a white header with the step's title and description.
 */
public final class WizardLayout {

    private static final Color STEP_LIST_BACKGROUND = new Color(0x3B, 0x5F, 0x8A);

    private WizardLayout() {
    }

    /**
     * Lays the panel out as a step list.
     */
    public static void styleStepList(JPanel stepList) {
        stepList.setLayout(new BoxLayout(stepList, BoxLayout.Y_AXIS));
        stepList.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        stepList.setBackground(STEP_LIST_BACKGROUND);
        stepList.setPreferredSize(new Dimension(170, 10));
    }

    /**
     * @return an entry of the step list (bold for the shown step)
     */
    public static JLabel stepLabel(String text, boolean current) {
        JLabel label = new JLabel(text);
        label.setForeground(Color.WHITE);
        label.setFont(label.getFont().deriveFont(current ? Font.BOLD : Font.PLAIN));
        label.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        return label;
    }

    /**
     * @return the header showing the title above the wrapped description
     */
    public static JPanel header(JLabel title, JTextArea description) {
        title.setFont(title.getFont().deriveFont(Font.BOLD, 14f));
        description.setEditable(false);
        // read only, not a stop of the focus: a wizard opens with the focus in its step's first field
        description.setFocusable(false);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        description.setOpaque(false);
        JPanel header = new JPanel(new BorderLayout(0, 4));
        header.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        header.setBackground(Color.WHITE);
        header.add(title, BorderLayout.NORTH);
        header.add(description, BorderLayout.CENTER);
        return header;
    }
}
