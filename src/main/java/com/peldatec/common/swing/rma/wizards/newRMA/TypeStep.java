/*
 * Wizard step that collects an RMA item's type, an optional substitution product, a return issue
 * and notes, and writes them into the RMAItem passed to the constructor. The constructor builds
 * the form, fills the type combo with the default types with credit preselected, and asks the
 * server for the "RMA Issue" custom list to fill the issue combo. The type combo's item listener
 * enables the product search only while substitution is selected. isStepValid checks the
 * selections and then copies them into the RMAItem, so the model changes only as a side effect of
 * validating this step.
 */
package com.peldatec.common.swing.rma.wizards.newRMA;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.util.CustomList;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.sdk.constants.RMAItemTypeConst;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;
import com.peldatec.eve.event.MesgConst;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class TypeStep extends WizardStep {

	/**
	 * Shared model that isStepValid writes the user's choices into.
	 */
	private RMAItem rmaItem;
	// Variables declaration - do not modify
	private JLookupComboBox cboType;
	private JLabel lblSubstitution;
	private PPStringProductNum pnlProductSearch;
	private JLookupComboBox cboIssue;
	private FBTextArea txtNotes;

	
	/*-------------------------------------------------------------------------*
	 | Constructors
	 *-------------------------------------------------------------------------*/

	/**
	 * Creates new form TypeStep
	 */
	public TypeStep(EVEManager eveManager, RMAItem rmaItem) {
		this.rmaItem = rmaItem;
		initComponents();
		// Credit is preselected, so the step is valid as soon as it opens unless the user picks an
		// entry with an id below 1.
		cboType.setRefillData(RMAItemTypeConst.getDefaultList());
		cboType.setSelectedID(RMAItemTypeConst.CREDIT.getId());
		pnlProductSearch.init(false, true);

		// get the RMA Issues list from the server
		EVEvent event = eveManager.createRequest("Custom Field", "getCustomList");
		event.add("customListName", "RMA Issue");
		EVEvent response = eveManager.sendAndWait(event);
		// On a server exception the issue combo stays empty; the step still validates because the
		// issue is only copied when one is chosen.
		if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
			CustomList issueList = (CustomList) response.getObject("customList");
			cboIssue.setRefillData(issueList.getItemsAsListItems());
		}
		// Registers both combos with a ComponentController and adds it as an action listener on
		// the product search's combo box.
		registerComponents();

		// Credit is not substitution, so the label and the product search start disabled to match
		// the preselected type.
		lblSubstitution.setEnabled(false);
		pnlProductSearch.setEnabled(false);
	}

	private void registerComponents() {
		ComponentController controller = new ComponentController();
		controller.registerComponent(cboType, false, true, true);
		controller.registerComponent(cboIssue, false, true, true);
		pnlProductSearch.getComboBox().addActionListener(controller);
	}

	/*-------------------------------------------------------------------------*
	 | Wizard Panel Implementation
	 *-------------------------------------------------------------------------*/

	public String getStepContentTitle() {
		return "Select Type";
	}

	public String getStepTitle() {
		return "Select Type";
	}

	public String getStepInstructions() {
		return "Select the RMA Item Type.";
	}

	/**
	 * Is this step valid?
	 */
	public boolean isStepValid() {
		RMAItemTypeConst typeID = RMAItemTypeConst.getConstant(cboType.getSelectedID());
		// An id below 1, such as 0, means no real type is selected.
		if (typeID.getId() < 1) {
			setInvalidStepReason("Select the RMA Item Type.", cboType);
			return false;
		}
		// The substitution type also needs a chosen product, meaning a product id of at least 1.
		if ((typeID == RMAItemTypeConst.SUBSTITUTION) && (pnlProductSearch.getSelectedID() < 1)) {
			setInvalidStepReason("Select the Substitution Product.", pnlProductSearch);
			return false;
		}

		// now set up the model as per the user selections so far.
		rmaItem.setRMAType(RMAItemTypeConst.getConstant(cboType.getSelectedID()));
		// The enabled state of the search is used here, and the item listener enables it only for
		// substitution; when it is enabled but no product is picked, the earlier substitution
		// values are left unchanged.
		if (pnlProductSearch.isEnabled()) {
			if (pnlProductSearch.getSelectedID() > 0) {
				if (pnlProductSearch.getSelectedData().getProduct().isKit()) {
					setInvalidStepReason("Cannot select a kit on an RMA.");
					return false;
				}
				rmaItem.setProductSubstitution(pnlProductSearch.getText());
				rmaItem.setProductSubstitutionID(pnlProductSearch.getSelectedID());
			}
		}
		else {
			// Clears any substitution saved on an earlier pass after the user switches to a type
			// other than substitution.
			rmaItem.setProductSubstitution(null);
			rmaItem.setProductSubstitutionID(0);
		}
		// Without a chosen issue, whatever return issue the RMAItem already had is kept.
		if (cboIssue.getSelectedID() > 0) {
			rmaItem.setReturnIssue(cboIssue.getSelectedValue().toString());
		}
		rmaItem.setNote(txtNotes.getText());
		return true;
	}

	public void onShow() {
		super.onShow();
		cboType.requestFocus();
	}

	/*--------------------------------------------------------------------------------------------*
	 | Event Handling
	 *--------------------------------------------------------------------------------------------*/

	private void cboTypeItemStateChanged(ItemEvent evt) {
		// A change of selection fires a DESELECTED event for the old entry and a SELECTED event
		// for the new one; only the SELECTED event is acted on.
		if (evt.getStateChange() != ItemEvent.SELECTED)
			return;

		if (cboType.getSelectedID() == RMAItemTypeConst.SUBSTITUTION.getId()) {
			lblSubstitution.setEnabled(true);
			pnlProductSearch.setEnabled(true);
		}
		else {
			lblSubstitution.setEnabled(false);
			pnlProductSearch.setEnabled(false);
		}
	}

	/**
	 * Two-column grid with labels in column 0 and editors in column 1, which takes all extra
	 * width; row 4 takes all extra height, so the notes area, spanning rows 3 and 4, grows with
	 * the panel.
	 */
	private void initComponents() {
		JLabel lblType = new JLabel();
		cboType = new JLookupComboBox();
		lblSubstitution = new JLabel();
		pnlProductSearch = new PPStringProductNum();
		JLabel lblIssue = new JLabel();
		cboIssue = new JLookupComboBox();
		JLabel lblNote = new JLabel();
		JScrollPane jScrollPane1 = new JScrollPane();
		txtNotes = new FBTextArea();

		//======== this ========
		setName("this");
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).columnWidths = new int[] {0, 0, 0};
		((GridBagLayout) getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
		((GridBagLayout) getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
		((GridBagLayout) getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};

		//---- lblType ----
		lblType.setText("RMA Type:");
		lblType.setName("lblType");
		add(lblType, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(6, 6, 0, 0), 0, 0));

		//---- cboType ----
		cboType.setModel(new DefaultComboBoxModel<String>(new String[] {

		}));
		cboType.setName("RMANewTypeTypecbo");
		cboType.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				cboTypeItemStateChanged(e);
			}
		});
		add(cboType, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(6, 5, 0, 6), 0, 0));

		//---- lblSubstitution ----
		lblSubstitution.setText("Substitution Product:");
		lblSubstitution.setEnabled(false);
		lblSubstitution.setName("lblSubstiution");
		add(lblSubstitution, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(10, 6, 0, 0), 0, 0));

		//---- pnlProductSearch ----
		pnlProductSearch.setEnabled(false);
		pnlProductSearch.setName("pnlProductSearch");
		add(pnlProductSearch, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			new Insets(6, 5, 0, 6), 0, 0));

		//---- lblIssue ----
		lblIssue.setText("Issue:");
		lblIssue.setName("lblIssue");
		add(lblIssue, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(6, 6, 0, 0), 0, 0));

		//---- cboIssue ----
		cboIssue.setModel(new DefaultComboBoxModel<String>(new String[] {

		}));
		cboIssue.setName("RMANewTypeIssuecbo");
		add(cboIssue, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(6, 5, 0, 6), 0, 0));

		//---- lblNote ----
		lblNote.setText("Notes:");
		lblNote.setName("lblNote");
		add(lblNote, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(10, 6, 0, 0), 0, 0));

		//======== jScrollPane1 ========
		{
			jScrollPane1.setName("jScrollPane1");

			//---- txtNotes ----
			txtNotes.setColumns(20);
			txtNotes.setRows(5);
			txtNotes.setName("RMANewTypeNotestxa");
			jScrollPane1.setViewportView(txtNotes);
		}
		// A grid height of 2 stretches the notes across rows 3 and 4, into the row that absorbs
		// the vertical space.
		add(jScrollPane1, new GridBagConstraints(1, 3, 1, 2, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(10, 5, 6, 6), 0, 0));
	}
}
