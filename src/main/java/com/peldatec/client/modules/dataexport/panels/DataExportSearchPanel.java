/*
 * Lays out a filter form for name and description above a paged search table of DataExport
 * records, and exposes the single selected record. After construction, init must be called to bind
 * the paged search to an event manager and handler and to register the two text fields as filters
 * under KeyConst.NAME and KeyConst.DESCRIPTION. Enter in either field and the Search button all
 * end in executeSearch, which runs the search and then saves the table's GUI settings. The
 * anonymous getRowData wraps each returned DataExport in a DataExportRowData row.
 */
package com.peldatec.client.modules.dataexport.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.dataexport.data.DataExportRowData;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.general.DataExport;
import com.dortevia.gui.textfield.FBTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Search Panel fo the Data Export list.
 */
public class DataExportSearchPanel extends JPanel {

    /**
     * Constructor.
     */
    public DataExportSearchPanel() {
        initComponents();
    }

    /**
     * Initializes the search panel.
     * @param   evnt    the event manager for sending events to the server.
     * @param   module  the module of the handler used as the data source.
     * @param   handler the handler class to use to populate this list.
     */
    public void init(EVEManager evnt, String module, String handler) {
        // Row settings come from DataExportRowData, and module and handler are handed on exactly
        // as given.
        pnlDataExportPagedSearch.init(DataExportRowData.getSettings(), evnt, null, module, handler, module, handler);
        // Single-row selection keeps getSelectedID and getSelectedData referring to one record.
        pnlDataExportPagedSearch.setMultiSelectMode(false);

        // Register some search filter components.
        pnlDataExportPagedSearch.addFilterComponent(KeyConst.NAME, txtName);
        pnlDataExportPagedSearch.addFilterComponent(KeyConst.DESCRIPTION, txtDesc);
    }

    private void txtNameActionPerformed() {
        executeSearch();
    }

    /**
     * Wired to the description field txtDesc in initComponents, so Enter there searches as well.
     */
    private void txtCodeActionPerformed() {
        executeSearch();
    }

    private void btnSearchActionPerformed() {
        executeSearch();
    }

    public void executeSearch() {
        pnlDataExportPagedSearch.executeSearch();
        // Saving follows each search, so it captures the table state as that search left it.
        pnlDataExportPagedSearch.saveGUISettings();
    }

    private void pnlDBSearchMouseClicked(java.awt.event.MouseEvent event) {
        // Re-dispatches clicks on the inner paged search through this panel's processMouseEvent,
        // so mouse listeners registered on this outer panel see them too.
        processMouseEvent(event);
    }

    /**
     * Returns the id of the selected database element.
     */
    public int getSelectedID() {
        return pnlDataExportPagedSearch.getSelectedID();
    }

    public DataExport getSelectedData() {
        final DataExportRowData rowData = pnlDataExportPagedSearch.getSelectedRowData();
        // When no row is selected this returns null rather than throwing, so callers must check
        // for null.
        if (rowData == null) return null;

        return rowData.getDataExport();
    }

    /**
     * Returns the same instance as getPnlDataExportPagedSearch.
     */
    public PnlPagedSearch<DataExportRowData, DataExport> getPagedSearch() {
        return pnlDataExportPagedSearch;
    }

    /**
     * @return the internal paged search panel.
     */
    public PnlPagedSearch<DataExportRowData, DataExport> getPnlDataExportPagedSearch() {
        return pnlDataExportPagedSearch;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        pnlBasic = new JPanel();
        lblName = new JLabel();
        txtName = new FBTextField();
        lblDesc = new JLabel();
        txtDesc = new FBTextField();
        pnlButtons = new JPanel();
        btnSearch = new JButton();
        // The anonymous subclass supplies the conversion from fetched DataExport records to table
        // rows.
        pnlDataExportPagedSearch = new PnlPagedSearch<DataExportRowData, DataExport>() {
            @Override
            protected ArrayList<DataExportRowData> getRowData(final ArrayList<DataExport> dataList) {
                // Builds one row per record, in the order received; an empty list gives an empty
                // list.
                final ArrayList<DataExportRowData> list = new ArrayList<>();
                for (final DataExport data : dataList) {
                    DataExportRowData row = new DataExportRowData(data);
                    list.add(row);
                }
                return list;
            }
        };

        //======== this ========
        setName("this");
        setLayout(new BorderLayout());

        //======== pnlBasic ========
        {
            pnlBasic.setBorder(new EmptyBorder(5, 5, 5, 5));
            pnlBasic.setName("pnlBasic");
            // Column 1 has weight 1.0, so the text fields stretch with the panel while the labels
            // in column 0 keep their width; the rows get no extra height.
            pnlBasic.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlBasic.getLayout()).columnWidths = new int[] {0, 0, 0};
            ((GridBagLayout)pnlBasic.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
            ((GridBagLayout)pnlBasic.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
            ((GridBagLayout)pnlBasic.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

            //---- lblName ----
            lblName.setText("Name:");
            lblName.setName("lblName");
            pnlBasic.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- txtName ----
            txtName.setMaxCharacters(255);
            txtName.setName("txtName");
            txtName.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    txtNameActionPerformed();
                }
            });
            pnlBasic.add(txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

            //---- lblDesc ----
            lblDesc.setText("Description:");
            lblDesc.setName("lblDesc");
            pnlBasic.add(lblDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

            //---- txtDesc ----
            txtDesc.setMaxCharacters(255);
            txtDesc.setName("txtDesc");
            txtDesc.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    txtCodeActionPerformed();
                }
            });
            pnlBasic.add(txtDesc, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

            //======== pnlButtons ========
            {
                pnlButtons.setName("pnlButtons");
                // A right-aligned flow layout with no gaps pins the Search button to the right end
                // of its row.
                pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

                //---- btnSearch ----
                btnSearch.setText("Search");
                // Alt+R triggers Search, the same as pressing Enter in either text field.
                btnSearch.setMnemonic('R');
                btnSearch.setMargin(new Insets(2, 4, 2, 4));
                btnSearch.setName("btnSearch");
                btnSearch.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        btnSearchActionPerformed();
                    }
                });
                pnlButtons.add(btnSearch);
            }
            // Spans both columns in row 2, so the right alignment is measured against the full
            // form width.
            pnlBasic.add(pnlButtons, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        // At NORTH the filter form keeps its preferred height, while the paged search at CENTER
        // fills the rest.
        add(pnlBasic, BorderLayout.NORTH);

        //======== pnlDataExportPagedSearch ========
        {
            pnlDataExportPagedSearch.setName("pnlDataExportPagedSearch");
            pnlDataExportPagedSearch.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent e) {
                    pnlDBSearchMouseClicked(e);
                }
            });
        }
        add(pnlDataExportPagedSearch, BorderLayout.CENTER);
    }

    private JPanel pnlBasic;
    private JLabel lblName;
    private FBTextField txtName;
    private JLabel lblDesc;
    private FBTextField txtDesc;
    private JPanel pnlButtons;
    private JButton btnSearch;
    private PnlPagedSearch<DataExportRowData, DataExport> pnlDataExportPagedSearch;
}
