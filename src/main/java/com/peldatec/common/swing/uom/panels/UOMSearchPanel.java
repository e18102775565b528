/*
 * Provides a Swing panel for searching units of measure: a quick strip with name and abbreviation
 * fields sits above a paged result table, and a modal dialog offers advanced filters for name,
 * abbreviation, description, type and active state. init registers each input with the paged
 * search under a filter key and a level (quick or advanced), so it must run before any search is
 * issued. The quick and advanced name and abbreviation fields are copied into each other when the
 * dialog opens and when it searches, keeping both forms in step. Advanced filter values can be
 * saved to and reloaded from client properties under "UOM:"-prefixed keys, and every search also
 * saves the paged search's GUI settings.
 */
package com.peldatec.common.swing.uom.panels;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.uom.UOMRowData;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.ActiveComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.UOMTypeConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Owns both the embedded search strip and a separate dialog window; the dialog is never added to
 * this panel's component tree and is only shown or hidden through the button handlers below.
 */
public class UOMSearchPanel extends JPanel {
	
	/**
	 * Components must exist before the dialog can be configured, so initComponents runs first;
	 * until it returns, every field is null.
	 */
	public UOMSearchPanel() {		
		super();
		initComponents();
		dlgAdvSearch.setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());
		// The same 550x475 is used for preferred, minimum and current size, so this size replaces
		// the one pack produced in initComponents.
		Dimension dim = new Dimension(550,475);
		dlgAdvSearch.setPreferredSize(dim);
		dlgAdvSearch.setMinimumSize(dim);
		dlgAdvSearch.setSize(dim);		
		// Pressing Enter anywhere in the dialog fires the advanced Search button, which runs
		// btnAdvSearchActionPerformed.
		dlgAdvSearch.getRootPane().setDefaultButton(btnAdvSearch);
	}
	
	/**
	 * Binds the paged search to the "getUOMSearchList" list request with UOMRowData settings and
	 * "name" as the first argument after the manager. Quick and advanced filters reuse the same
	 * keys ("name", "code", "uomActive"), so each key is fed by a different component depending on
	 * the level searched.
	 */
	public void init(EVEManager eveManager) {
		pnlPagedSearch.init(UOMRowData.getSettings(), eveManager, "name", "UOM", "getUOMSearchList", "UOM", "List"); 		
		pnlPagedSearch.addFilterComponent("name", txtName, PnlPagedSearch.FILTER_TYPE_QUICK); 
		pnlPagedSearch.addFilterComponent("code", txtAbbrev, PnlPagedSearch.FILTER_TYPE_QUICK); 
		// The quick level has no active field, so "uomActive" is fixed to the string "true" here;
		// a quick search therefore always restricts to active units, while the advanced level
		// reads the value from cboAdvActive instead.
		pnlPagedSearch.addFilter("uomActive", Boolean.toString(true), PnlPagedSearch.FILTER_TYPE_QUICK); 
		pnlPagedSearch.addFilterComponent("name", txtAdvName, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlPagedSearch.addFilterComponent("code", txtAdvAbbrev, PnlPagedSearch.FILTER_TYPE_ADVANCED); 
		pnlPagedSearch.addFilterComponent("uomDescription", txtAdvDesc, PnlPagedSearch.FILTER_TYPE_ADVANCED); 
		pnlPagedSearch.addFilterComponent("type", cboAdvType, PnlPagedSearch.FILTER_TYPE_ADVANCED); 
		pnlPagedSearch.addFilterComponent("uomActive", cboAdvActive, PnlPagedSearch.FILTER_TYPE_ADVANCED);		    
		// The type combo is filled with every UOMTypeConst value only here, after the filters are
		// registered.
		cboAdvType.init(UOMTypeConst.values());
	}
		
	/**
	 * Used when Enter is pressed in a quick text field; it calls the paged search without a level
	 * argument, then saves GUI settings once the search call returns.
	 */
	public void executeSearch() {		
		pnlPagedSearch.executeSearch();
		pnlPagedSearch.saveGUISettings();
	}
	
	/**
	 * The type must be FILTER_TYPE_QUICK for basic filters or FILTER_TYPE_ADVANCED for advanced
	 * ones, matching the levels used in init.
	 */
	public void executeSearch(int type) {		
		// Same as the no-argument form but with an explicit filter level, so the paged search
		// reads only the components registered at that level in init.
		pnlPagedSearch.executeSearch(type);
		pnlPagedSearch.saveGUISettings();
	}
	
	/**
	 * Exposes the paged panel so callers can reach behaviour not wrapped here; the selection
	 * getters below all delegate to it.
	 */
	public PnlPagedSearch getSearchPanel() {
		return pnlPagedSearch;
	}	
	
	public int getSelectedID() {
		return pnlPagedSearch.getSelectedID();
	}
	
	public int[] getSelectedIDs() {
		return pnlPagedSearch.getSelectedIDs();
	}
	
	public UOMRowData getSelectedRowData() {
		return pnlPagedSearch.getSelectedRowData();
	}
	
	public ArrayList<UOMRowData> getSelectedRowsData() {
		return pnlPagedSearch.getSelectedRowsData();
	}
	
	/**
	 * Only name and abbreviation are copied because they are the only filters both forms share;
	 * description, type and active keep whatever the dialog last held.
	 */
	public void updateAdvSearch() {
		txtAdvName.setText(txtName.getText());
		txtAdvAbbrev.setText(txtAbbrev.getText());			
	}
	
	/**
	 * Reverse of updateAdvSearch: pushes the dialog's name and abbreviation back into the quick
	 * strip.
	 */
	public void updateNormSearch() {
		txtName.setText(txtAdvName.getText());
		txtAbbrev.setText(txtAdvAbbrev.getText());
	}
	
	/**
	 * Fills the dialog from saved properties, then mirrors name and abbreviation into the quick
	 * strip; no search is run. For example, a saved "UOM:name" of "Kilo" ends up in both
	 * txtAdvName and txtName, while the saved description stays only in the dialog.
	 */
	public void loadDefault() {
		btnAdvLoadActionPerformed();		
		updateNormSearch();			
	}
	
	/**
	 * The Search button passes the quick level explicitly, whereas Enter in the quick fields goes
	 * through the no-argument executeSearch.
	 */
	private void btnSearchActionPerformed() {		
		executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);		
	}
	
	/**
	 * Copies the quick values in first so the dialog opens showing what was typed in the strip. It
	 * is centred only over a frame or dialog ancestor; a null or other ancestor leaves the
	 * position set in initComponents.
	 */
	private void btnAdvancedActionPerformed() {
		updateAdvSearch();
		if (this.getTopLevelAncestor() instanceof JFrame || this.getTopLevelAncestor() instanceof JDialog) 
			dlgAdvSearch.setLocationRelativeTo(this.getTopLevelAncestor());
		// The dialog is application-modal, so this call blocks until Search or Cancel hides it.
		dlgAdvSearch.setVisible(true);
	}

	/**
	 * Copies back before searching so the quick strip shows the name and abbreviation the advanced
	 * search used; hiding the dialog afterwards lets the blocked setVisible call in
	 * btnAdvancedActionPerformed return.
	 */
	private void btnAdvSearchActionPerformed() {		
		updateNormSearch();
		executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);
		dlgAdvSearch.setVisible(false);		
	}
	
	/**
	 * Cancel copies nothing back, so the quick fields keep their values; edits in the dialog
	 * remain until the next opening overwrites name and abbreviation.
	 */
	private void btnAdvCancelActionPerformed() {				
		dlgAdvSearch.setVisible(false);
	}

	/**
	 * Each property key is "UOM:" plus the filter key used in init. The type is stored as the
	 * combo's text and the active state as the selected item's toString, matching how
	 * btnAdvLoadActionPerformed reads them back. saveProperties runs last so all five values are
	 * written together.
	 */
	private void btnAdvSaveActionPerformed() {
		ClientProperties.setProperty("UOM:name", txtAdvName.getText());
		ClientProperties.setProperty("UOM:code", txtAdvAbbrev.getText());
		ClientProperties.setProperty("UOM:uomDescription", txtAdvDesc.getText());
		ClientProperties.setProperty("UOM:type", cboAdvType.getText());
		ClientProperties.setProperty("UOM:uomActive", cboAdvActive.getSelectedItem().toString());
		ClientProperties.saveProperties();	
	}
	
	/**
	 * Clears the advanced filters in the dialog only; nothing is searched or saved. The type combo
	 * is set by ID -1, and the active combo goes back to "Active".
	 */
	private void btnAdvResetActionPerformed() {		
		txtAdvName.setText("");
		txtAdvAbbrev.setText("");
		txtAdvDesc.setText("");
		cboAdvType.setSelectedID(-1);
		cboAdvActive.setSelectedItem("Active");
	}
	
	/**
	 * Missing properties fall back to empty text and "Active", which matches the reset state for
	 * every field except type, which is set through its text rather than by ID.
	 */
	private void btnAdvLoadActionPerformed() {
		txtAdvName.setText(ClientProperties.getProperty("UOM:name", ""));
		txtAdvAbbrev.setText(ClientProperties.getProperty("UOM:code", "")); 
		txtAdvDesc.setText(ClientProperties.getProperty("UOM:uomDescription", "")); 
		cboAdvType.setText(ClientProperties.getProperty("UOM:type", ""));	
		cboAdvActive.setSelectedItem(ClientProperties.getProperty("UOM:uomActive", "Active"));
	}	
	
	/**
	 * Re-dispatches clicks on the result panel through this panel's own mouse processing so
	 * listeners added to UOMSearchPanel receive them; the event is passed unchanged, so its source
	 * and coordinates still refer to the paged panel.
	 */
	private void pnlDBSearchMouseClicked(MouseEvent e) {
		this.processMouseEvent(e);
	}
	
	/**
	 * Covers the quick strip, its buttons and the results; dialog components are left alone, but
	 * with btnAdvanced disabled the dialog cannot be opened from here.
	 */
	public void setEnabled(boolean enabled) {
		txtName.setEnabled(enabled);	
		txtAbbrev.setEnabled(enabled);
		btnSearch.setEnabled(enabled);
		btnAdvanced.setEnabled(enabled);
		pnlPagedSearch.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	/**
	 * Enter in the name field runs a search right away.
	 */
	private void txtNameActionPerformed() {
		executeSearch();
	}
	
	/**
	 * Enter in the abbreviation field behaves the same as in the name field.
	 */
	private void txtAbbrevActionPerformed() {
		executeSearch();
	}

	/**
	 * Every component is created before any is configured, because the listeners and layout blocks
	 * below refer to fields that must not be null. The panel uses the quick strip at NORTH and the
	 * paged results at CENTER; the dialog is built in its own block and kept apart from this
	 * panel.
	 */
	private void initComponents() {
		pnlSearch = new JPanel();
		pnlCriteria = new JPanel();
		lblName = new JLabel();
		txtName = new FBTextField();
		lblAbbrev = new JLabel();
		txtAbbrev = new FBTextField();
		pnlButtons = new JPanel();
		hSpacer1 = new JPanel(null);
		btnSearch = new JButton();
		btnAdvanced = new JButton();
		// Converts each UOMFPO returned by the search into a UOMRowData, keeping the list order;
		// an empty result yields an empty list.
		pnlPagedSearch = new PnlPagedSearch<UOMRowData, UOMFPO>(){
			@Override
			protected ArrayList<UOMRowData> getRowData(ArrayList<UOMFPO> dataList) {
				ArrayList<UOMRowData> list = new ArrayList<UOMRowData>();
				for (UOMFPO data : dataList) {						 
					UOMRowData row = new UOMRowData(data);
					list.add(row);
				}
				return list;
			}
		};
		dlgAdvSearch = new JDialog();
		tabAdvSearch = new FBTabbedPane();
		pnlAdvGeneral = new JPanel();
		lblAdvName = new JLabel();
		txtAdvName = new FBTextField();
		lblAdvActive = new JLabel();
		cboAdvActive = new ActiveComboBox();
		lblAdvAbbrev = new JLabel();
		txtAdvAbbrev = new FBTextField();
		lblAdvDesc = new JLabel();
		txtAdvDesc = new FBTextField();
		lblAdvType = new JLabel();
		cboAdvType = new FBConstComboBox<UOMTypeConst>();
		tbrAdvItems = new FBSideToolbar();
		btnAdvSave = new FBSideToolbarButton();
		btnAdvReset = new FBSideToolbarButton();
		btnAdvLoad = new FBSideToolbarButton();
		pnlAdvButtons = new JPanel();
		btnAdvSearch = new JButton();
		btnAdvCancel = new JButton();

		//======== this ========
		setName("this");
		setLayout(new BorderLayout());

		//======== pnlSearch ========
		{
			pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
			pnlSearch.setName("pnlSearch");
			pnlSearch.setLayout(new BorderLayout(5, 5));

			//======== pnlCriteria ========
			{
				pnlCriteria.setBorder(null);
				pnlCriteria.setName("pnlCriteria");
				// Column weights 0 then 1 keep the label column at its preferred width and give
				// all extra width to the text field column.
				pnlCriteria.setLayout(new GridBagLayout());
				((GridBagLayout)pnlCriteria.getLayout()).columnWidths = new int[] {0, 0, 0};
				((GridBagLayout)pnlCriteria.getLayout()).rowHeights = new int[] {0, 0, 0};
				((GridBagLayout)pnlCriteria.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
				((GridBagLayout)pnlCriteria.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

				//---- lblName ----
				lblName.setText("Name:");
				lblName.setName("lblName");
				pnlCriteria.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 2, 2), 0, 0));

				//---- txtName ----
				txtName.setMaxCharacters(30);
				// Limits of 30 for the name and 10 for the abbreviation match those set on the
				// advanced fields, since values are copied between the two forms.
				txtName.setName("txtName");
				txtName.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						txtNameActionPerformed();
					}
				});
				pnlCriteria.add(txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 2, 0), 0, 0));

				//---- lblAbbrev ----
				lblAbbrev.setText("Abbrev:");
				lblAbbrev.setName("lblAbbrev");
				pnlCriteria.add(lblAbbrev, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 2), 0, 0));

				//---- txtAbbrev ----
				txtAbbrev.setMaxCharacters(10);
				txtAbbrev.setName("txtAbbrev");
				txtAbbrev.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						txtAbbrevActionPerformed();
					}
				});
				pnlCriteria.add(txtAbbrev, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

			//======== pnlButtons ========
			{
				pnlButtons.setName("pnlButtons");
				// Column weights 1, 0, 0 let the empty spacer take all extra width, pushing the
				// two buttons to the right edge.
				pnlButtons.setLayout(new GridBagLayout());
				((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
				((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
				((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};
				((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

				//---- hSpacer1 ----
				hSpacer1.setName("hSpacer1");
				pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 5), 0, 0));

				//---- btnSearch ----
				btnSearch.setText("Search");
				btnSearch.setMnemonic('R');
				btnSearch.setMargin(new Insets(2, 4, 2, 4));
				btnSearch.setName("btnSearch");
				btnSearch.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnSearchActionPerformed();
					}
				});
				pnlButtons.add(btnSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 5), 0, 0));

				//---- btnAdvanced ----
				btnAdvanced.setText("Advanced Search...");
				btnAdvanced.setMnemonic('V');
				btnAdvanced.setMargin(new Insets(2, 4, 2, 4));
				btnAdvanced.setName("btnAdvanced");
				btnAdvanced.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnAdvancedActionPerformed();
					}
				});
				pnlButtons.add(btnAdvanced, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			pnlSearch.add(pnlButtons, BorderLayout.SOUTH);
		}
		add(pnlSearch, BorderLayout.NORTH);
		
		//======== pnlUOMPagedSearch ========
		{
			pnlPagedSearch.setName("pnlUOMPagedSearch");
			// Forwards clicks on the result panel to pnlDBSearchMouseClicked.
			pnlPagedSearch.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					pnlDBSearchMouseClicked(e);
				}
			});
		}
		add(pnlPagedSearch, BorderLayout.CENTER);

		//======== dlgAdvSearch ========
		{
			dlgAdvSearch.setTitle("Units of Measure Advanced Search");
			// Application modality blocks input to the other windows of the application while the
			// dialog is open.
			dlgAdvSearch.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			dlgAdvSearch.setName("dlgAdvSearch");
			Container dlgAdvSearchContentPane = dlgAdvSearch.getContentPane();
			dlgAdvSearchContentPane.setLayout(new GridBagLayout());
			((GridBagLayout)dlgAdvSearchContentPane.getLayout()).columnWidths = new int[] {0, 0, 0};
			((GridBagLayout)dlgAdvSearchContentPane.getLayout()).rowHeights = new int[] {0, 0, 0};
			((GridBagLayout)dlgAdvSearchContentPane.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
			((GridBagLayout)dlgAdvSearchContentPane.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

			//======== tabAdvSearch ========
			{
				tabAdvSearch.setName("tabAdvSearch");

				//======== pnlAdvGeneral ========
				{
					pnlAdvGeneral.setBorder(new EmptyBorder(5, 5, 5, 5));
					pnlAdvGeneral.setName("pnlAdvGeneral");
					// Columns 1 and 3 share extra width in a 1.0 to 0.5 ratio, and the empty row 3
					// takes all extra height so the filter rows stay at the top.
					pnlAdvGeneral.setLayout(new GridBagLayout());
					((GridBagLayout)pnlAdvGeneral.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
					((GridBagLayout)pnlAdvGeneral.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
					((GridBagLayout)pnlAdvGeneral.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 0.5, 1.0E-4};
					((GridBagLayout)pnlAdvGeneral.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0E-4};

					//---- lblAdvName ----
					lblAdvName.setText("Name:");
					lblAdvName.setName("lblAdvName");
					pnlAdvGeneral.add(lblAdvName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));

					//---- txtAdvName ----
					txtAdvName.setMaxCharacters(30);
					txtAdvName.setName("txtAdvName");
					pnlAdvGeneral.add(txtAdvName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));

					//---- lblAdvActive ----
					lblAdvActive.setText("Active:");
					lblAdvActive.setName("lblAdvActive");
					pnlAdvGeneral.add(lblAdvActive, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));

					//---- cboAdvActive ----
					cboAdvActive.setName("cboAdvActive");
					pnlAdvGeneral.add(cboAdvActive, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));

					//---- lblAdvAbbrev ----
					lblAdvAbbrev.setText("Abbrev:");
					lblAdvAbbrev.setName("lblAdvAbbrev");
					pnlAdvGeneral.add(lblAdvAbbrev, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));

					//---- txtAdvAbbrev ----
					txtAdvAbbrev.setMaxCharacters(10);
					txtAdvAbbrev.setName("txtAdvAbbrev");
					pnlAdvGeneral.add(txtAdvAbbrev, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));

					//---- lblAdvDesc ----
					lblAdvDesc.setText("Description:");
					lblAdvDesc.setName("lblAdvDesc");
					pnlAdvGeneral.add(lblAdvDesc, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));

					//---- txtAdvDesc ----
					txtAdvDesc.setMaxCharacters(256);
					txtAdvDesc.setName("txtAdvDesc");
					pnlAdvGeneral.add(txtAdvDesc, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));

					//---- lblAdvType ----
					lblAdvType.setText("Type:");
					lblAdvType.setName("lblAdvType");
					pnlAdvGeneral.add(lblAdvType, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));

					//---- cboAdvType ----
					cboAdvType.setName("cboAdvType");
					pnlAdvGeneral.add(cboAdvType, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 5), 0, 0));
				}
				tabAdvSearch.addTab("General", pnlAdvGeneral);
			}
			// The tabs span both columns of row 0, whose weight of 1 gives them the dialog's spare
			// height; the toolbar and button row share row 1 below.
			dlgAdvSearchContentPane.add(tabAdvSearch, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 0), 0, 0));

			//======== tbrAdvItems ========
			{
				tbrAdvItems.setFloatable(false);
				tbrAdvItems.setOrientation(SwingConstants.HORIZONTAL);
				tbrAdvItems.setRollover(true);
				tbrAdvItems.setName("tbrAdvItems");

				//---- btnAdvSave ----
				btnAdvSave.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png")));
				btnAdvSave.setPreferredSize(new Dimension(25, 25));
				btnAdvSave.setMinimumSize(new Dimension(25, 25));
				btnAdvSave.setMaximumSize(new Dimension(25, 25));
				btnAdvSave.setMnemonic('S');
				btnAdvSave.setToolTipText("Save Filters as Default Filters");
				btnAdvSave.setName("btnAdvSave");
				btnAdvSave.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnAdvSaveActionPerformed();
					}
				});
				tbrAdvItems.add(btnAdvSave);

				//---- btnAdvReset ----
				btnAdvReset.setIcon(new ImageIcon(getClass().getResource("/icon16/garbageandrecycling/garbage.png")));
				btnAdvReset.setPreferredSize(new Dimension(25, 25));
				btnAdvReset.setMinimumSize(new Dimension(25, 25));
				btnAdvReset.setMaximumSize(new Dimension(25, 25));
				btnAdvReset.setMnemonic('D');
				btnAdvReset.setToolTipText("Reset all Filters");
				btnAdvReset.setName("btnAdvReset");
				btnAdvReset.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnAdvResetActionPerformed();
					}
				});
				tbrAdvItems.add(btnAdvReset);

				//---- btnAdvLoad ----
				btnAdvLoad.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
				btnAdvLoad.setPreferredSize(new Dimension(25, 25));
				btnAdvLoad.setMinimumSize(new Dimension(25, 25));
				btnAdvLoad.setMaximumSize(new Dimension(25, 25));
				btnAdvLoad.setMnemonic('O');
				btnAdvLoad.setToolTipText("Load Default Filters");
				btnAdvLoad.setButtonSize(new Dimension(30, 25));
				btnAdvLoad.setName("btnAdvLoad");
				btnAdvLoad.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnAdvLoadActionPerformed();
					}
				});
				tbrAdvItems.add(btnAdvLoad);
			}
			dlgAdvSearchContentPane.add(tbrAdvItems, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 5), 0, 0));

			//======== pnlAdvButtons ========
			{
				pnlAdvButtons.setName("pnlAdvButtons");
				pnlAdvButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

				//---- btnAdvSearch ----
				btnAdvSearch.setText("Search");
				btnAdvSearch.setMnemonic('R');
				btnAdvSearch.setName("btnAdvSearch");
				btnAdvSearch.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnAdvSearchActionPerformed();
					}
				});
				pnlAdvButtons.add(btnAdvSearch);

				//---- btnAdvCancel ----
				btnAdvCancel.setText("Cancel");
				btnAdvCancel.setMnemonic('C');
				btnAdvCancel.setName("btnAdvCancel");
				btnAdvCancel.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						btnAdvCancelActionPerformed();
					}
				});
				pnlAdvButtons.add(btnAdvCancel);
			}
			dlgAdvSearchContentPane.add(pnlAdvButtons, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));
			// The dialog was created without an owner, so Swing gives it a shared hidden frame and
			// this centres it on that frame; btnAdvancedActionPerformed later repositions it over
			// the real ancestor.
			dlgAdvSearch.pack();
			dlgAdvSearch.setLocationRelativeTo(dlgAdvSearch.getOwner());
		}
	}

	private JPanel pnlSearch;
	private JPanel pnlCriteria;
	private JLabel lblName;
	private FBTextField txtName;
	private JLabel lblAbbrev;
	private FBTextField txtAbbrev;
	private JPanel pnlButtons;
	private JPanel hSpacer1;
	private JButton btnSearch;
	private JButton btnAdvanced;
	/**
	 * Holds the results, paging and selection; it is typed by row object (UOMRowData) and by
	 * fetched record (UOMFPO), and getRowData bridges the two.
	 */
	private PnlPagedSearch<UOMRowData, UOMFPO> pnlPagedSearch;
	/**
	 * A separate top-level window, not a child of this panel; it is reused across openings, so its
	 * field values carry over between searches.
	 */
	private JDialog dlgAdvSearch;
	private FBTabbedPane tabAdvSearch;
	private JPanel pnlAdvGeneral;
	private JLabel lblAdvName;
	private FBTextField txtAdvName;
	private JLabel lblAdvActive;
	private ActiveComboBox cboAdvActive;
	private JLabel lblAdvAbbrev;
	private FBTextField txtAdvAbbrev;
	private JLabel lblAdvDesc;
	private FBTextField txtAdvDesc;
	private JLabel lblAdvType;
	private FBConstComboBox<UOMTypeConst> cboAdvType;
	private FBSideToolbar tbrAdvItems;
	private FBSideToolbarButton btnAdvSave;
	private FBSideToolbarButton btnAdvReset;
	private FBSideToolbarButton btnAdvLoad;
	private JPanel pnlAdvButtons;
	private JButton btnAdvSearch;
	private JButton btnAdvCancel;

}
