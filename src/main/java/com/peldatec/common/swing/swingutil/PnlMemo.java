/*
 * Shows the memos attached to one record in a table, shows the selected memo's user, date and text
 * read-only below it, and lets the user add, edit, delete and print memos. setMemos loads a Memos
 * bundle into the JTable2 and keeps its table name, ID and reference for printing, and getMemos
 * reads the memo objects back out of the table rows. init must run after construction: it wires
 * the selection listeners, sets up the columns and stores the user name stamped on new memos. Text
 * is edited in a modal option dialog that hosts a separate text area. Each saved edit and each
 * delete marks the panel modified through a DefaultModifiable, and loading, adding and deleting
 * refresh the title of the enclosing tab.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.ReportViewer;
import com.peldatec.common.data.memo.MemoRowData;
import com.peldatec.util.KeyConst;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.Memo;
import com.dortevia.fbo.Memos;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBButtonSideToolbar;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.jdc.components.JTable2;
import com.jdc.components.TableRowData;
import com.jdc.util.DefaultModifiable;
import com.jdc.util.Modifiable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings({"MagicConstant", "unchecked"})
public class PnlMemo extends JPanel implements Modifiable {

    // Holds the modified flag and the listeners given to addActionListener; the four Modifiable
    // methods below only forward to it.
    private DefaultModifiable mod = new DefaultModifiable(this);
    // Used only by loadMemo for the Date field, giving the full weekday name, day, short month
    // name, year and 12-hour time with an AM/PM marker.
    private SimpleDateFormat df = new SimpleDateFormat("EEEE, d MMM yyyy hh:mm a");

    public static final String TITLE = "Memo";
    private static final String SAVE_OPTION = "Save";
    private static final String CANCEL_OPTION = "Cancel";
    // Order matters: showOptionDialog returns the index of the chosen option, so Save is 0, which
    // is the only result editMemo accepts.
    private static final Object[] OPTION_LIST = new Object[]{SAVE_OPTION, CANCEL_OPTION};

    // Empty until init runs, so memos added before init carry an empty user name.
    private String userName = "";
    // tableName, recordID and memoReference are set by setMemos and read only by the print action
    // as report parameters.
    private String tableName;
    private int recordID;
    private String memoReference;

    private ReportViewer reportViewer;

    // Builds the components only; no listeners on the table selection and no column setup exist
    // until init is called.
    public PnlMemo() {
        initComponents();
    }

    // Each call adds another header listener and another selection listener, so one call per panel
    // is expected.
    public void init(EVEManager eveManager, ReportViewer reportViewer) {
        this.reportViewer = reportViewer;
        this.userName = eveManager.getUserCredentials().getUsername();
        // Clicking the column header reads the currently selected row into the detail fields
        // again.
        tblList.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                loadSelectedMemo();
            }
        });
        // Selection changes drive the detail area; when the selection becomes empty,
        // loadSelectedMemo blanks the fields.
        tblList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                loadSelectedMemo();
            }
        });
        tblList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblList.setColumnNames(new String[]{"Date", "User", "Memo"});
        tblList.setTableColWidths(new int[]{70, 80, 358});
        tblList.setColumnTypes(new Class[]{Date.class, String.class, String.class});
        // Only the Memo column takes up width changes when the user resizes a column.
        tblList.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // This also replaces the designer placeholder texts in the User and Date fields with empty
        // strings.
        clearMemos();

        // shortcut keys
        ButtonAction.registerCtrlShiftKeyEvent(btnAdd, KeyEvent.VK_A);
        ButtonAction.registerCtrlShiftKeyEvent(btnEdit, KeyEvent.VK_E);
        ButtonAction.registerCtrlShiftKeyEvent(btnDelete, KeyEvent.VK_X);
        ButtonAction.registerCtrlShiftKeyEvent(btnPrint, KeyEvent.VK_P);
    }

    public void addActionListener(ActionListener actionListener) {
        mod.addActionListener(actionListener);
    }

    public boolean isModified() {
        return mod.isModified();
    }

    public void removeActionListener(ActionListener actionListener) {
        mod.removeActionListener(actionListener);
    }

    public void setModified(boolean modified) {
        mod.setModified(modified);
    }

    // Empties the table and the detail fields and resets the modified flag; the stored print
    // context and the tab title are left as they are.
    public void clearMemos() {
        tblList.clearData();
        clearMemo();
        setModified(false);
    }

    // Blanks only the three detail fields and leaves the table rows alone.
    public void clearMemo() {
        txtUser.setText("");
        txtDate.setText("");
        txtMemo.setText("");
    }

    // The print context is stored before clearMemos, which does not touch it. Each Memo is wrapped
    // in a MemoRowData so that every row casts back to MemoRowData elsewhere. The panel ends
    // unmodified because it now matches the data it was given.
    public void setMemos(Memos memos) {
        tableName = memos.getTableName();
        recordID = memos.getID();
        memoReference = memos.getReference();
        clearMemos();
        ArrayList<TableRowData> listItems = new ArrayList<TableRowData>();
        for (Memo item : memos.getMemoList()) {
            MemoRowData memoRowData = new MemoRowData();
            memoRowData.setMemo(item);
            listItems.add(memoRowData);
        }
        tblList.setTableData(listItems);
        updateMemoTabTitle();
        setModified(false);
    }

    // The title comes from the row count. For example, 3 rows give "Memo (3)" and 0 rows give
    // plain "Memo". Every tab of the nearest JTabbedPane ancestor whose title starts with "Memo"
    // is renamed, including one already showing a count. Nothing happens when the panel has no
    // tabbed-pane ancestor.
    private void updateMemoTabTitle() {
        int size = tblList.getTableData().size();
        String title = PnlMemo.TITLE;
        if (size > 0) {
            title += " (" + size + ")";
        }
        JTabbedPane firstParent = getParentTabbedPane(getParent());
        if (firstParent != null) {
            for (int i = 0; i < firstParent.getTabCount(); i++) {
                String oldTitle = firstParent.getTitleAt(i);
                if (oldTitle.startsWith(PnlMemo.TITLE)) {
                    firstParent.setTitleAt(i, title);
                }
            }
        }
    }

    // Walks up the parent chain recursively and returns the closest JTabbedPane, or null once it
    // passes the top-level container.
    private JTabbedPane getParentTabbedPane(Container c) {
        if (c == null) {
            return null;
        }
        if (c instanceof JTabbedPane) {
            return (JTabbedPane) c;
        }
        return getParentTabbedPane(c.getParent());
    }

    // A null row means nothing is selected. The cast relies on every row being a MemoRowData,
    // which setMemos and the add action ensure.
    private void loadSelectedMemo() {
        MemoRowData row = (MemoRowData) tblList.getSelectedRowData();
        if (row == null) {
            clearMemo();
        } else {
            loadMemo(row.getMemo());
        }
    }

    // Fills the three read-only fields from the memo and formats its creation date with df.
    private void loadMemo(com.dortevia.fbo.Memo memo) {
        txtDate.setText(df.format(memo.getDateCreated()));
        txtUser.setText(memo.getUserName());
        txtMemo.setText(memo.getMemo());
    }

    // Builds a new list in table order. It includes unsaved new memos with negative IDs and edited
    // text, and it leaves out deleted rows.
    public ArrayList<com.dortevia.fbo.Memo> getMemos() {
        ArrayList<com.dortevia.fbo.Memo> memos = new ArrayList<com.dortevia.fbo.Memo>();
        for (TableRowData tableRowData : tblList.getTableData()) {
            MemoRowData memoRowData = (MemoRowData) tableRowData;
            memos.add(memoRowData.getMemo());
        }
        return memos;
    }

    // Does nothing without a selection. After a Save, it refreshes the detail fields from the same
    // memo object that editMemo changed.
    private void editSelectedMemo() {
        MemoRowData row = (MemoRowData) tblList.getSelectedRowData();
        if (row != null) {
            com.dortevia.fbo.Memo memo = row.getMemo();
            if (editMemo(memo, false)) {
                loadMemo(memo);
            }
        }
    }

    // Copies the memo text into the shared edit area and shows the dialog. The text is written
    // back only on Save. Cancel, or closing the dialog (which returns -1), returns false and
    // leaves the memo untouched.
    private boolean editMemo(com.dortevia.fbo.Memo memo, boolean newMemo) {
        txtEditMemo.setText(memo.getMemo());

        // Focus on Edit window
        final Timer t = new Timer(50, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtEditMemo.requestFocusInWindow();
            }
        });
        t.setRepeats(false);
        t.start();

        String title;
        if (newMemo) {
            title = "New Memo";
        } else {
            title = "Edit Memo";
        }
        // Because a custom options array is given, the buttons are Save and Cancel instead of Yes
        // and No, with Save as the default. scrEditMemo is shown as the dialog's message.
        int result = JOptionPane.showOptionDialog(this,
                scrEditMemo,
                title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.PLAIN_MESSAGE,
                null,
                OPTION_LIST,
                SAVE_OPTION
        );
        if (result != 0) {
            return false;
        }

        // The panel is marked modified on any Save, even when the text is unchanged.
        memo.setMemo(txtEditMemo.getText());
        setModified(true);
        return true;
    }

    // Only the four toolbar buttons change; the table and the panel's own enabled property keep
    // their current state.
    public void setEnabled(boolean enabled) {
        btnAdd.setEnabled(enabled);
        btnEdit.setEnabled(enabled);
        btnDelete.setEnabled(enabled);
        btnPrint.setEnabled(enabled);
    }

    // Print is left out, so a panel that is not editable can still print.
    public void setEditable(boolean editable) {
        btnAdd.setEnabled(editable);
        btnEdit.setEnabled(editable);
        btnDelete.setEnabled(editable);
    }

    // The guard on btnEdit means setEditable(false) or setEnabled(false) also turns off
    // double-click editing.
    private void tblListMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            // double click
            if (btnEdit.isEnabled()) {
                editSelectedMemo();
            }
        }
    }

    // Picks the first unused ID counting down from -1. For example, existing IDs 5, -1 and -2 give
    // -3. The memo is built before the dialog opens; on Cancel it is discarded and the table is
    // unchanged.
    private void btnAddActionPerformed() {
        List<Integer> ids = new ArrayList<Integer>();
        for (TableRowData tableRowData : tblList.getTableData()) {
            ids.add(tableRowData.getID());
        }

        int newID = -1;
        while (ids.contains(newID)) {
            newID--;
        }

        com.dortevia.fbo.Memo newMemo = FBObjectFactory.createMemo();
        newMemo.setID(newID);
        newMemo.setDateCreated(Calendar.getInstance().getTime());
        newMemo.setUserName(userName);
        newMemo.setMemo("");

        if (editMemo(newMemo, true)) {
            // The list is set back on the table with the new row appended, and the detail area
            // then shows the new memo.
            List<TableRowData> data = tblList.getTableData();
            MemoRowData row = new MemoRowData();
            row.setMemo(newMemo);
            data.add(row);
            tblList.setTableData(data);
            loadMemo(newMemo);
        }

        // Runs whether the dialog was saved or cancelled.
        updateMemoTabTitle();
    }

    private void btnEditActionPerformed() {
        editSelectedMemo();
    }

    // Removes every row whose ID equals the selected ID. The panel is marked modified even if no
    // row matched.
    private void btnDeleteActionPerformed() {
        int id = tblList.getSelectedID();
        ArrayList<TableRowData> newData = new ArrayList<TableRowData>();
        for (TableRowData tableRowData : tblList.getTableData()) {
            if (tableRowData.getID() != id) {
                newData.add(tableRowData);
            }
        }
        tblList.setTableData(newData);
        updateMemoTabTitle();
        setModified(true);
    }

    // The wait cursor is reset in finally even if loadReport throws, and the viewer is opened only
    // after that, and only when loading succeeded. Before any setMemos call, the parameters are
    // null, 0 and null.
    private void btnPrintActionPerformed() {
        boolean success = false;
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(KeyConst.TableName.toString(), tableName);
            params.put(KeyConst.RecordID.toString(), recordID);
            params.put(KeyConst.Subtitle.toString(), memoReference);
            success = reportViewer.loadReport("Memo", params, null);
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
        if (success) {
            reportViewer.viewDialog();
        }
    }

    // Lays out a single column: the list with its vertical toolbar sits on top at a fixed
    // 120-pixel preferred height with no vertical weight, so the detail panel below gets all extra
    // height. scrEditMemo is built here but never added to the panel, because editMemo passes it
    // to the dialog instead.
    private void initComponents() {
        pnlList = new JPanel();
        scrList = new JScrollPane();
        tblList = new JTable2();
        tbrList = new FBSideToolbar();
        btnAdd = new FBButtonSideToolbar();
        btnEdit = new FBButtonSideToolbar();
        btnDelete = new FBButtonSideToolbar();
        btnPrint = new FBButtonSideToolbar();
        pnlMemo = new IconTitleBorderPanel();
        label1 = new JLabel();
        txtUser = new JTextField();
        label2 = new JLabel();
        txtDate = new JTextField();
        scrMemo = new JScrollPane();
        txtMemo = new JTextArea();
        scrEditMemo = new JScrollPane();
        txtEditMemo = new JTextArea();

        //======== this ========
        setBorder(new EmptyBorder(5, 5, 5, 5));
        setName("this");
        setLayout(new GridBagLayout());

        //======== pnlList ========
        {
            // The list's preferred and minimum heights are both 120 and its vertical weight is
            // zero, so extra height never goes to the list.
            pnlList.setMinimumSize(new Dimension(10, 120));
            pnlList.setName("pnlList");
            pnlList.setPreferredSize(new Dimension(10, 120));
            pnlList.setLayout(new BorderLayout());

            //======== scrList ========
            {
                scrList.setName("EditMemoListScr");

                //---- tblList ----
                tblList.setFont(new Font("Dialog", Font.PLAIN, 11));
                tblList.setName("EditMemoLst");
                tblList.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        tblListMouseClicked(e);
                    }
                });
                scrList.setViewportView(tblList);
            }
            pnlList.add(scrList, BorderLayout.CENTER);

            //======== tbrList ========
            {
                tbrList.setOrientation(SwingConstants.VERTICAL);
                tbrList.setName("tbrList");

                //---- btnAdd ----
                btnAdd.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_new.png")));
                btnAdd.setToolTipText("Add a New Memo");
                btnAdd.setName("btnAdd");
                btnAdd.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnAddActionPerformed();
                    }
                });
                tbrList.add(btnAdd);

                //---- btnEdit ----
                btnEdit.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
                btnEdit.setToolTipText("Edit Selected Memo");
                btnEdit.setName("btnEdit");
                btnEdit.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnEditActionPerformed();
                    }
                });
                tbrList.add(btnEdit);

                //---- btnDelete ----
                btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
                btnDelete.setToolTipText("Delete Selected Memo");
                btnDelete.setName("btnDelete");
                btnDelete.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnDeleteActionPerformed();
                    }
                });
                tbrList.add(btnDelete);

                //---- btnPrint ----
                btnPrint.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/printer2.png")));
                btnPrint.setToolTipText("Print all Memos");
                btnPrint.setName("btnPrint");
                btnPrint.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnPrintActionPerformed();
                    }
                });
                tbrList.add(btnPrint);
            }
            pnlList.add(tbrList, BorderLayout.EAST);
        }
        // The 0.25 horizontal weight lets the list area stretch across the panel's width.
        add(pnlList, new GridBagConstraints(0, 0, 1, 1, 0.25, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        //======== pnlMemo ========
        {
            pnlMemo.setBorder(new TitledBorder(new EtchedBorder(), "Memo:", TitledBorder.LEADING, TitledBorder.TOP));
            pnlMemo.setName("EditMemoDisplay");
            pnlMemo.setPreferredSize(new Dimension(500, 250));
            pnlMemo.setTitle("Memo");
            pnlMemo.setType(IconTitleBorderPanel.IconConst.Memo);
            pnlMemo.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlMemo.getLayout()).columnWidths = new int[]{0, 0, 0, 0, 0};
            ((GridBagLayout) pnlMemo.getLayout()).rowHeights = new int[]{0, 0, 0};
            ((GridBagLayout) pnlMemo.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0, 1.0, 1.0E-4};
            ((GridBagLayout) pnlMemo.getLayout()).rowWeights = new double[]{0.0, 1.0, 1.0E-4};

            //---- label1 ----
            label1.setText("User:");
            label1.setName("label1");
            pnlMemo.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 5, 5, 5), 0, 0));

            //---- txtUser ----
            txtUser.setEditable(false);
            // This placeholder, like the Date placeholder, stays visible only until init calls
            // clearMemos.
            txtUser.setText("[Unknown User]");
            txtUser.setBorder(null);
            txtUser.setName("EditMemoUserTxt");
            txtUser.setPreferredSize(new Dimension(201, 17));
            pnlMemo.add(txtUser, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));

            //---- label2 ----
            label2.setText("Date:");
            label2.setName("label2");
            pnlMemo.add(label2, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 5, 5, 5), 0, 0));

            //---- txtDate ----
            txtDate.setEditable(false);
            txtDate.setText("[MM/DD/YYYY]");
            txtDate.setBorder(null);
            txtDate.setName("EditMemoDateTxt");
            txtDate.setPreferredSize(new Dimension(201, 17));
            pnlMemo.add(txtDate, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));

            //======== scrMemo ========
            {
                scrMemo.setName("scrMemo");

                //---- txtMemo ----
                txtMemo.setEditable(false);
                txtMemo.setLineWrap(true);
                txtMemo.setWrapStyleWord(true);
                txtMemo.setFocusCycleRoot(true);
                txtMemo.setName("MemoMemotxa");
                txtMemo.setOpaque(false);
                scrMemo.setViewportView(txtMemo);
            }
            // The memo text spans all four columns of row 1, which is the only row with weight, so
            // it takes the detail panel's spare height.
            pnlMemo.add(scrMemo, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
        // The 5-pixel top inset separates the detail panel from the list above it.
        add(pnlMemo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.75,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 0, 0, 0), 0, 0));

        //======== scrEditMemo ========
        {
            scrEditMemo.setName("EditMemoScr");

            //---- txtEditMemo ----
            txtEditMemo.setColumns(45);
            txtEditMemo.setLineWrap(true);
            txtEditMemo.setRows(30);
            txtEditMemo.setWrapStyleWord(true);
            txtEditMemo.setFocusCycleRoot(true);
            txtEditMemo.setMinimumSize(new Dimension(640, 480));
            txtEditMemo.setName("EditMemoTxa");
            scrEditMemo.setViewportView(txtEditMemo);
        }
    }

    // The components below are assigned in initComponents, which the constructor calls, so none of
    // them is null once construction has finished.
    private JPanel pnlList;
    private JScrollPane scrList;
    private JTable2 tblList;
    private FBSideToolbar tbrList;
    private FBButtonSideToolbar btnAdd;
    private FBButtonSideToolbar btnEdit;
    private FBButtonSideToolbar btnDelete;
    private FBButtonSideToolbar btnPrint;
    private IconTitleBorderPanel pnlMemo;
    private JLabel label1;
    private JTextField txtUser;
    private JLabel label2;
    private JTextField txtDate;
    private JScrollPane scrMemo;
    private JTextArea txtMemo;
    private JScrollPane scrEditMemo;
    private JTextArea txtEditMemo;

}
