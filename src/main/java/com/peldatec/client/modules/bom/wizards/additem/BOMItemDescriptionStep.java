/*
 * Shows one wizard page with a required description field, an instruction notes pane and an
 * add-another checkbox. The owning wizard prefills the description through setDesc, then reads the
 * text, notes and checkbox after finishing. validateStep blocks leaving the page while the
 * description is empty. The constructor must build the widgets before it names the description
 * field as the default focus.
 */
package com.peldatec.client.modules.bom.wizards.additem;

import com.peldatec.util.FbiMessage;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * Wizard step to describe a Bill of Materials item.
 * 
 */
public class BOMItemDescriptionStep extends FBWizardStep {

	public static final String title = "Item Description";

	public static final String description = "How would you like to describe this Bill of Materials Item?";

	private JPanel pnlContent;

	private JLabel lblDesc;

	private JTextField txtDesc;

	private JTextPane txtInstructionNotes;

	private JCheckBox chkAddAnotherBOMItem;

	/**
	 * Description wizard step constructor.
	 */
	public BOMItemDescriptionStep() {
		super(title, description);
		this.setChoiceStep(false);
		// Must run before setDefaultFocusComponent, since txtDesc is still null until
		// initComponents creates it.
		this.initComponents();
		this.setDefaultFocusComponent(this.txtDesc);
	}

	/**
	 * Set the default description for the Bill of Materials item.
	 * 
	 * @param desc
	 */
	public void setDesc(String desc) {
		// Overwrites whatever the user typed, so moving back to the part step and forward again
		// replaces the description with a fresh default.
		this.txtDesc.setText(desc);
	}

	/**
	 * Get the description for the Bill of Materials item.
	 * 
	 * @return the item description
	 */
	public String getDesc() {
		return txtDesc.getText();
	}

	/**
	 * Get instruction notes
	 * 
	 * @return the instruction notes
	 */
	public String getInstructionNotes() {
		return txtInstructionNotes.getText();
	}

	/**
	 * Returns the checkbox itself; the wizard checks isSelected when it finishes.
	 */
	public JCheckBox getChkAddAnotherBOMItem() {
		return chkAddAnotherBOMItem;
	}

	@Override
	protected void initContent() {
		// pnlContent is already fully built by the constructor, so this only adds the finished
		// panel to the step.
		addComponent(this.pnlContent);
	}

	@Override
	public void validateStep() throws FbiException {
		// Rejects only a zero-length string: a single space has length 1 and passes. Focus moves
		// to the field before the exception so the user lands on it.
		if (this.txtDesc.getText().isEmpty()) {
			this.txtDesc.requestFocus();
			throw new FbiException(FbiMessage.GENERAL, "The Bill of Materials Item needs a Description");
		}
	}

	/**
	 * Lays out a grid: label and field on row 0, notes panel spanning both columns on row 1,
	 * checkbox on row 2. Row 1 has weight 1.0 and a 160-pixel minimum height, so it takes all
	 * extra vertical space, and column 1 takes all extra width.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
		pnlContent = new JPanel();
		lblDesc = new JLabel();
		txtDesc = new JTextField();
		IconTitleBorderPanel pnlInstructionNotes = new IconTitleBorderPanel();
		JScrollPane scrollPane1 = new JScrollPane();
		txtInstructionNotes = new JTextPane();
		chkAddAnotherBOMItem = new JCheckBox();

		// ======== pnlContent ========
		{
			pnlContent.setName("pnlContent");
			pnlContent.setLayout(new GridBagLayout());
			((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[]{0, 0, 0};
			((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[]{0, 160, 0, 0};
			((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0001};
			((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[]{0.0, 1.0, 0.0, 0.0001};

			// ---- lblDesc ----
			lblDesc.setText("Item Description:");
			lblDesc.setName("lblDesc");
			pnlContent.add(lblDesc, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			// ---- txtDesc ----
			txtDesc.setName("txtDesc");
			pnlContent.add(txtDesc, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

			// ======== pnlInstructionNotes ========
			{
				pnlInstructionNotes.setType(IconTitleBorderPanel.IconConst.Notes);
				pnlInstructionNotes.setTitle("Instruction Notes");
				pnlInstructionNotes.setName("pnlInstructionNotes");
				pnlInstructionNotes.setLayout(new GridBagLayout());
				((GridBagLayout) pnlInstructionNotes.getLayout()).columnWidths = new int[]{0, 0};
				((GridBagLayout) pnlInstructionNotes.getLayout()).rowHeights = new int[]{106, 0};
				((GridBagLayout) pnlInstructionNotes.getLayout()).columnWeights = new double[]{1.0, 0.0001};
				((GridBagLayout) pnlInstructionNotes.getLayout()).rowWeights = new double[]{1.0, 0.0001};

				// ======== scrollPane1 ========
				{
					scrollPane1.setName("scrollPane1");

					// ---- txtInstructionNotes ----
					txtInstructionNotes.setName("txtInstructionNotes");
					scrollPane1.setViewportView(txtInstructionNotes);
				}
				// The inner layout gives the notes scroll pane a 106-pixel minimum height and full
				// weight in both directions.
				pnlInstructionNotes.add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			pnlContent.add(pnlInstructionNotes, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

			// ---- chkAddAnotherBOMItem ----
			chkAddAnotherBOMItem.setText("Add another Bill of Materials item?");
			chkAddAnotherBOMItem.setToolTipText("Add another Bill of Materials item after finishing.");
			chkAddAnotherBOMItem.setName("chkAddAnotherBOMItem");
			// Anchored to the south and spanning both columns, with no bottom gap, so the checkbox
			// sits beneath the notes panel.
			pnlContent.add(chkAddAnotherBOMItem, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		}
		// JFormDesigner - End of component initialization //GEN-END:initComponents
	}

}
