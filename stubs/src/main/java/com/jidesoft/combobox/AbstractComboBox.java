// Stand-in for JIDE's com.jidesoft.combobox.AbstractComboBox, written for this project: a combo box
// that is not a JComboBox but a panel of a text field showing the selected item and a button that
// opens a pop-up to choose it in (a list, a calendar, a tree: each subclass gives its own). When
// editable, text typed and confirmed with Enter becomes the selected item. Action listeners are told
// of every new selection.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public abstract class AbstractComboBox extends JPanel {

    private final JTextField editor = new JTextField();
    private final JPopupMenu popup = new JPopupMenu();
    private final List<ActionListener> actionListeners = new CopyOnWriteArrayList<>();
    private AbstractButton popupButton = new JButton("\u25BE");
    private Object selectedItem;

    protected AbstractComboBox() {
        super(new BorderLayout());
        editor.addActionListener(e -> {
            if (editor.isEditable()) {
                setSelectedItem(fromText(editor.getText()));
            }
        });
        popupButton.setFocusable(false);
        popupButton.addActionListener(e -> showPopup());
        add(editor, BorderLayout.CENTER);
        add(popupButton, BorderLayout.EAST);
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    /** Selects the item, shows it in the text field and tells the action listeners. */
    public void setSelectedItem(Object item) {
        selectedItem = item;
        editor.setText(toText(item));
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "comboBoxChanged");
        for (ActionListener listener : actionListeners) {
            listener.actionPerformed(event);
        }
    }

    /** Whether text can be typed into the text field (else it only shows the selection). */
    public void setEditable(boolean editable) {
        editor.setEditable(editable);
    }

    public void addActionListener(ActionListener listener) {
        actionListeners.add(listener);
    }

    /** The button that opens the pop-up, in the place of the default arrow button. */
    public void setPopupButton(AbstractButton button) {
        remove(popupButton);
        popupButton = button;
        popupButton.addActionListener(e -> showPopup());
        add(popupButton, BorderLayout.EAST);
        revalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editor.setEnabled(enabled);
        popupButton.setEnabled(enabled);
    }

    /** What the pop-up shows to choose from; it calls setSelectedItem and hidePopup. */
    protected abstract JComponent createPopupComponent();

    /** The text the field shows for an item. */
    protected String toText(Object item) {
        return item == null ? "" : item.toString();
    }

    /** The item typed text stands for. */
    protected Object fromText(String text) {
        return text;
    }

    protected void showPopup() {
        if (!isEnabled()) {
            return;
        }
        popup.removeAll();
        Component content = createPopupComponent();
        popup.add(content);
        popup.pack();
        popup.show(this, 0, getHeight());
    }

    protected void hidePopup() {
        popup.setVisible(false);
    }
}
