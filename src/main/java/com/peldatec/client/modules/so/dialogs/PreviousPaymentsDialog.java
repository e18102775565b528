/*
 * Shows a modal Yes/No dialog listing the payments already recorded on a POS transaction for a
 * sales order, followed by a payment summary, and records which button was pressed. The
 * constructor builds the fixed layout in initComponents, appends the order number to a label, then
 * fills the scrollable content panel with one PaymentDetails row per previous payment before
 * packing again. After the modal dialog returns, callers read getChoice: 0 for Yes, 1 for No, 2 if
 * neither button was pressed.
 */
package com.peldatec.client.modules.so.dialogs;

import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.common.swing.pos.wizards.checkout.PaymentDetails;
import com.peldatec.common.swing.pos.wizards.checkout.PaymentSummary;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class PreviousPaymentsDialog extends JDialog {
	/**
	 * Starts at 2 so closing the window without a button stays distinct from Yes (0) and No (1).
	 */
	private int choice = 2;
	private Currency currency;
	private boolean showMultiCurrency;
	private POSTransaction posTransaction;

	/**
	 * initComponents must run first because it creates lblSONum, contentPanel and btnYes, which
	 * the following steps use; the final pack resizes the dialog to fit the payment rows added
	 * afterwards.
	 */
	public PreviousPaymentsDialog(String soNum, POSTransaction posTransaction, Currency currency, boolean showMultiCurrency) {
		super(UtilGui.getParentFrame());
		this.posTransaction = posTransaction;
		this.currency = currency;
		this.showMultiCurrency = showMultiCurrency;
		initComponents();
		// Appends the order number to the label's existing prompt text.
		lblSONum.setText(lblSONum.getText() + soNum);
		getPaymentInfo();
		getRootPane().setDefaultButton(btnYes);
		pack();
	}

	/**
	 * Treats getPreviousPayments and getPreviousPaymentMethodNames as parallel lists, so the name
	 * at index i must belong to the payment at index i. Rows are stacked by gridy: payments first,
	 * then a spacer, the summary, the question and a glue filler; for two payments they take rows
	 * 0 and 1, and the rest take rows 2, 3, 4 and 5.
	 */
	private void getPaymentInfo() {
		int i;
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		for (i = 0; i < posTransaction.getPreviousPayments().size(); i ++) {
			POSTransactionFPO pfpo = posTransaction.getPreviousPayments().get(i);
			// Passes true as the first argument only for the first payment, and uses each
			// payment's own currency rate rather than one shared rate.
			PaymentDetails pd = new PaymentDetails(i == 0, false, pfpo,
					posTransaction.getPreviousPaymentMethodNames().get(i),
					pfpo.getCurrencyRate(),
					showMultiCurrency, currency);
			gbc.gridy = i;
			contentPanel.add(pd, gbc);
		}
		// gbc is reused after the loop; GridBagLayout copies constraints when a component is
		// added, so changing insets and gridy here does not alter rows already placed. The
		// 15-pixel top inset separates the payments from the summary.
		gbc.insets = new Insets(15, 0, 0, 0);
		gbc.gridy = i++;
		contentPanel.add(new JPanel(), gbc);
		PaymentSummary psum = new PaymentSummary(posTransaction, true, showMultiCurrency, true, false, false, false);
		// The summary gets its own constraints, anchored WEST with no insets, so the spacing set
		// on gbc does not apply to it.
		GridBagConstraints gbcs = new GridBagConstraints();
		gbcs.anchor = GridBagConstraints.WEST;
		gbcs.gridy = i++;
		contentPanel.add(psum, gbcs);
		JLabel lContinue = new JLabel("Do you want to continue anyway?");
		gbc.insets = new Insets(6, 0, 0, 0);
		gbc.gridy = i++;
		contentPanel.add(lContinue, gbc);
		// Giving only the last glue row vertical weight pushes the extra height below the content,
		// which keeps the rows packed at the top.
		gbc.weighty = 1;
		gbc.gridy = i;
		contentPanel.add(Box.createGlue(), gbc);
	}

	public int getChoice() {
		return choice;
	}

	/**
	 * Returns the panel holding the payment rows and summary.
	 */
	public JPanel getContentPanel() {
		return contentPanel;
	}


	/**
	 * Disposing ends the modal wait, so the caller can then read the choice.
	 */
	private void btnYesActionPerformed() {
		choice = 0;
		dispose();
	}

	private void btnNoActionPerformed() {
		choice = 1;
		dispose();
	}

	/**
	 * dialogPane uses rows 0 and 1 for the two labels, row 3 for the payment details and row 5 for
	 * the buttons; rows 2 and 4 are empty 6-pixel gaps set by rowHeights, and row 3 is the only
	 * one with weight, so it absorbs extra height.
	 */
	private void initComponents() {
		dialogPane = new JPanel();
		buttonBar = new JPanel();
		btnYes = new JButton();
		btnNo = new JButton();
		JLabel lblPaymentTitle = new JLabel();
		lblSONum = new JLabel();
		itbPaymentDetails = new IconTitleBorderPanel();
		scrollPane1 = new JScrollPane();
		contentPanel = new JPanel();

		//======== this ========
		setModal(true);
		setTitle("Payments Made");
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//======== dialogPane ========
		{
			dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
			dialogPane.setName("dialogPane");
			dialogPane.setLayout(new GridBagLayout());
			((GridBagLayout)dialogPane.getLayout()).columnWidths = new int[] {185, 0};
			((GridBagLayout)dialogPane.getLayout()).rowHeights = new int[] {0, 0, 6, 0, 6, 0, 0};
			((GridBagLayout)dialogPane.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
			((GridBagLayout)dialogPane.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 1.0E-4};

			//======== buttonBar ========
			{
				buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
				buttonBar.setName("buttonBar");
				// Column 0 is empty with weight 1.0, so it takes the spare width and pushes both
				// buttons to the right edge.
				buttonBar.setLayout(new GridBagLayout());
				((GridBagLayout)buttonBar.getLayout()).columnWidths = new int[] {0, 85, 80};
				((GridBagLayout)buttonBar.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};

				//---- btnYes ----
				btnYes.setText("Yes");
				btnYes.setName("btnYes");
				btnYes.addActionListener(e -> btnYesActionPerformed());
				buttonBar.add(btnYes, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 5), 0, 0));

				//---- btnNo ----
				btnNo.setText("No");
				btnNo.setName("btnNo");
				btnNo.addActionListener(e -> btnNoActionPerformed());
				buttonBar.add(btnNo, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			dialogPane.add(buttonBar, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

			//---- lblPaymentTitle ----
			lblPaymentTitle.setText("Customer has already made payments towards this sales order.");
			lblPaymentTitle.setName("lblPaymentTitle");
			dialogPane.add(lblPaymentTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

			//---- lblSONum ----
			lblSONum.setText("Payment information for Sales Order #:");
			lblSONum.setMaximumSize(new Dimension(60, 14));
			lblSONum.setMinimumSize(new Dimension(60, 14));
			lblSONum.setPreferredSize(new Dimension(60, 14));
			lblSONum.setName("lblSONum");
			dialogPane.add(lblSONum, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

			//======== itbPaymentDetails ========
			{
				itbPaymentDetails.setType(IconTitleBorderPanel.IconConst.Accounting);
				itbPaymentDetails.setTitle("Payment Details");
				itbPaymentDetails.setName("itbPaymentDetails");
				itbPaymentDetails.setLayout(new GridBagLayout());
				((GridBagLayout)itbPaymentDetails.getLayout()).columnWidths = new int[] {0, 0};
				((GridBagLayout)itbPaymentDetails.getLayout()).rowHeights = new int[] {0, 0};
				((GridBagLayout)itbPaymentDetails.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
				((GridBagLayout)itbPaymentDetails.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

				//======== scrollPane1 ========
				{
					scrollPane1.setBorder(null);
					scrollPane1.setName("scrollPane1");

					//======== contentPanel ========
					{
						contentPanel.setName("contentPanel");
						contentPanel.setLayout(new GridBagLayout());
						((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {0, 0};
						((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {0, 0};
						((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
						((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};
					}
					// contentPanel is the scroll pane's view, so a long list of payments scrolls
					// inside the bordered panel instead of growing the dialog without bound.
					scrollPane1.setViewportView(contentPanel);
				}
				itbPaymentDetails.add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 6, 0, 0), 0, 0));
			}
			dialogPane.add(itbPaymentDetails, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		}
		contentPane.add(dialogPane, BorderLayout.CENTER);
		// This pack runs before any payment rows exist; the constructor packs again once they are
		// added.
		pack();
		setLocationRelativeTo(getOwner());
	}

	private JPanel dialogPane;
	private JPanel buttonBar;
	private JButton btnYes;
	private JButton btnNo;
	private JLabel lblSONum;
	private IconTitleBorderPanel itbPaymentDetails;
	private JScrollPane scrollPane1;
	private JPanel contentPanel;
}
