/*
 * Shows one record's memos in a single-selection table, with a read-only viewer for the selected
 * memo and side toolbar buttons to add, edit, delete and print. Memos arrive either through load,
 * which hands the event to MemoBase and builds rows from its memo list, or through setMemos, which
 * builds rows from a Memos wrapper. User edits go to both MemoBase (addNewMemo, saveMemo,
 * deleteMemo) and the table model, and store later passes the changes out through MemoBase. A
 * DefaultModifiable tracks dirty state: loads and clears reset it, while accepted edits, additions
 * and deletes set it. init must run before printing, because it supplies the report viewer and
 * table name.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.ReportViewer;
import com.peldatec.common.data.MemoBase;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.general.MemoFPO;
import com.dortevia.fbo.Memo;
import com.dortevia.fbo.Memos;
import com.dortevia.fbo.impl.MemoImpl;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.GUISavable;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTableSelectionListener;
import com.dortevia.gui.util.UtilGui;
import com.jdc.util.DefaultModifiable;
import com.jdc.util.Modifiable;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

/**
 * Implements Modifiable by delegating to mod, and GUISavable by delegating to the table model's
 * column settings.
 */
public class MemoPanel extends JPanel implements Modifiable, GUISavable {

    /**
     * Used both as the prefix that identifies the memo tab in updateMemoTabTitle and as the report
     * name passed to loadReport, so changing it affects both.
     */
    public static final String TITLE = "Memo";

    private MemoBase base = new MemoBase();
    private DefaultModifiable mod = new DefaultModifiable(this);
    /**
     * Binds tblMemo to MemoRowData rows; it can only be built after initComponents has created
     * tblMemo.
     */
    private FBTableModel<MemoRowData> mdlMemo;
    /**
     * These three fields are read only by btnPrintActionPerformed as report parameters.
     * reportViewer and tableName come from init, and recordId and subtitle come from load or
     * setMemos.
     */
    private ReportViewer reportViewer;
    private int recordId;
    private String tableName;
    private String subtitle;

    /**
     * Constructor.
     */
    @SuppressWarnings("unchecked")
    public MemoPanel() {
        // Must come first: the next line needs tblMemo, and clearMemoText needs the labels and
        // text area.
        initComponents();
        // FBTableModel is used as a raw type here, which is why the constructor suppresses
        // unchecked warnings.
        mdlMemo = new FBTableModel(tblMemo, MemoRowData.getSettings());
        // Replaces the "[Unknown User]" and "[MM/DD/YYYY]" placeholders that initComponents puts
        // in the labels.
        clearMemoText();
    }

    public boolean checkContents() {
        // No validation is done, so the panel never blocks a save.
        return true;
    }

    /**
     * Example: with 3 rows the title becomes "Memo (3)", and with 0 rows it is plain "Memo".
     * Because "Memo (3)" still starts with TITLE, later calls find and rewrite the same tab.
     */
    private void updateMemoTabTitle() {
        int size = mdlMemo.getTableData().size();
        String title = TITLE;
        if (size > 0) {
            title += " (" + size + ")";
        }

        // Find the tabbed pane we're in
        JTabbedPane firstParent = getParentTabbedPane(this.getParent());
        if (firstParent != null) {
            // Update the title with the correct # of memos
            for (int i = 0; i < firstParent.getTabCount(); i++) {
                String oldTitle = firstParent.getTitleAt(i);
                // Every tab in the nearest tabbed pane whose title begins with TITLE is renamed,
                // not only the tab holding this panel.
                if (oldTitle.startsWith(TITLE)) {
                    firstParent.setTitleAt(i, title);
                }
            }
        }
    }

    /**
     * Walks up the parent chain recursively and returns the first JTabbedPane found. It returns
     * null once it runs past the top container, so the title update then does nothing.
     */
    private JTabbedPane getParentTabbedPane(Container c) {
        if (c == null) {
            return null;
        } else if (c instanceof JTabbedPane) {
            return (JTabbedPane) c;
        } else {
            return getParentTabbedPane(c.getParent());
        }
    }

