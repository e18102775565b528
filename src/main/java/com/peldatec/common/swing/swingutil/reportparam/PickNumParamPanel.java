package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.pick.dialogs.PickSearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.util.UtilGui;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * The <code>PickNumParamPanel</code> class represents a graphical entry panel which allows users to specify an pick to be used in a report.
 */
public class PickNumParamPanel extends SelectedIdParamPanel
{

	public PickNumParamPanel(String paramDefault)
	{
		initComponents();
		// The "%" wildcard default leaves the field blank; getText turns blank back into "%".
		if (!"%".equals(paramDefault))
		{
			this.txtPickNum.setText(paramDefault);
		}
	}

	/**
	 * Returns the text that should be used in the query.
	 *
	 * @return The entered pick number, or "%" if the field is blank.
	 */
	public String getText()
	{
		if (Util.isEmpty(this.txtPickNum))
			return "%";
		else
			return this.txtPickNum.getText();
	}

	/**
	 * Method used to validate the Pick Number input.
	 *
	 * @return An error message if one occurs
	 */
	public String getErrorMsg()
	{
		// The ID is cleared first so a failed check never leaves the ID from an earlier pick.
		this.pickId = -1; // Reset to ensure consistency
		// Validate that an Pick number has been entered.
		if (Util.isEmpty(this.txtPickNum))
		{
			// This panel has no "%" case: a literal "%" is sent to the server as a pick number.
			return "Pick Number cannot be left blank.\n";
		}
		else
		{
			// Check that a valid Pick number was entered
			EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_PICK);
			request.add("PickNum", txtPickNum.getText());
			EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
			// Message type 201 is taken as "no such pick"; any other response is read as holding
			// the pick.
			if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
			{
				return this.txtPickNum.getText() + " is not a valid Pick Number.\n";
			}
			else
			{
				Pick pick = response.getObject("Pick", Pick.class);
				this.pickId = pick.getPickID();
			}
		}
		return "";
	}

	/**
	 * Retrieves the ID number of the selected entry in this parameter panel.
	 *
	 * @return The selected ID, or -1 if none is selected.
	 */
	@Override
	public int getSelectedId()
	{
		return this.pickId;
	}

	/**
	 * Requests the focus to be set into this panel.
	 *
	 * @return True if the requested component successfully acquired focus, false otherwise.
	 */
	@Override
	public boolean requestFocusInWindow()
	{
		return this.txtPickNum.requestFocusInWindow();
	}

	/**
	 * Reset this parameter to a default or cleared state.
	 */
	@Override
	public void clear()
	{
		this.txtPickNum.setText("");
		this.pickId = -1;
	}

	/**
	 * Retrieves the raw data that this parameter stores--excluding any filter or SQL data.
	 *
	 * @return The raw data for this parameter.
	 */
	@Override
	public String getData()
	{
		// Data is the resolved ID, not the text, so it reads "-1" until getErrorMsg has succeeded.
		return Integer.toString(this.getSelectedId());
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
		String pickErrMsg = this.getErrorMsg();
		// An error fails validation only when the parameter has no data; getData here returns the
		// ID text, which is never empty.
		if (!Util.isEmpty(pickErrMsg) && Util.isEmpty(parameter.getData()))
		{
			if (showErrors)
			{
				UtilGui.showErrorMessageDialog(parameter.getName() + " error: " + pickErrMsg, "Validation Error");
				this.requestFocusInWindow();
			}
			return false;
		}
		else
		{
			return true;
		}
	}

	private void btnPickSearchActionPerformed()
	{
		if (this.dlgPickSearch == null)
		{
			this.dlgPickSearch = new PickSearchDialog();
			this.dlgPickSearch.setLocationRelativeTo(UtilGui.getParentFrame());
		}
		if (this.dlgPickSearch.execute() == JOptionPane.OK_OPTION)
		{
			String pickNum = dlgPickSearch.getPickInfo();
			// The field gets the pick number from the selected row, not the getPickInfo text,
			// which is only checked for being non-empty.
			if (pickNum.length() > 0)
				this.txtPickNum.setText(this.dlgPickSearch.getSelectedRowData().getPick().getPickNum());
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{//GEN-BEGIN:initComponents
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		this.txtPickNum = new JTextField();
		this.txtPickNum.setMinimumSize(new Dimension(100, 21));
		this.txtPickNum.setPreferredSize(new Dimension(300, 21));
		this.txtPickNum.setMaximumSize(new Dimension(300, 21));
		this.txtPickNum.setName("txtPickNum");
		this.txtPickNum.setToolTipText("Please select a pick.");
		this.add(this.txtPickNum);

		FBButton btnPickSearch = new FBButton();
		btnPickSearch.setIcon(new ImageIcon(this.getClass().getResource("/side_toolbar/find16.png")));
		btnPickSearch.setMinimumSize(new Dimension(21, 21));
		btnPickSearch.setPreferredSize(new Dimension(21, 21));
		btnPickSearch.addActionListener(evt -> btnPickSearchActionPerformed());
		btnPickSearch.setName("btnPickSearch");
		btnPickSearch.setMargin(new Insets(0, 5, 0, 5));
		this.add(btnPickSearch);

	}//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private int pickId;

	private JTextField txtPickNum;

	private PickSearchDialog dlgPickSearch;

	// End of variables declaration//GEN-END:variables
}
