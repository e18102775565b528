package com.dortevia.gui.combobox;

import com.dortevia.sdk.constants.FBConst;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A combo box listing constants by name, selected by their IDs or names. Listeners hear of the
 * user's picks; a selection made by code (by ID, name or as the first item) fires no action, and
 * tells the change listeners only when it is the first after the box is filled (a form that selects
 * before filling counts on it).
 *
 * @param <T> the constant type
 */
public class FBConstComboBox<T extends FBConst> extends JComboBox<T> {

    private int dropDownWidth;
    private boolean quiet;
    /** The box was filled and no selection made by code since: the next one tells the change listeners. */
    private boolean filled;
    private boolean tellChange;

    public FBConstComboBox() {
        super(new DefaultComboBoxModel<>());
        addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent e) {
                // widens the list's scroll pane before the pop-up is packed and shown
                Object child = getUI().getAccessibleChild(FBConstComboBox.this, 0);
                if (dropDownWidth > 0 && child instanceof javax.swing.JPopupMenu
                        && ((javax.swing.JPopupMenu) child).getComponentCount() > 0) {
                    java.awt.Component scroller = ((javax.swing.JPopupMenu) child).getComponent(0);
                    java.awt.Dimension size = scroller.getPreferredSize();
                    java.awt.Dimension wider = new java.awt.Dimension(Math.max(dropDownWidth, size.width), size.height);
                    scroller.setPreferredSize(wider);
                    scroller.setMaximumSize(wider);
                }
            }

            @Override
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) {
            }
        });
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                Object shown = value instanceof FBConst ? ((FBConst) value).getName() : value;
                return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
            }
        });
    }

    /**
     * Replaces the items with the given constants, in their order. Filling the list is no new
     * selection: no listener is told.
     */
    @SuppressWarnings("unchecked")
    public void init(FBConst[] values) {
        DefaultComboBoxModel<T> model = (DefaultComboBoxModel<T>) getModel();
        quiet = true;
        try {
            model.removeAllElements();
            for (FBConst value : values) {
                model.addElement((T) value);
            }
        } finally {
            quiet = false;
        }
        filled = true;
    }

    /**
     * @return the ID of the selected constant, -1 when nothing is selected
     */
    public int getSelectedID() {
        Object selected = getSelectedItem();
        return selected instanceof FBConst ? ((FBConst) selected).getId() : -1;
    }

    /**
     * Selects the constant with the ID; nothing is selected when there is none.
     */
    public void setSelectedID(int id) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemAt(i).getId() == id) {
                select(i);
                return;
            }
        }
        select(-1);
    }

    private void select(int index) {
        quiet = true;
        tellChange = filled;
        filled = false;
        try {
            // filling selected the first constant already, so selecting it again would tell no one
            if (tellChange && index >= 0 && index == getSelectedIndex()) {
                fireItemStateChanged(new java.awt.event.ItemEvent(this, java.awt.event.ItemEvent.ITEM_STATE_CHANGED,
                        getItemAt(index), java.awt.event.ItemEvent.SELECTED));
            }
            setSelectedIndex(index);
        } finally {
            quiet = false;
            tellChange = false;
        }
    }

    @Override
    protected void fireActionEvent() {
        if (!quiet) {
            super.fireActionEvent();
        }
    }

    /**
     * Adds a listener told whenever the user selects another constant (and of the first selection
     * made by code after the box is filled).
     */
    public void addChangeListener(ChangeListener listener) {
        addItemListener(e -> {
            if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED && (!quiet || tellChange)) {
                listener.stateChanged(new ChangeEvent(this));
            }
        });
    }

    /**
     * @return this combo box (its own list of constants)
     */
    public FBConstComboBox<T> getComboBox() {
        return this;
    }

    /**
     * @return the name of the selected constant, "" when nothing is selected
     */
    public String getText() {
        Object selected = getSelectedItem();
        return selected instanceof FBConst ? ((FBConst) selected).getName() : "";
    }

    /**
     * Selects the constant with the name (ignoring case); nothing is selected when there is none.
     */
    public void setText(String name) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemAt(i).getName().equalsIgnoreCase(name)) {
                select(i);
                return;
            }
        }
        select(-1);
    }

    @SuppressWarnings("unchecked")
    public T getSelectedConst() {
        return (T) getSelectedItem();
    }

    public T getSelectedData() {
        return getSelectedConst();
    }

    /**
     * Uses a larger font (touch screens).
     */
    public void makeBigger() {
        setFont(getFont().deriveFont(getFont().getSize2D() * 1.5f));
    }

    /**
     * Makes the drop-down list at least this wide (it may be wider than the box).
     */
    public void setDropDownWidth(int width) {
        dropDownWidth = width;
    }

    public void setSelectedFirstItem() {
        select(getItemCount() > 0 ? 0 : -1);
    }
}