    /**
     * Init method
     * @param eveManager
     * @param moduleName
     * @param reportViewer
     * @param tableName 
     */
    public void init(EVEManager eveManager, String moduleName, ReportViewer reportViewer, String tableName) {
        // Kept for printing, which sends the table name to the report and shows the result in this
        // viewer.
        this.reportViewer = reportViewer;
        this.tableName = tableName;

        // Passes the logged-in user's name to MemoBase.
        base.setUserName(eveManager.getUserCredentials().getUsername());
        // Registers the panel with GUIProperties under the module name.
        GUIProperties.registerComponent(this, moduleName);

        // Make the buttons bigger for SalesPoint
        if (moduleName.equals("SalesPoint")) {
            makeButtonsBigger();
        }

        // register control shift keys for the memo buttons
        ButtonAction.registerCtrlShiftKeyEvent(btnAdd, KeyEvent.VK_A);
        ButtonAction.registerCtrlShiftKeyEvent(btnEdit, KeyEvent.VK_E);
        ButtonAction.registerCtrlShiftKeyEvent(btnDelete, KeyEvent.VK_X);
        ButtonAction.registerCtrlShiftKeyEvent(btnPrint, KeyEvent.VK_P);
    }

    /**
     * Set the memos from a memo wrapper
     * 
     * @param memoWrapper
     */
    public void setMemos(Memos memoWrapper) {
        // The wrapper's ID and reference become the record ID and subtitle used when printing.
        this.recordId = memoWrapper.getID();
        this.subtitle = memoWrapper.getReference();

        clearMemoText();
        // MemoBase is loaded with a null event, so the rows shown here come from the wrapper, not
        // from base.getMemoList().
        base.load(null);
        List<MemoRowData> rowDataList = new ArrayList<MemoRowData>();
        for (Memo memo : memoWrapper.getMemoList()) {
            // Each row wraps the FPO taken from the wrapper's memo.
            rowDataList.add(new MemoRowData(memo.getFpo()));
        }
        mdlMemo.setTableData(rowDataList);
        updateMemoTabTitle();

        // leave the memo not modified because of loading
        setModified(false);
    }

    /**
     * Get the memos
     * 
     * @return the memos in the table
     */
    public List<Memo> getMemos() {
        // Wraps each row's MemoFPO in a new MemoImpl, in table order. The list reflects added,
        // edited and deleted rows, and is empty when the table is empty.
        List<Memo> memoList = new ArrayList<Memo>();

        for (MemoRowData rowData : mdlMemo.getTableData()) {
            Memo memo = new MemoImpl(rowData.getMemo());
            memoList.add(memo);
        }

        return memoList;
    }

    /**
     * Make the buttons bigger for Salespoint
     */
    private void makeButtonsBigger() {
        // These 40x40 buttons carry 24-pixel icons in place of the 16-pixel icons set in
        // initComponents.
        Dimension buttonSize = new Dimension(40, 40);
        btnAdd.setMinimumSize(buttonSize);
        btnAdd.setMaximumSize(buttonSize);
        btnAdd.setPreferredSize(buttonSize);
        btnAdd.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
        btnEdit.setMinimumSize(buttonSize);
        btnEdit.setMaximumSize(buttonSize);
        btnEdit.setPreferredSize(buttonSize);
        btnEdit.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_edit.png")));
        btnDelete.setMinimumSize(buttonSize);
        btnDelete.setMaximumSize(buttonSize);
        btnDelete.setPreferredSize(buttonSize);
        btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
        btnPrint.setMinimumSize(buttonSize);
        btnPrint.setMaximumSize(buttonSize);
        btnPrint.setPreferredSize(buttonSize);
        btnPrint.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/printer2.png")));
    }

    /**
     * Store the changes
     *
     * @param event
     */
    public final void store(EVEvent event) {
        // Delegates entirely to MemoBase and leaves the modified flag as it is.
        base.store(event);
    }

    /**
     * Allow the caller to access the MemoBase class for more advanced control
     *
     * @return the memo base
     */
    public MemoBase getBase() {
        // Changes made directly through the returned MemoBase do not show in the table until the
        // next load.
        return base;
    }

    /**
     * Clear the memos
     */
    public void clearMemos() {
        // Empties both MemoBase and the table, blanks the viewer, and resets the tab title to
        // plain "Memo".
        base.clearMemos();
        mdlMemo.clearData();
        clearMemoText();
        updateMemoTabTitle();
        // A cleared panel counts as unmodified.
        setModified(false);
    }

    /**
     * Initialize the memos
     *
     * @param event
     */
    public void load(EVEvent event, int recordId, String subtitle) {
        this.recordId = recordId;
        this.subtitle = subtitle;

        clearMemoText();
        // base.load must run before the loop, because the rows are built from the memo list it
        // fills.
        base.load(event);
        List<MemoRowData> rowDataList = new ArrayList<MemoRowData>();
        for (MemoFPO memo : base.getMemoList()) {
            rowDataList.add(new MemoRowData(memo));
        }
        mdlMemo.setTableData(rowDataList);
        updateMemoTabTitle();
        // Filling the table from a load is not a user change, so the dirty flag is reset last.
        setModified(false);
    }

