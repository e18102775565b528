/*
 * Lists the dropbox files of one object in a table and lets the user add files, either with the
 * chooser button or by dropping them on the panel. The constructor builds the table and its model.
 * init() stores the module and access flag and creates the drop handler, which shares the same
 * model, so init() must run before loadData() or clearData(). loadData() fetches the file list for
 * an object name and fills the table, while uploads from either path merge the returned files with
 * replaceRow. Rows whose file changed since it was last viewed get a warning icon in the file
 * column.
 */
package com.peldatec.common.swing.integrations.dropbox;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.integration.dropbox.objects.DropboxFile;
import com.jidesoft.grid.CellStyle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DropboxPanel extends JPanel {

    /**
     * Client property key that stores the last directory used in the chooser, so the next chooser
     * opens there.
     */
    private static final String DROPBOX_LAST_PATH = "DropBoxLastPath";

    private FBTableModel<DropboxRowData> mdlDropbox;
    private DropboxFileDropHandler handler;

    //Other
    private String moduleName;
    private String objectName;
    private EVEManager eveManager;
    private boolean editAccess;

    public DropboxPanel() {
        initComponents();

        // The model overrides the cell style so that the file column of a flagged row shows a
        // warning icon.
        mdlDropbox = new FBTableModel<DropboxRowData>(tblDropbox, DropboxRowData.getSettings()) {

            // Fallback style for cells where the base class returns none. One instance is shared
            // by all such cells and gets the icon set on it.
            private CellStyle style = new CellStyle();

            @Override
            public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {

                DropboxRowData rowData = getRow(rowIndex);
                if (columnIndex == DropboxRowData.colFile.getColIndex() && rowData.isDifferent()) {
                    // When the base class returns a style, that style is reused with the icon set
                    // on it, so its other styling is kept.
                    CellStyle cellStyle = super.getCellStyleAt(rowIndex, columnIndex);
                    if (cellStyle == null) {
                        cellStyle = style;
                    }
                    cellStyle.setIcon(new ImageIcon(getClass().getResource("/icon16/status/warning.png")));
                    return cellStyle;
                }
                return super.getCellStyleAt(rowIndex, columnIndex);
            }

            public boolean isCellStyleOn() {
                return true;
            }
        };

        // Setting the min, max and preferred widths all to 20 fixes the delete icon column at 20
        // pixels.
        tblDropbox.getColumnModel().getColumn(DropboxRowData.colDelete.getColIndex()).setMinWidth(20);
        tblDropbox.getColumnModel().getColumn(DropboxRowData.colDelete.getColIndex()).setMaxWidth(20);
        tblDropbox.getColumnModel().getColumn(DropboxRowData.colDelete.getColIndex()).setPreferredWidth(20);

        tblDropbox.setRowHeight(20);

    }

    public void init(EVEManager eveManager, String moduleName, boolean editAccess) {
        this.eveManager = eveManager;
        this.moduleName = moduleName;
        this.editAccess = editAccess;
        handler = new DropboxFileDropHandler(eveManager, moduleName, mdlDropbox, editAccess);
        setTransferHandler(handler);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        tblDropbox.setEnabled(enabled);
        // Upload needs both edit access and the enabled state, while the table follows only the
        // enabled state, so users without edit access can still view and open files.
        btnUpload.setEnabled(editAccess && enabled);

        // The handler exists only after init(), so before that a call updates only the components.
        if (handler != null) {
            handler.setEnabled(editAccess && enabled);
        }
    }

    public void loadData(String objectName) {
        // An empty name does nothing. Repeating the current name skips the reload, except in the
        // Company module. For example, calling loadData("A") twice fetches once, unless moduleName
        // is "Company".
        if (Util.isEmpty(objectName) || (objectName.equals(this.objectName) && !moduleName.equals("Company"))) {
            return;
        }
        this.objectName = objectName;
        // The drop handler gets the same object name, so dropped files upload to the object being
        // shown.
        handler.setObjectName(objectName);
        List<DropboxFile> fileList = LogicDropboxClient.getFileList(eveManager, moduleName, objectName);
        List<DropboxRowData> rowDataList = new ArrayList<DropboxRowData>();
        for (DropboxFile file : fileList) {
            rowDataList.add(new DropboxRowData(file, editAccess));
        }
        // The whole table is replaced. Each new row compares its revision with the cache and flags
        // the files that changed.
        mdlDropbox.setTableData(rowDataList);
    }

    /**
     * Because objectName is reset, the next loadData() call reloads for any name, including the
     * previous one.
     */
    public void clearData() {
        mdlDropbox.clearData();
        objectName = null;
        handler.setObjectName(null);
    }

    private void btnUploadActionPerformed() {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        // An empty stored path leaves the chooser at its default directory.
        String lastPath = ClientProperties.getProperty(DROPBOX_LAST_PATH, "");
        if (!Util.isEmpty(lastPath)) {
            chooser.setCurrentDirectory(new File(lastPath));
        }
        int result = chooser.showOpenDialog(UtilGui.getParentFrame());
        if (result == JFileChooser.APPROVE_OPTION) {
            try {
                // The directory is remembered before the upload runs. If the canonical path can't
                // be resolved, the error is ignored and the old value is kept.
                ClientProperties.setProperty(DROPBOX_LAST_PATH, chooser.getCurrentDirectory().getCanonicalPath());
            } catch (IOException e) {
            }
            File[] files = chooser.getSelectedFiles();
            // Files upload to the current objectName, the same target the drop handler uses. The
            // merge below matches the drop handler and clears the changed flag on replaced rows.
            List<DropboxFile> dropboxFileList = LogicDropboxClient.uploadFileList(eveManager, moduleName, objectName, Arrays.asList(files));
            for (DropboxFile dropboxFile : dropboxFileList) {
                DropboxRowData rowData = new DropboxRowData(dropboxFile, editAccess);
                boolean replaced = mdlDropbox.replaceRow(rowData);
                if (replaced) {
                    rowData.setDifferent(false);
                }

            }
        }
    }

    private void initComponents() {
        scrollPane1 = new JScrollPane();
        tblDropbox = new FBTable();
        btnUpload = new FBButton();

        //======== this ========
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {347, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

        //======== scrollPane1 ========
        {
            scrollPane1.setName("scrollPane1");

            //---- tblDropbox ----
            tblDropbox.setName("tblDropbox");
            scrollPane1.setViewportView(tblDropbox);
        }
        add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

        //---- btnUpload ----
        btnUpload.setIcon(new ImageIcon(getClass().getResource("/other/drop_files_here.png")));
        btnUpload.setFocusPainted(false);
        btnUpload.setRolloverEnabled(false);
        btnUpload.setName("btnUpload");
        btnUpload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnUploadActionPerformed();
            }
        });
        add(btnUpload, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JScrollPane scrollPane1;
    private FBTable tblDropbox;
    private FBButton btnUpload;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
