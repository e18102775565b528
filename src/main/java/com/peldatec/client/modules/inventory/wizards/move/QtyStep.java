/*
 * Collects the amount to move from the current tag, in a unit of measure the user picks. The
 * available amount is the tag quantity minus its committed quantity. It is shown in the selected
 * UOM, while validation converts the typed amount into the part's UOM before comparing. The tag is
 * read once at construction, so the available figure does not follow later changes. onHide stores
 * the converted amount in the shared move data, which MoveWizard compares with the tag quantity to
 * decide whether a serial step is needed.
 */
package com.peldatec.client.modules.inventory.wizards.move;

import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.peldatec.common.data.inventory.MoveData;
import com.peldatec.common.data.inventory.TagRowData;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.sdk.UOMUtil;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class QtyStep extends WizardStep {

	private InvBusinessLogic invLogic;
	/**
	 * Tag snapshot taken in the constructor for the current tag id; both the available display and
	 * the maximum check use its quantity minus committed.
	 */
	private TagRowData tagData;
	private JLabel qtyAvlLabel;
	private JLabel qtyAvlDisplay;
	private JLabel moveQtyLabel;
	private FBTextFieldQuantity moveQtyFormattedTextField;
	private FBComboBox<UOMRowData> cboUOM;
	private JLabel jLabel1;

	/** Creates new form QtyStep */
	public QtyStep(InvBusinessLogic logic)
	{
		invLogic = logic;
		initComponents();

		FBFilterUOM uomFilter = new FBFilterUOM();
		uomFilter.setConversionUOMID(invLogic.getUOMID());
		cboUOM.setFilter(uomFilter, UOMRowData.getSettings());
		cboUOM.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e)
			{
				updateOnSelection();
			}
		});
		// Starts in the part's own UOM, so the prefilled amount and the available label begin in
		// part units.
		cboUOM.setSelectedID(invLogic.getUOMID());

		// show quantity available minus the committed quantity
		tagData = invLogic.getTagData(invLogic.getCurrentTagID());
		// For example, a tag quantity of 10 with 3 committed gives 7 available. That 7 is both
		// displayed and prefilled as the amount to move.
		Quantity available = tagData.getQty().subtract(tagData.getCommitted());

		qtyAvlDisplay.setText(available.toString());
		moveQtyFormattedTextField.setQuantity(available);

		ComponentController cc = new ComponentController();
		cc.registerComponent(moveQtyFormattedTextField, false, true, true);
	}

	private void updateOnSelection()
	{
		// Recomputes availability in the part's UOM and converts it only for display. If more is
		// committed than on hand (a negative result), the label is left unchanged.
		Quantity max = tagData.getQty().subtract(tagData.getCommitted());
		if (max.greaterThanOrEqualTo(0))
		{
			UOMQuantity quantity =
					new UOMQuantityImpl(max, UOMUtil.getUOM(invLogic.getUOMID()));
			// For example, 24 available in the part's UOM, with a selected UOM worth 12 of those
			// units, displays 2.
			qtyAvlDisplay.setText(quantity.getQuantity(cboUOM.getSelectedID()).toString());
		}
	}

	@Override
	public String getStepContentTitle()
	{
		return "Amount";
	}

	@Override
	public String getStepTitle()
	{
		return "Specify the amount to move to the new location.";
	}

	@Override
	public String getStepInstructions()
	{
		return "All quantities displayed are measured in the selected UOM.";
	}

	@Override
	public boolean isStepValid()
	{
		Quantity qty = moveQtyFormattedTextField.getQuantity();
		// Zero and negative amounts are rejected before any conversion.
		if (qty.lessThanOrEqualTo(0))
		{
			setInvalidStepReason("You must specify a quantity greater than zero.");
			return false;
		}
		// The typed number is converted from the selected UOM to the part's UOM before the checks.
		Quantity partQty = cboUOM.getSelectedData() == null ? qty : new UOMQuantityImpl(qty,
				UOMUtil.getUOM(cboUOM.getSelectedID())).getQuantity(invLogic.getUOMID());
		// For example, typing 1 in a UOM worth 12 part units converts to 12; against 7 available,
		// that fails. With no UOM selected, the raw typed number is compared.
		if (partQty.greaterThan(tagData.getQty().subtract(tagData.getCommitted())))
		{
			setInvalidStepReason("You have specified more than the maximum amount "
					+ "available. Please enter a smaller amount.");
			return false;
		}
		// Integral checks use the part's UOM, applied to the converted amount.
		if (UOMUtil.isIntegral(invLogic.getEveManager(), invLogic.getUOMID()) && !partQty.isIntegral())
		{
			// For example, 0.5 in a UOM worth 12 integral units converts to 6 and passes, while
			// 1.5 typed directly in an integral part UOM fails.
			setInvalidStepReason("The UOM of this part does not allow for fractional amounts.");
			return false;
		}

		// A missing UOM is checked last, so the earlier checks run on the unconverted number and
		// the step still fails here; focus moves to the combo box.
		if (cboUOM.getSelectedData() == null)
		{
			setInvalidStepReason("A valid uom must be selected.");
			cboUOM.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	public void showHelp()
	{}

	@Override
	public void onHide()
	{
		MoveData moveData = invLogic.getMoveData();
		UOMQuantity qty =
				new UOMQuantityImpl(moveQtyFormattedTextField.getQuantity(), UOMUtil
						.getUOM(cboUOM.getSelectedID()));
		// Converts from the selected UOM into the part's UOM, so the move data always holds part
		// units. MoveWizard's 500-item prompt and serial-step decision both read this value.
		moveData.setQty(qty.getQuantity(invLogic.getUOMID()));
	}

	@Override
	public void onShow()
	{
		moveQtyFormattedTextField.requestFocus();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{
		qtyAvlLabel = new JLabel();
		qtyAvlDisplay = new JLabel();
		moveQtyLabel = new JLabel();
		moveQtyFormattedTextField = new FBTextFieldQuantity();
		cboUOM = new FBComboBox<>();
		jLabel1 = new JLabel();

		// ======== QtyStep ========
		{
			setName("this");
			// Row 0 has the label plus the available display spanning two columns. Row 1 has the
			// label, the entry field and the UOM combo. The tiny weights on the trailing column
			// and row absorb spare space so the content stays top-left.
			setLayout(new GridBagLayout());
			((GridBagLayout) getLayout()).columnWidths = new int[] { 0, 0, 0, 0 };
			((GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0, 0 };
			((GridBagLayout) getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0E-4 };
			((GridBagLayout) getLayout()).rowWeights = new double[] { 0.0, 0.0, 1.0E-4 };

			// ---- qtyAvlLabel ----
			qtyAvlLabel.setText("Quantity available:");
			qtyAvlLabel.setName("qtyAvlLabel");
			add(qtyAvlLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(12, 6, 0, 0), 0, 0));

			// ---- qtyAvlDisplay ----
			qtyAvlDisplay.setText("0");
			qtyAvlDisplay.setMaximumSize(new Dimension(1024, 15));
			qtyAvlDisplay.setMinimumSize(new Dimension(30, 15));
			qtyAvlDisplay.setName("InvMoveQuantityAvailablelbl");
			qtyAvlDisplay.setPreferredSize(new Dimension(60, 15));
			add(qtyAvlDisplay, new GridBagConstraints(1, 0, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(12, 6, 0, 0), 0, 0));

			// ---- moveQtyLabel ----
			moveQtyLabel.setText("Quantity to move:");
			moveQtyLabel.setName("moveQtyLabel");
			add(moveQtyLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

			// ---- moveQtyFormattedTextField ----
			moveQtyFormattedTextField.setToolTipText("Enter the quantity to move.");
			moveQtyFormattedTextField.setMinimumSize(new Dimension(30, 19));
			moveQtyFormattedTextField.setName("InvMoveQuatitytoMovetxt");
			moveQtyFormattedTextField.setPreferredSize(new Dimension(60, 19));
			add(moveQtyFormattedTextField, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

			// ---- cboUOM ----
			cboUOM.setFont(new Font("Dialog", Font.PLAIN, 11));
			cboUOM.setMinimumSize(new Dimension(20, 21));
			cboUOM.setName("InvMovqtyUOMcbo");
			cboUOM.setPreferredSize(new Dimension(80, 21));
			add(cboUOM, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

			// ---- jLabel1 ----
			jLabel1.setText("jLabel1");
			jLabel1.setName("jLabel1");

		}
	}

}