    /**
     * Show the currently selected memo
     */
    private void showSelectedMemo() {
        // With no selection, for example just after a delete or clear, the viewer keeps whatever
        // it last showed.
        MemoRowData rowData = mdlMemo.getSelectedRowData();
        if (rowData == null) {
            return;
        }
        MemoFPO memo = rowData.getMemo();
        userLabel.setText(memo.getUserName());
        dateLabel.setText(Util.format(memo.getDateCreated(), 3));
        memoViewTextArea.setText(memo.getMemo());
    }

    /**
     * Create a new memo
     */
    private void newMemo() {
        // The blank FPO is only kept if the dialog is accepted; on cancel nothing is added to
        // MemoBase or the table.
        MemoFPO memo = new MemoFPO();
        boolean saved = editMemo(memo, true);
        if (!saved) {
            return;
        }
        // Added to MemoBase before the table, because the returned ID is needed to select the new
        // row.
        int memoId = base.addNewMemo(memo);
        mdlMemo.addRow(new MemoRowData(memo));
        mdlMemo.setSelectedID(memoId);
        updateMemoTabTitle();
    }

    /**
     * Edit the currently selected memo
     */
    private void editSelectedMemo() {
        // Reached from both the Edit button and a double-click on the table.
        MemoRowData rowData = mdlMemo.getSelectedRowData();
        // No memo selected
        if (rowData == null) {
            // Unlike delete, edit reports a missing selection to the user.
            UtilGui.showErrorMessageDialog("Please select a memo to edit", "No memo selected");
            return;
        }

        MemoFPO memo = rowData.getMemo();
        // editMemo changes the FPO in place, so the row already holds the new text. saveMemo
        // records the change in MemoBase, and showSelectedMemo refreshes the viewer.
        if (editMemo(memo, false)) {
            base.saveMemo(memo);
            showSelectedMemo();
        }
    }

