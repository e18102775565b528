package com.dortevia.gui.combobox;

import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTableSettings;
import com.peldatec.common.swing.swingutil.parampanels.ParamPanel;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * A lookup combo box over {@link RowData} rows. The rows come from a filter; the user types into
 * the box and the drop-down, a table with the columns of the settings, lists the rows that match
 * the text. Picking a row (click, Enter, or Tab when set) selects it, tells the change listeners
 * and fires an action (a form registering the box is changed by it, not by a selection in code);
 * typed text picks the listed row it names, else (when the filter allows new rows) becomes a new record,
 * else picks the first row listed for it; text that matches no row is kept as typed
 * unless only listed rows are allowed. Typed text the user has not settled yet is settled, as leaving
 * the box does, when a button that takes no focus (a tool bar's or side button) is pressed while the
 * box has the focus, and when the box is read while it has the focus (a point of sale's box:
 * whenever it is read); a press on the box's own search button settles only text that names a
 * row, other typed text stays as it is.
 * Rows can be selected by ID, by row or by text.
 *
 * @param <T> the row type
 */
public class FBComboBox<T extends RowData> extends JComboBox<T> {

    static {
        // a press on an enabled button that takes no focus (not a combo box's own arrow) leaves the
        // box with the focus as the box is left, before the button acts (PO: a vendor typed, then Save)
        Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
            if (event.getID() == MouseEvent.MOUSE_PRESSED && event.getSource() instanceof AbstractButton button
                    && button.isEnabled() && !button.isFocusable()
                    && SwingUtilities.getAncestorOfClass(JComboBox.class, button) == null) {
                Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                if (owner != null && owner.getParent() instanceof FBComboBox<?> box && box.getEditorField() == owner) {
                    box.commitText(true);
                }
            }
        }, AWTEvent.MOUSE_EVENT_MASK);
    }

    private FBFilter<T> filter;
    private final FBTable dropTable = new FBTable();
    private FBTableModel<T> dropModel;
    private final List<ChangeListener> changeListeners = new ArrayList<>();
    /** The row the change listeners last heard of or code selected (one chosen with the arrow keys is not). */
    private Object settled;
    private int dropDownListSize;
    private int dropDownWidth;
    private int dropDownMaxHeight = 300;
    private boolean fromListOnly = true;
    private boolean tabFiresChange;
    /** Set by setTabFireChangeListeners(false): leaving the box only selects the row its text names. */
    private boolean leaveSelectsOnly;
    private boolean filtering;

    public FBComboBox() {
        super(new DefaultComboBoxModel<>());
        setEditable(true);
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                Object shown = value instanceof RowData ? ((RowData) value).getValue() : value;
                return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
            }
        });
        updateUI();
        setEditor(new RowEditor());
        // as a combo box's own list: a press on a row leaves the focus in the box, so the drop-down
        // stays open for the release that picks the row
        dropTable.setFocusable(false);
        dropTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                int row = dropTable.rowAtPoint(e.getPoint());
                if (row >= 0 && dropModel != null) {
                    pick(dropModel.getRow(dropTable.convertRowIndexToModel(row)), FBComboBox.this);
                    fireActionEvent();
                    setPopupVisible(false);
                }
            }
        });
        JTextField editorField = getEditorField();
        editorField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                typed();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                typed();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        editorField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_TAB && tabFiresChange) {
                    commitText(false);
                }
            }
        });
        // Enter: runs before the combo box's own handling of the editor's action
        editorField.addActionListener(e -> commitText(false));
        editorField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (!e.isTemporary() && (!ownButtonPressed(e) || namesListedRow())) {
                    commitText(true);
                }
            }
        });
    }

    /**
     * @return whether the focus left for a press on the box's own button (the search button beside
     *         it in its parameter panel): that button acts on the box, whose typed text stays as typed
     *         unless it names a row
     */
    private boolean ownButtonPressed(FocusEvent e) {
        Component to = e.getOppositeComponent();
        return e.getCause() == FocusEvent.Cause.MOUSE_EVENT && to instanceof AbstractButton
                && getParent() instanceof ParamPanel && to.getParent() == getParent();
    }

    /** A new look and feel (set after the screen is built) keeps the drop-down table and its picks. */
    @Override
    public void updateUI() {
        if (dropTable == null) {
            super.updateUI();
        } else {
            setUI(new TableComboUI());
            dropTable.updateUI();
        }
    }

    private JTextField getEditorField() {
        return (JTextField) getEditor().getEditorComponent();
    }

    /**
     * Sets where the rows come from and the columns the drop-down shows, and lists every row.
     */
    @SuppressWarnings("unchecked")
    public void setFilter(FBFilter<? extends RowData> filter, FBTableSettings settings) {
        this.filter = (FBFilter<T>) filter;
        this.dropModel = new FBTableModel<>(dropTable, settings);
        reload("");
    }

    public FBFilter<T> getFilter() {
        return filter;
    }

    /**
     * @return the model of the drop-down table
     */
    public FBTableModel<T> getTableModel() {
        return dropModel;
    }

    /** Lists the rows matching the text, keeping the selection when it is still listed. */
    private void reload(String text) {
        if (filter == null) {
            return;
        }
        filtering = true;
        JTextField editorField = getEditorField();
        String shown = editorField.getText();
        int caret = editorField.getCaretPosition();
        try {
            Object selected = getSelectedItem();
            List<T> rows = filter.getList(text, dropDownListSize);
            DefaultComboBoxModel<T> model = (DefaultComboBoxModel<T>) getModel();
            model.removeAllElements();
            for (T row : rows) {
                model.addElement(row);
            }
            boolean kept = false;
            for (T row : rows) {
                if (selected instanceof RowData && row.getID() == ((RowData) selected).getID()) {
                    model.setSelectedItem(row);
                    if (settled == selected) {
                        // the settled row listed anew is still the settled one: leaving the box is no choice
                        settled = row;
                    }
                    kept = true;
                }
            }
            if (!kept) {
                // the model selects the first row added: listing rows (all, or those for typed text)
                // is no choice; Enter settles typed text
                model.setSelectedItem(null);
            }
            dropModel.setTableData(rows);
            // changing the list puts the selection's text into the box: the typed text stays
            editorField.setText(shown);
            editorField.setCaretPosition(Math.min(caret, shown.length()));
        } finally {
            filtering = false;
        }
    }

    /** The user typed: the drop-down lists the rows matching the text. */
    private void typed() {
        if (filtering || filter == null || !getEditorField().isFocusOwner()) {
            return;
        }
        SwingUtilities.invokeLater(() -> {
            String text = filterText(getEditorField().getText());
            reload(text);
            if (isShowing()) {
                setPopupVisible(getItemCount() > 0);
            }
        });
    }

    /**
     * @return the text the rows are narrowed by, for the typed text
     */
    protected String filterText(String typed) {
        return typed;
    }

    /**
     * @return whether a pick adds a line (a point of sale's product box): leaving the box (or
     *         reading it) then only selects a row its text names, and Enter tells of the row
     *         named even when settled
     */
    protected boolean pickAdds() {
        return false;
    }

    /** Leaving the box only selects (a point of sale's box, or one set so by setTabFireChangeListeners(false)). */
    private boolean quietLeave() {
        return pickAdds() || leaveSelectsOnly;
    }

    /**
     * Typed text not yet settled (a button that takes no focus was clicked) counts when the box is
     * read while it has the focus; where a pick adds, whenever it is read.
     */
    private void settleTyped() {
        if (!filtering && (pickAdds() || getEditorField().isFocusOwner())) {
            commitText(true);
        }
    }

    /**
     * Settles typed text: the matching row, else a new record when allowed, else the text stays
     * (or the last selection comes back when only listed rows are allowed).
     */
    private void commitText(boolean leaving) {
        if (filter == null) {
            return;
        }
        String text = getEditorField().getText().trim();
        T current = selectedRow();
        if (current == null ? text.isEmpty() : text.equals(String.valueOf(current.getValue()))) {
            if (current != settled || (current != null && quietLeave() && !leaving)) {
                // a row chosen with the arrow keys (or named again where leaving only selects): its listeners hear of it now
                settle(current, leaving);
            }
            return;
        }
        T match = listedRow(text);
        if (match == null && !text.isEmpty() && filter.allowNew() && !(leaving && quietLeave())) {
            int id = filter.createNew(text);
            if (id != 0) {
                reload("");
                match = filter.getData(id);
            }
        } else if (match == null && !text.isEmpty()) {
            // the first row the drop-down lists for the text
            List<T> listed = filter.getList(filterText(text), 1);
            match = listed.isEmpty() ? null : listed.get(0);
        }
        if (match != null || text.isEmpty()) {
            settle(match, leaving);
        } else if (fromListOnly) {
            // listing the typed text has cleared the selection: the last settled row comes back
            select(settled instanceof RowData ? (T) settled : null);
        }
    }

    /** @return whether the typed text names a row the box lists for it */
    private boolean namesListedRow() {
        return filter != null && listedRow(getEditorField().getText().trim()) != null;
    }

    /** @return the row the text names, only when the box lists it for the text (the filter's own rules: type, inactive...) */
    private T listedRow(String text) {
        T named = text.isEmpty() ? null : filter.getData(text);
        return named != null && filter.getList(filterText(text), 0).stream()
                .anyMatch(row -> row.getID() == named.getID()) ? named : null;
    }

    /** Picks the row and fires an action; only selects it when the box is left where leaving only selects. */
    private void settle(T row, boolean leaving) {
        if (leaving && quietLeave()) {
            select(row);
        } else {
            pick(row, this);
            fireActionEvent();
        }
    }

    private void setEditorText(T row) {
        filtering = true;
        try {
            getEditorField().setText(row == null || row.getValue() == null ? "" : row.getValue().toString());
        } finally {
            filtering = false;
        }
    }

    /** Selects the row and tells the change listeners. */
    private void pick(T row, Object source) {
        select(row);
        fireChange(source);
    }

    /** Selects the row (listing it when the current text hides it) without telling anyone. */
    private void select(T row) {
        filtering = true;
        try {
            DefaultComboBoxModel<T> model = (DefaultComboBoxModel<T>) getModel();
            if (row != null && model.getIndexOf(row) < 0) {
                model.addElement(row);
            }
            model.setSelectedItem(row);
            setEditorText(row);
            settled = row;
        } finally {
            filtering = false;
        }
    }

    /** Listing or selecting rows in code (while filtering) is no choice of the user's: no action. */
    @Override
    protected void fireActionEvent() {
        if (!filtering) {
            super.fireActionEvent();
        }
    }

    private void fireChange(Object source) {
        settled = selectedRow();
        ChangeEvent event = new ChangeEvent(source == this || source == null ? this : source);
        for (ChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.stateChanged(event);
        }
    }

    /**
     * Adds a listener told when the user (or a *FireChange / setSelectedData call) changes the
     * selected row.
     */
    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    public T getSelectedRow() {
        settleTyped();
        return selectedRow();
    }

    @SuppressWarnings("unchecked")
    private T selectedRow() {
        Object item = getSelectedItem();
        return item instanceof RowData ? (T) item : null;
    }

    public T getSelectedData() {
        return getSelectedRow();
    }

    /**
     * Selects the row and tells the change listeners.
     */
    public void setSelectedData(T row) {
        pick(row, this);
    }

    /**
     * Selects the row and tells the change listeners, with the tag as the event's source.
     */
    public void setSelectedData(T row, String sourceTag) {
        pick(row, sourceTag);
    }

    /**
     * @return the ID of the selected row, -1 when nothing is selected
     */
    public int getSelectedID() {
        T row = getSelectedRow();
        return row == null ? -1 : row.getID();
    }

    /**
     * Selects the row with the ID as the filter has it now (a listed row may be out of date: a
     * part whose UOM changed), else as listed; nothing is selected when there is none.
     */
    public void setSelectedID(int id) {
        T row = filter == null ? null : filter.getData(id);
        for (int i = 0; i < getItemCount() && row == null; i++) {
            if (getItemAt(i).getID() == id) {
                row = getItemAt(i);
            }
        }
        select(row);
    }

    /**
     * Selects the row with the ID and tells the change listeners.
     */
    public void setSelectedIDFireChange(int id) {
        setSelectedID(id);
        fireChange(this);
    }

    public void setSelectedFirstItem() {
        select(getItemCount() > 0 ? getItemAt(0) : null);
    }

    /**
     * @return the selected row's value as text; without a selected row (or when rows not in the
     *         list are allowed) the text in the box
     */
    public String getText() {
        T row = getSelectedRow();
        if (row == null || (!fromListOnly && !getEditorField().getText().equals(String.valueOf(row.getValue())))) {
            return getEditorField().getText();
        }
        return row.getValue() == null ? "" : row.getValue().toString();
    }

    public String getSelectedText() {
        return getText();
    }

    /**
     * Selects the row whose value is the text (ignoring case); without one the text is shown as
     * typed and nothing is selected.
     */
    public void setText(String text) {
        setSelectedByText(text);
        if (selectedRow() == null) {
            filtering = true;
            try {
                getEditorField().setText(text == null ? "" : text);
            } finally {
                filtering = false;
            }
        }
    }

    /**
     * Selects the first row whose value text equals the given text, ignoring case; nothing is
     * selected when there is none.
     */
    public void setSelectedByText(String text) {
        T match = null;
        for (int i = 0; i < getItemCount() && match == null; i++) {
            Object value = getItemAt(i).getValue();
            if (value != null && value.toString().equalsIgnoreCase(text)) {
                match = getItemAt(i);
            }
        }
        if (match == null && filter != null && text != null) {
            match = filter.getData(text);
        }
        select(match);
    }

    /**
     * @param fromListOnly whether only listed rows can be chosen (true at first)
     */
    public void setFromListOnly(boolean fromListOnly) {
        this.fromListOnly = fromListOnly;
    }

    /**
     * @param fire whether leaving the box with Tab settles the typed text and tells the listeners;
     *             false: leaving the box in any way only selects the row its text names
     */
    public void setTabFireChangeListeners(boolean fire) {
        this.tabFiresChange = fire;
        this.leaveSelectsOnly = !fire;
    }

    /**
     * @param size the most rows the drop-down lists, 0 for all
     */
    public void setDropDownListSize(int size) {
        this.dropDownListSize = size;
    }

    public int getDropDownListSize() {
        return dropDownListSize;
    }

    public void setDropDownWidth(int width) {
        this.dropDownWidth = width;
    }

    public void setDropDownMaxHeight(int height) {
        this.dropDownMaxHeight = height;
    }

    public void setDropDownVisible(boolean visible) {
        setPopupVisible(visible);
    }

    /**
     * Opens the drop-down with every row.
     */
    public void showList() {
        reload("");
        setPopupVisible(true);
    }

    /**
     * Uses a larger font and row height (touch screens).
     */
    public void makeBigger() {
        Font bigger = getFont().deriveFont(getFont().getSize2D() * 1.5f);
        setFont(bigger);
        getEditorField().setFont(bigger);
        dropTable.setFont(bigger);
        dropTable.setRowHeight(dropTable.getRowHeight() * 3 / 2);
    }

    /** Shows a row by its value; the text of a row still shown stands for the row itself. */
    private static class RowEditor extends javax.swing.plaf.basic.BasicComboBoxEditor {
        private Object item;

        @Override
        public void setItem(Object item) {
            this.item = item;
            Object shown = item instanceof RowData ? ((RowData) item).getValue() : item;
            editor.setText(shown == null ? "" : shown.toString());
        }

        @Override
        public Object getItem() {
            Object shown = item instanceof RowData ? ((RowData) item).getValue() : item;
            String text = editor.getText();
            return shown != null && text.equals(shown.toString()) ? item : text;
        }
    }

    /** Shows the drop-down table in the combo box's pop-up and keeps its selection in step. */
    private class TableComboUI extends BasicComboBoxUI {
        @Override
        protected ComboPopup createPopup() {
            return new BasicComboPopup(comboBox) {
                @Override
                protected JScrollPane createScroller() {
                    JScrollPane scroller = new JScrollPane(dropTable);
                    scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                    return scroller;
                }

                @Override
                protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
                    int width = Math.max(pw, dropDownWidth);
                    int rows = dropModel == null ? 0 : dropModel.getRowCount();
                    int header = dropTable.getTableHeader().getPreferredSize().height;
                    int height = Math.min(dropDownMaxHeight, header + rows * dropTable.getRowHeight() + 4);
                    return super.computePopupBounds(px, py, width, Math.max(height, header + 4));
                }

                /**
                 * The list is made again as it opens, as what the filter offers may have changed
                 * since: the rows for the typed text, else all rows.
                 */
                @Override
                public void show() {
                    T selected = selectedRow();
                    if (!isVisible()) {
                        String text = getEditorField().getText();
                        boolean typed = !text.isEmpty()
                                && (selected == null || !text.equals(String.valueOf(selected.getValue())));
                        reload(typed ? filterText(text) : "");
                        if (selected != null && selectedRow() == null) {
                            // opening the list chooses nothing: the selection stays
                            select(selected);
                        }
                    }
                    if (dropModel != null && selected != null) {
                        dropModel.setSelectedID(selected.getID());
                    }
                    super.show();
                }
            };
        }
    }
}
