package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.AccessRights;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.po.dialogs.POSearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.fbdata.purchasing.PurchaseOrderFpo;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.util.UtilGui;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JTextField;

public class PoNumParamPanel extends SelectedIdParamPanel
{
	public PoNumParamPanel()
	{
		initComponents();
	}

	public PoNumParamPanel(String paramDefault)
	{
		this();
		txtPOSearch.setText(paramDefault);
	}

	/**
	 * The tooltip goes to the text field, not the panel, so callers can replace the default
	 * prompt.
	 */
	@Override
	public void setToolTipText(String tooltipText)
	{
		txtPOSearch.setToolTipText(tooltipText);
	}

	/**
	 * Returns the text that should be used in the query.
	 *
	 * @return The entered PO number, or "%" if the field is blank.
	 */
	public String getText()
	{
		if (Util.isEmpty(txtPOSearch))
		{
			return "%";
		}
		else
		{
			return txtPOSearch.getText();
		}
	}

	/**
	 * Method used to validate the PO Number input.
	 *
	 * @return An error message if one occurs
	 */
	public String getErrorMsg()
	{
		// The ID is cleared first so a failed check never leaves the ID from an earlier lookup.
		poId = -1; // Reset to ensure consistency
		// Validate that an PO number has been entered.
		if (Util.isEmpty(txtPOSearch))
		{
			return "PO number cannot be left blank.\n";
		}
		else if ("%".equals(txtPOSearch.getText()))
		{// ALL option, so no data needed; return blank error msg
			return "";
		}
		else
		{
			// Check that a valid PO number was entered
			EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_PO_DETAILS);
			request.add("num", txtPOSearch.getText());
			EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
			if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
			{
				return txtPOSearch.getText() + " is not a valid PO number.\n";
			}
			else
			{
				PurchaseOrderFpo po = (PurchaseOrderFpo) response.getObject("po");
				// A PO bought by another user is accepted only with the PO_OTHERS_PO right; the
				// buyer name is compared ignoring case.
				if (!po.getBuyer().equalsIgnoreCase(EVEManagerUtil.getEveManager().getUserCredentials().getUsername())
						&& !AccessRights.PO_OTHERS_PO.hasAccess())
				{
					// A denied PO returns before the ID is set, so the ID stays -1.
					return "You do not have access to vew this Purchase Order";
				}
				poId = po.getId();
			}
		}
		return "";
	}

	/**
	 * Requests the focus to be set into this panel.
	 *
	 * @return True if the requested component successfully acquired focus, false otherwise.
	 */
	@Override
	public boolean requestFocusInWindow()
	{
		return this.txtPOSearch.requestFocusInWindow();
	}

	/**
	 * Retrieves the ID number of the selected entry in this parameter panel.
	 *
	 * @return The selected ID, or -1 if none is selected.
	 */
	@Override
	public int getSelectedId()
	{
		return poId;
	}

	/**
	 * Reset this parameter to a default or cleared state.
	 */
	@Override
	public void clear()
	{
		txtPOSearch.setText("");
		poId = -1;
	}

	/**
	 * Returns the text representation of the data which is used for storage purposes.
	 *
	 * @return The text used for storage.
	 */
	@Override
	public String getStorageValue()
	{
		return this.getText();
	}

	/**
	 * True if this parameter panel is valid, or false otherwise.
	 *
	 * @return True if the data is valid, or false otherwise.
	 */
	@Override
	public boolean validateData(QueryParameter parameter, boolean showErrors)
	{
		String message = this.getErrorMsg();
		// An error fails validation only when the parameter has no data of its own.
		if (!Util.isEmpty(message) && Util.isEmpty(parameter.getData()))
		{
			if (showErrors)
			{
				UtilGui.showErrorMessageDialog(parameter.getName() + " error: " + message, "Validation Error");
				this.requestFocusInWindow();
			}
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Method responsible for initializing the UI components of this panel.
	 */
	private void initComponents()
	{
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		txtPOSearch = new JTextField();
		txtPOSearch.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtPOSearch.setMinimumSize(new Dimension(100, 21));
		txtPOSearch.setPreferredSize(new Dimension(300, 21));
		txtPOSearch.setMaximumSize(new Dimension(300, 21));
		txtPOSearch.setName("txtPOSearch");
		txtPOSearch.setToolTipText("Please select a purchase order.");
		this.add(this.txtPOSearch);

		FBSideToolbarButton btnPOSearch = new FBSideToolbarButton();
		btnPOSearch.setIcon(new ImageIcon(this.getClass().getResource("/side_toolbar/find16.png")));
		btnPOSearch.setMinimumSize(new Dimension(21, 21));
		btnPOSearch.setPreferredSize(new Dimension(21, 21));
		// The shared PO search writes the chosen number straight into the text field; the ID is
		// resolved at validation.
		btnPOSearch.addActionListener(evt -> POSearchDialog.doPOSearchWithFilter(this.txtPOSearch, false, null));
		btnPOSearch.setName("btnPOSearch");
		btnPOSearch.setMargin(new Insets(0, 5, 0, 5));
		this.add(btnPOSearch);

	}

	private int poId;

	private JTextField txtPOSearch;
}
