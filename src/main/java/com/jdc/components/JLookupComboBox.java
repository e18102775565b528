package com.jdc.components;

import java.awt.Component;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * A combo box of {@link ListItem}s. Its items can be (re)loaded from a "refill method": a public
 * method of some object that returns the collection of items (see {@link #setRefillMethod}).
 * Items can also be given as a list ({@link #setData}, {@link #setRefillData}). When items need not
 * come from the list ({@code setEnforceItemFromCombo(false)}) the user may type any text, read with
 * {@link #getText()}. With the default item in use, it (or else the first item) is selected
 * whenever the items are loaded and nothing is selected.
 */
public class JLookupComboBox extends JComboBox<Object> {

    private static final Logger LOGGER = Logger.getLogger(JLookupComboBox.class.getName());

    private String defaultItemText = "";
    private Object refillTarget;
    private Method refillMethod;
    private Object[] refillArgs;
    private List<?> refillData;
    private Object defaultItem;
    private boolean useDefaultItem;
    /** True while the items are refilled: the listeners are not told of the changes that makes. */
    private boolean filling;

    public JLookupComboBox() {
        super();
        setEditable(false);
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                Object shown = value == null ? defaultItemText : textOf(value);
                return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
            }
        });
    }

    private static String textOf(Object item) {
        if (item instanceof ListItem) {
            Object value = ((ListItem) item).getValue();
            return value == null ? "" : value.toString();
        }
        return item == null ? "" : item.toString();
    }

    /**
     * Uses another model (forms set a model of their own item type).
     */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setModel(javax.swing.ComboBoxModel model) {
        super.setModel(model);
    }

    /**
     * @param enforce true: only items of the list can be chosen; false: any text may be typed
     */
    public void setEnforceItemFromCombo(boolean enforce) {
        setEditable(!enforce);
    }

    /**
     * Sets the text shown (and returned by {@link #getText()}) while no item is selected.
     */
    public void setDefaultItemText(String text) {
        this.defaultItemText = text == null ? "" : text;
        repaint();
    }

    /**
     * @return the typed text when the box is editable, else the selected item's value text (the
     *         default item text when nothing is selected)
     */
    public String getText() {
        if (isEditable()) {
            Object item = getEditor().getItem();
            if (item != null) {
                return textOf(item);
            }
        }
        Object selected = getSelectedItem();
        return selected == null ? defaultItemText : textOf(selected);
    }

    /**
     * @return the selected item's ID, -1 when no list item is selected
     */
    public int getSelectedID() {
        Object selected = getSelectedItem();
        return selected instanceof ListItem ? ((ListItem) selected).getID() : -1;
    }

    /**
     * Sets where the items come from and loads them: {@code target.methodName(args)} must return
     * a collection of items.
     */
    public void setRefillMethod(Object target, String methodName, Object[] args) {
        this.refillTarget = target;
        this.refillArgs = args == null ? new Object[0] : args;
        this.refillMethod = null;
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == this.refillArgs.length) {
                this.refillMethod = method;
                break;
            }
        }
        if (this.refillMethod == null) {
            throw new IllegalArgumentException("No public method " + methodName + " with "
                    + this.refillArgs.length + " argument(s) in " + target.getClass().getName());
        }
        requestImmediateRefill();
    }

    /**
     * Reloads the items from the refill method now, keeping the selected item's ID selected when
     * it is still in the list.
     */
    public void requestImmediateRefill() {
        if (refillMethod == null) {
            final List<?> data = refillData;
            if (data != null) {
                if (SwingUtilities.isEventDispatchThread()) {
                    fill(data);
                } else {
                    SwingUtilities.invokeLater(() -> fill(data));
                }
            }
            return;
        }
        final Collection<?> items;
        try {
            items = (Collection<?>) refillMethod.invoke(refillTarget, refillArgs);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Cannot refill combo box " + getName(), e);
            return;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            fill(items);
        } else {
            SwingUtilities.invokeLater(() -> fill(items));
        }
    }

    /**
     * Refills the items and selects again the item with the ID selected before (else the default
     * item); the listeners are not told of the selection changes refilling makes.
     */
    private void fill(Collection<?> items) {
        int selectedID = getSelectedID();
        filling = true;
        try {
            removeAllItems();
            if (items == null) {
                return;
            }
            Object reselect = null;
            for (Object item : items) {
                addItem(item);
                if (selectedID != -1 && item instanceof ListItem && ((ListItem) item).getID() == selectedID) {
                    reselect = item;
                }
            }
            setSelectedItem(reselect);
            if (reselect == null && useDefaultItem) {
                selectDefault();
            }
        } finally {
            filling = false;
        }
    }

    @Override
    protected void fireActionEvent() {
        if (!filling) {
            super.fireActionEvent();
        }
    }

    @Override
    protected void fireItemStateChanged(java.awt.event.ItemEvent e) {
        if (!filling) {
            super.fireItemStateChanged(e);
        }
    }

    private void selectDefault() {
        if (defaultItem != null) {
            setSelectedItem(defaultItem);
        } else if (getItemCount() > 0) {
            setSelectedIndex(0);
        }
    }

    /**
     * Replaces the items, keeping the selected item's ID selected when it is still in the list.
     */
    public void setData(List<?> items) {
        fill(items);
    }

    /**
     * Sets the items the box is (re)filled with and fills it.
     */
    public void setRefillData(List<?> items) {
        this.refillData = items;
        fill(items);
    }

    /**
     * Sets the item selected when nothing else is (with the default item in use); null for the
     * first item.
     */
    public void setDefaultItem(Object item) {
        this.defaultItem = item;
    }

    public void setUseDefaultItem(boolean use) {
        this.useDefaultItem = use;
        if (use && getSelectedItem() == null) {
            // the box's own default selection, as in refilling: the listeners are not told
            filling = true;
            try {
                selectDefault();
            } finally {
                filling = false;
            }
        }
    }

    /**
     * @return the selected item's value (the item itself when it is not a ListItem), null when
     *         nothing is selected
     */
    public Object getSelectedValue() {
        Object selected = getSelectedItem();
        return selected instanceof ListItem ? ((ListItem) selected).getValue() : selected;
    }

    /**
     * Selects the first item whose value equals the given one; nothing is selected for null or
     * when there is none.
     */
    public void setSelectedValue(Object value) {
        for (int i = 0; value != null && i < getItemCount(); i++) {
            Object item = getItemAt(i);
            Object itemValue = item instanceof ListItem ? ((ListItem) item).getValue() : item;
            if (value.equals(itemValue) || value.toString().equals(textOf(item))) {
                setSelectedIndex(i);
                return;
            }
        }
        setSelectedIndex(-1);
    }

    /**
     * Selects the item with the ID; nothing is selected when there is none.
     */
    public void setSelectedID(int id) {
        for (int i = 0; i < getItemCount(); i++) {
            Object item = getItemAt(i);
            if (item instanceof ListItem && ((ListItem) item).getID() == id) {
                setSelectedIndex(i);
                return;
            }
        }
        setSelectedIndex(-1);
    }

    /**
     * Selects the first item whose text equals the given text, ignoring case; nothing is selected
     * when there is none.
     */
    public void setSelectedItemByText(String text) {
        for (int i = 0; text != null && i < getItemCount(); i++) {
            if (textOf(getItemAt(i)).equalsIgnoreCase(text)) {
                setSelectedIndex(i);
                return;
            }
        }
        setSelectedIndex(-1);
    }

    public void setSelectedToFirstItem() {
        setSelectedIndex(getItemCount() > 0 ? 0 : -1);
    }

    /**
     * Shows the text: typed into an editable box, else the item with that text gets selected, or,
     * when none has it, the text is shown as the default item's.
     */
    public void setText(String text) {
        if (isEditable()) {
            getEditor().setItem(text);
        } else {
            setSelectedItemByText(text);
            if (getSelectedIndex() < 0) {
                setDefaultItemText(text);
            }
        }
    }

    /**
     * @return the text of the selected item (see {@link #getText()})
     */
    public String getSelectedText() {
        return getText();
    }
}
