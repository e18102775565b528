/*
 * Shows the rows of a DataExportResult in a sortable table with auto-filter headers, in a dialog
 * titled with the upper-cased table name. The constructor builds the widgets first and only then
 * fills the table, because populateData and the shortcut registration both use components that
 * initComponents creates. Refreshing, by the toolbar button or Ctrl+Shift+R, asks the EVE manager
 * for "getTableColumns" on the stored table name, waits for the reply and rebuilds the table from
 * it.
 */
package com.peldatec.client.modules.dataexport.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.dataexport.data.DataExportResultRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbo.impl.dataexport.DataExportResult;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.TableUtils;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

public class DatabaseColumnsDialog extends JDialog{

	private String tableName;
	private FBTableModel<DataExportResultRowData> model;

	public DatabaseColumnsDialog(String tableName, DataExportResult dataExportResult) {
		// Locale.US keeps the title's casing the same under every default locale, so letters such
		// as "i" are not changed by language-specific rules.
		super(UtilGui.getParentFrame(), tableName.toUpperCase(Locale.US));
		this.tableName = tableName;
		initComponents();
		// Must follow initComponents, since btnRefresh is null until that method creates it.
		ButtonAction.registerCtrlShiftKeyEvent(btnRefresh, KeyEvent.VK_R);
		populateData(dataExportResult);
	}
	
	private void populateData(DataExportResult dataExportResult) {
		// A new header and model are installed on each call, so a refresh replaces the previous
		// table data entirely instead of merging with it.
		AutoFilterTableHeader header = new AutoFilterTableHeader(tblColumns);
        tblColumns.setTableHeader(header);

		model = new FBTableModel<>(tblColumns, DataExportResultRowData.getSettings(dataExportResult, true, true));
		List<DataExportResultRowData> rowData = new ArrayList<>();
		// Rows are numbered 0, 1, 2 in the order the result lists them; this number is fixed
		// before the table is sorted.
		int rowCount = 0;
		for (List<Serializable> list : dataExportResult.getResults()) {
			DataExportResultRowData row = new DataExportResultRowData(rowCount++, list);
			rowData.add(row);
		}
		model.setTableData(rowData);

		model.setTableFixedWidth(false);
		
		// Sorting on the first column runs after the data is set, so every load shows rows ordered
		// by that column.
		tblColumns.sortColumn(0);
		
		TableUtils.autoResizeAllColumns(tblColumns);
	}

	private void refreshData() {
		EVEvent request = EVEManagerUtil.getEveManager().createRequest("Data", "getTableColumns");
		request.add(KeyConst.TableName, tableName);
		// sendAndWait blocks the calling thread; when the refresh button triggers it, that is the
		// Swing event thread, so the dialog stays unresponsive until the reply arrives.
		EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
		DataExportResult dataExportResult = response.getObject(KeyConst.DATA_EXPORT_RESULTS, DataExportResult.class);
		populateData(dataExportResult);
		
	}

	@Override
	public Dimension getPreferredSize() {
		// The fixed 700x600 is the size that pack() applies at the end of initComponents, whatever
		// the table holds.
		return new Dimension(700, 600);
	}
	
	private void btnRefreshActionPerformed() {
		refreshData();
	}

	// A double click enables column selection; any other click turns it off again
	private void tblColumnsMouseClicked(MouseEvent e) {
		if ( e.getClickCount() == 2 ) {
			tblColumns.setColumnSelectionAllowed(true);
		} else {
			tblColumns.setColumnSelectionAllowed(false);
		}
	}
	
	private void initComponents() {
		JScrollPane scrollPane1 = new JScrollPane();
		tblColumns = new FBTable();
		FBSideToolbar fBSideToolbar = new FBSideToolbar();
		btnRefresh = new FBSideToolbarButton();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());
		((GridBagLayout) contentPane.getLayout()).columnWidths = new int[] { 0,	0, 0 };
		((GridBagLayout) contentPane.getLayout()).rowHeights = new int[] { 0, 0 };
		((GridBagLayout) contentPane.getLayout()).columnWeights = new double[] { 1.0, 0.0, 1.0E-4 };
		((GridBagLayout) contentPane.getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

		scrollPane1.setName("scrollPane1");

		tblColumns.setName("tblColumns");
		tblColumns.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				tblColumnsMouseClicked(e);
			}
		});
		scrollPane1.setViewportView(tblColumns);
		contentPane.add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 10), 0, 0));

		fBSideToolbar.setName("fBSideToolbar");

		btnRefresh.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/navigation/refresh.png")));
		btnRefresh.setToolTipText("Refresh Data");
		btnRefresh.setMnemonic('R');
		btnRefresh.setName("btnRefresh");
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRefreshActionPerformed();
			}
		});
		fBSideToolbar.add(btnRefresh);

		contentPane.add(fBSideToolbar,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(5, 0, 0, 5), 0, 0));
		// pack() must run before centring, so that setLocationRelativeTo uses the dialog's final
		// size.
		pack();
		setLocationRelativeTo(getOwner());
	}
	
	private FBSideToolbarButton btnRefresh;
	private FBTable tblColumns;

}
