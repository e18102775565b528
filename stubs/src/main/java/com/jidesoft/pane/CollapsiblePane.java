// Stand-in for JIDE's com.jidesoft.pane.CollapsiblePane, written for this project: a titled panel
// whose content pane can be collapsed under its title bar. The title bar shows the icon and title
// (bold when emphasized) and an expand button; clicking it collapses or expands the pane. A title
// component can take the place of the title bar. Collapsing happens at once (no animation).
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class CollapsiblePane extends JPanel {

    private final JPanel contentPane = new JPanel();
    private final JPanel titleBar = new JPanel(new BorderLayout());
    private final JLabel titleLabel = new JLabel();
    private final JButton expandButton = new JButton();
    private JComponent titleComponent;
    private boolean collapsed;
    private boolean emphasized;
    private boolean focusPainted = true;

    public CollapsiblePane(String title) {
        super(new BorderLayout());
        titleLabel.setText(title);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 4));
        expandButton.setBorderPainted(false);
        expandButton.setContentAreaFilled(false);
        expandButton.setFocusable(false);
        expandButton.addActionListener(e -> collapse(!collapsed));
        titleBar.add(titleLabel, BorderLayout.CENTER);
        titleBar.add(expandButton, BorderLayout.EAST);
        titleBar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                collapse(!collapsed);
            }
        });
        titleComponent = titleBar;
        add(titleBar, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
        setBorder(BorderFactory.createLineBorder(UIManager.getColor("Separator.foreground") != null
                ? UIManager.getColor("Separator.foreground") : java.awt.Color.GRAY));
        updateTitle();
    }

    /** Collapsed, the pane is as high as its title. */
    @Override
    public java.awt.Dimension getPreferredSize() {
        java.awt.Dimension size = super.getPreferredSize();
        if (collapsed) {
            java.awt.Insets insets = getInsets();
            size = new java.awt.Dimension(size.width, titleComponent.getPreferredSize().height + insets.top + insets.bottom);
        }
        return size;
    }

    /** The panel the pane's content goes in. */
    public JPanel getContentPane() {
        return contentPane;
    }

    /** The title text, as the title bar shows it. */
    public String getTitle() {
        return titleLabel.getText();
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public Icon getTitleIcon() {
        return titleLabel.getIcon();
    }

    public void setTitleIcon(Icon icon) {
        titleLabel.setIcon(icon);
    }

    /** Hides (true) or shows the content pane; "collapsed" property listeners are told. */
    public void collapse(boolean collapse) {
        boolean old = collapsed;
        collapsed = collapse;
        contentPane.setVisible(!collapse);
        updateTitle();
        revalidate();
        repaint();
        firePropertyChange("collapsed", old, collapse);
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /** An emphasized pane shows its title in bold on the selection colour. */
    public void setEmphasized(boolean emphasized) {
        this.emphasized = emphasized;
        updateTitle();
    }

    /** Whether the title bar shows a focus border while the pane has the focus. */
    public void setFocusPainted(boolean focusPainted) {
        this.focusPainted = focusPainted;
        updateTitle();
    }

    public void setShowExpandButton(boolean show) {
        expandButton.setVisible(show);
    }

    /** Shows the component in the place of the title bar (null: the title bar again). */
    public void setTitleComponent(JComponent component) {
        remove(titleComponent);
        titleComponent = component == null ? titleBar : component;
        add(titleComponent, BorderLayout.NORTH);
        revalidate();
        repaint();
    }

    @Override
    protected void processFocusEvent(java.awt.event.FocusEvent event) {
        super.processFocusEvent(event);
        updateTitle();
    }

    private void updateTitle() {
        Font font = titleLabel.getFont();
        if (font != null) {
            titleLabel.setFont(font.deriveFont(emphasized ? Font.BOLD : Font.PLAIN));
        }
        java.awt.Color selection = UIManager.getColor("List.selectionBackground");
        titleBar.setOpaque(emphasized && selection != null);
        titleBar.setBackground(selection);
        titleLabel.setForeground(emphasized ? UIManager.getColor("List.selectionForeground") : UIManager.getColor("Label.foreground"));
        expandButton.setText(collapsed ? "\u25BE" : "\u25B4");
        titleBar.setBorder(focusPainted && hasFocus()
                ? BorderFactory.createDashedBorder(UIManager.getColor("Label.foreground"))
                : BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }
}
