package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.mo.dialogs.MOSearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.fbo.wo.MO;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.util.UtilGui;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Report parameter panel for a manufacture order number typed or picked from a search dialog; the
 * ID is only known after getErrorMsg resolves the number on the server.
 */
public class MoNumParamPanel extends SelectedIdParamPanel
{

	public MoNumParamPanel(String paramDefault)
	{
		initComponents();
		this.txtMoSearch.setText(paramDefault);
	}

	/**
	 * Returns the text that should be used in the query.
	 * 
	 * @return The entered MO number, or "%" if the field is blank.
	 */
	public String getText()
	{
		// A blank field becomes the "%" wildcard, so saving an empty panel stores "%".
		if (Util.isEmpty(this.txtMoSearch))
			return "%";
		else
			return this.txtMoSearch.getText();
	}

	/**
	 * Method used to validate the MO Number input.
	 * 
	 * @return An error message if one occurs
	 */
	public String getErrorMsg()
	{
		// The ID is cleared first so a failed or wildcard check never leaves a stale ID from an
		// earlier lookup.
		this.moId = -1; // Reset to ensure consistency
		// Validate that an MO number has been entered.
		if (Util.isEmpty(this.txtMoSearch))
		{
			return "MO number cannot be blank.\n";
		}
		else if ("%".equals(txtMoSearch.getText()))
		{// ALL option, so no data needed; return blank error msg
			// The "%" wildcard skips the server lookup and leaves the ID at -1.
			return "";
		}
		else
		{
			// Check that a valid MO number was entered
			EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_MO);
			request.add("moNum", txtMoSearch.getText());
			EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
			// Message type 201 is taken as "no such MO"; any other response is read as holding the
			// MO.
			if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
			{
				return this.txtMoSearch.getText() + " is not a valid MO number.\n";
			}
			else
			{
				MO mo = (MO) (response.getObject("mo"));
				this.moId = mo.getID();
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
		return this.txtMoSearch.requestFocusInWindow();
	}

	/**
	 * Retrieves the ID number of the selected entry in this parameter panel.
	 * 
	 * @return The selected ID, or -1 if none is selected.
	 */
	@Override
	public int getSelectedId()
	{
		// Holds -1 until getErrorMsg has resolved a valid number, so it is current only after
		// validation.
		return this.moId;
	}

	/**
	 * Reset this parameter to a default or cleared state.
	 */
	@Override
	public void clear()
	{
		this.txtMoSearch.setText("");
		this.moId = -1;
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
		// An error fails validation only when the parameter has no data of its own; with data
		// present it passes even if the lookup failed.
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

	private void btnMoSearchActionPerformed()
	{
		// The search dialog is built once and reused on later clicks.
		if (this.dlgMoSearch == null)
		{
			this.dlgMoSearch = new MOSearchDialog();
			this.dlgMoSearch.setLocationRelativeTo(UtilGui.getParentFrame());
		}
		if (this.dlgMoSearch.execute() == JOptionPane.OK_OPTION)
		{
			String moNum = dlgMoSearch.getSelectedText();
			// An empty selection leaves the typed text unchanged.
			if (moNum.length() > 0)
				this.txtMoSearch.setText(moNum);
		}
	}

	private void initComponents()
	{ // GEN-BEGIN:initComponents
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		this.txtMoSearch = new JTextField();
		this.txtMoSearch.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.txtMoSearch.setMinimumSize(new Dimension(100, 21));
		this.txtMoSearch.setPreferredSize(new Dimension(300, 21));
		this.txtMoSearch.setMaximumSize(new Dimension(300, 21));
		this.txtMoSearch.setName("txtMoSearch");
		this.txtMoSearch.setToolTipText("Please select a manufacture order.");
		this.add(this.txtMoSearch);

		FBButton btnMOSearch = new FBButton();
		btnMOSearch.setIcon(new ImageIcon(this.getClass().getResource("/side_toolbar/find16.png")));
		btnMOSearch.setMinimumSize(new Dimension(21, 21));
		btnMOSearch.setPreferredSize(new Dimension(21, 21));
		btnMOSearch.addActionListener(evt -> btnMoSearchActionPerformed());
		btnMOSearch.setName("btnMOSearch");
		btnMOSearch.setMargin(new Insets(0, 5, 0, 5));
		this.add(btnMOSearch);

	} // GEN-END:initComponents

	// Variables declaration - do not modify GEN-BEGIN:variables
	private int moId;

	private JTextField txtMoSearch;

	private MOSearchDialog dlgMoSearch;
	// End of variables declaration
}