    /**
     * Perform edit action on the memo
     *
     * @param memo
     * @return true if the edit was accepted
     */
    private boolean editMemo(MemoFPO memo, boolean newMemo) {
        // The same hidden text area is reused for every dialog and preloaded with the memo's
        // current text, which is empty for a new memo.
        memoEditTextArea.setText(memo.getMemo());
        // Request focus shortly after the dialog opens
        Timer t = new Timer(50, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                memoEditTextArea.requestFocusInWindow();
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
        // The dialog's message is scrEditMemo, the scroll pane around memoEditTextArea that is
        // never added to the panel layout.
        int result = UtilGui.showOptionDialog(this.scrEditMemo, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // In JOptionPane, OK_OPTION and YES_OPTION are both 0, so this accepts OK. Cancel or
        // closing the dialog returns false and leaves the memo untouched.
        if (result != JOptionPane.YES_OPTION) {
            return false;
        }
        // Text is copied into the memo only on acceptance, so a cancelled edit changes nothing.
        memo.setMemo(memoEditTextArea.getText());
        setModified(true);
        return true;
    }

    /**
     * Delete the selected memo
     */
    private void deleteSelectedMemo() {
        // Deletes without asking for confirmation; with no selection it silently does nothing.
        MemoRowData rowData = mdlMemo.getSelectedRowData();
        if (rowData == null) {
            return;
        }
        // MemoBase is told about the memo before the selected row is removed from the table.
        base.deleteMemo(rowData.getMemo());
        mdlMemo.deleteSelectedRows();
        clearMemoText();
        updateMemoTabTitle();
        setModified(true);
    }

    /**
     * Clear the memo text
     */
    private void clearMemoText() {
        memoViewTextArea.setText("");
        userLabel.setText("");
        dateLabel.setText("");
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the four buttons are switched. The JPanel's own enabled state is never changed, so
        // isEnabled reads it back from btnAdd.
        btnAdd.setEnabled(enabled);
        btnEdit.setEnabled(enabled);
        btnDelete.setEnabled(enabled);
        btnPrint.setEnabled(enabled);
    }

    @Override
    public boolean isEnabled() {
        // btnAdd is null until initComponents has run, so the panel reports disabled before that.
        return btnAdd != null && btnAdd.isEnabled();
    }

    private void btnDeleteActionPerformed() {
        deleteSelectedMemo();
    }

    private void btnEditActionPerformed() {
        editSelectedMemo();
    }

    private void memoTableMouseClicked(MouseEvent e) {
        int clicks = e.getClickCount();
        // A disabled panel still lets the user select and view memos, but a double-click does not
        // open the editor.
        if (isEnabled() && clicks == 2) {
            editSelectedMemo();
        }
    }

    private void btnAddActionPerformed() {
        newMemo();
    }

    @Override
    public void addActionListener(ActionListener actionListener) {
        mod.addActionListener(actionListener);
    }

    @Override
    public boolean isModified() {
        return mod.isModified();
    }

    @Override
    public void removeActionListener(ActionListener actionListener) {
        mod.removeActionListener(actionListener);
    }

    @Override
    public void setModified(boolean modified) {
        // load, setMemos and clearMemos set this to false. Accepted edits, new memos and deletes
        // set it to true.
        mod.setModified(modified);
    }

    private void tblMemoSelectionChanged() {
        // Every selection change refreshes the user, date and text shown in the viewer.
        showSelectedMemo();
    }

    public void saveGUISettings() {
        // Column settings are saved and loaded through the table model.
        mdlMemo.saveGUISettings();
    }

    public void loadGUISettings() {
        mdlMemo.loadGUISettings();
    }

    private void btnPrintActionPerformed() {
        boolean success = false;
        try {
            // The wait cursor is reset in finally, so it is restored even if loadReport throws.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            HashMap<String, Object> params = new HashMap<String, Object>();
            // The report receives the table name, record ID and subtitle. These come from init and
            // the most recent load or setMemos.
            params.put(KeyConst.TableName.toString(), tableName);
            params.put(KeyConst.RecordID.toString(), recordId);
            params.put(KeyConst.Subtitle.toString(), subtitle);
            success = reportViewer.loadReport(MemoPanel.TITLE, params, null);
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
        // The viewer dialog opens only when loadReport reports success; otherwise the click ends
        // with no dialog.
        if (success) {
            reportViewer.viewDialog();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        contentPanel = new javax.swing.JPanel();
        listPanel = new javax.swing.JPanel();
        listPane = new javax.swing.JScrollPane();
        tblMemo = new FBTable();
        barMemo = new FBSideToolbar();
        btnAdd = new FBSideToolbarButton();
        btnEdit = new FBSideToolbarButton();
        btnDelete = new FBSideToolbarButton();
        btnPrint = new FBSideToolbarButton();
        memoPanel = new com.dortevia.gui.misc.IconTitleBorderPanel();
        labelPanel = new javax.swing.JPanel();
        userLabel = new javax.swing.JLabel();
        dateLabel = new javax.swing.JLabel();
        memoPane = new javax.swing.JScrollPane();
        memoViewTextArea = new javax.swing.JTextArea();
        scrEditMemo = new javax.swing.JScrollPane();
        memoEditTextArea = new javax.swing.JTextArea();

        setName("this"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        contentPanel.setName("contentPanel"); // NOI18N
        contentPanel.setLayout(new java.awt.GridBagLayout());

        listPanel.setMinimumSize(new java.awt.Dimension(10, 120));
        listPanel.setPreferredSize(new java.awt.Dimension(10, 120));
        listPanel.setName("listPanel"); // NOI18N
        listPanel.setLayout(new java.awt.BorderLayout());

        listPane.setName("listPane"); // NOI18N

        tblMemo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        tblMemo.setName("MemoPanelMemotbl");
        tblMemo.setShowHorizontalLines(false);
        // Single selection means getSelectedRowData yields at most one row, and deleteSelectedRows
        // removes just that row.
        tblMemo.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tblMemo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
                memoTableMouseClicked(e);
            }
        });
        tblMemo.addSelectionListener(new FBTableSelectionListener() {
            public void selectionChanged(javax.swing.event.ListSelectionEvent e) {
                tblMemoSelectionChanged();
            }
        });
        listPane.setViewportView(tblMemo);

        listPanel.add(listPane, java.awt.BorderLayout.CENTER);

        barMemo.setFloatable(false);
        barMemo.setOrientation(javax.swing.SwingConstants.VERTICAL);
        barMemo.setRollover(true);
        barMemo.setName("barMemo"); // NOI18N

        btnAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
        btnAdd.setToolTipText("New Memo");
        btnAdd.setName("MemoPaneladdbtn");
        btnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnAddActionPerformed();
            }
        });
        barMemo.add(btnAdd);

        btnEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png"))); // NOI18N
        btnEdit.setToolTipText("Edit Memo");
        btnEdit.setName("MemoPaneleditbtn");
        btnEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnEditActionPerformed();
            }
        });
        barMemo.add(btnEdit);

        btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
        btnDelete.setToolTipText("Delete Memo");
        btnDelete.setName("MemoPanelDeletebtn");
        btnDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnDeleteActionPerformed();
            }
        });
        barMemo.add(btnDelete);

        btnPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/printer2.png"))); // NOI18N
        btnPrint.setToolTipText("Print all Memos");
        btnPrint.setName("btnPrint"); // NOI18N
        btnPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnPrintActionPerformed();
            }
        });
        barMemo.add(btnPrint);

        listPanel.add(barMemo, java.awt.BorderLayout.EAST);

        // The list panel gets no vertical weight and keeps its fixed 120-pixel height, while the
        // memo viewer below it takes the extra height through its 0.75 weight.
        contentPanel.add(listPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.25, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 5, 5, 5), 0, 0));

        memoPanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "Memo:", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
        memoPanel.setPreferredSize(new java.awt.Dimension(500, 250));
        memoPanel.setTitle("Memo");
        memoPanel.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Memo);
        memoPanel.setName("memoPanel"); // NOI18N
        memoPanel.setLayout(new java.awt.BorderLayout());

        labelPanel.setPreferredSize(new java.awt.Dimension(10, 21));
        labelPanel.setName("labelPanel"); // NOI18N
        labelPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        // This placeholder, like the date one below, is blanked by clearMemoText in the
        // constructor.
        userLabel.setText("[Unknown User]");
        userLabel.setPreferredSize(new java.awt.Dimension(201, 17));
        userLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        userLabel.setName("userLabel"); // NOI18N
        labelPanel.add(userLabel);

        dateLabel.setText("[MM/DD/YYYY]");
        dateLabel.setPreferredSize(new java.awt.Dimension(201, 17));
        dateLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        dateLabel.setName("dateLabel"); // NOI18N
        labelPanel.add(dateLabel);

        memoPanel.add(labelPanel, java.awt.BorderLayout.NORTH);

        memoPane.setName("memoPane"); // NOI18N

        memoViewTextArea.setEditable(false);
        memoViewTextArea.setLineWrap(true);
        memoViewTextArea.setWrapStyleWord(true);
        memoViewTextArea.setFocusCycleRoot(true);
        memoViewTextArea.setName("MemoPanelMemoviewtxa");
        memoViewTextArea.setOpaque(false);
        memoPane.setViewportView(memoViewTextArea);

        memoPanel.add(memoPane, java.awt.BorderLayout.CENTER);

        contentPanel.add(memoPanel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.75, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 5, 5), 0, 0));

        add(contentPanel, java.awt.BorderLayout.CENTER);

        // scrEditMemo is not added to this panel; it serves as the message component of the edit
        // dialog in editMemo.
        scrEditMemo.setName("scrEditMemo"); // NOI18N

        // Sized to 45 columns by 30 rows, with a 640x480 minimum, for editing in the dialog.
        memoEditTextArea.setColumns(45);
        memoEditTextArea.setLineWrap(true);
        memoEditTextArea.setRows(30);
        memoEditTextArea.setWrapStyleWord(true);
        memoEditTextArea.setFocusCycleRoot(true);
        memoEditTextArea.setMinimumSize(new java.awt.Dimension(640, 480));
        memoEditTextArea.setName("memoEditTextArea"); // NOI18N
        scrEditMemo.setViewportView(memoEditTextArea);

    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private FBSideToolbarButton btnAdd;
    private FBSideToolbarButton btnDelete;
    private FBSideToolbarButton btnEdit;
    private FBSideToolbarButton btnPrint;
    private FBSideToolbar barMemo;
    private JScrollPane scrEditMemo;
    private JPanel contentPanel;
    private JLabel dateLabel;
    private JTextArea memoEditTextArea;
    private JScrollPane memoPane;
    private IconTitleBorderPanel memoPanel;
    private JTextArea memoViewTextArea;
    private JScrollPane listPane;
    private JPanel listPanel;
    private JLabel userLabel;
    private FBTable tblMemo;
    private JPanel labelPanel;
    // End of variables declaration//GEN-END:variables
}
