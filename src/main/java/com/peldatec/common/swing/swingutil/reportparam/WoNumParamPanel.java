/*
 * Collects a work order number for a report parameter through a text field and a search button,
 * treating a blank field or "%" as the wildcard. Validation drives the state: getErrorMsg resets
 * woId, looks the number up with a synchronous GET_WO request and stores the found ID.
 * getSelectedId therefore reflects only the last getErrorMsg or validateData call, or -1 after
 * clear. validateData wraps getErrorMsg, shows any error and returns focus to the field.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.wo.dialogs.WOSearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.fbo.wo.WO;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.util.UtilGui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JTextField;

public class WoNumParamPanel extends SelectedIdParamPanel {
	/**
	 * Starts at 0 and becomes -1 once getErrorMsg or clear runs; only a successful lookup stores a
	 * real ID.
	 */
	private int woId;

	// Swing components
	private JTextField txtWoSearch;

	/**
	 * Creates a new instance of this class
	 */
	public WoNumParamPanel(final String paramDefault) {
		super();

		initComponents();
		// A "%" default is the wildcard, so the field stays blank; getText maps a blank field back
		// to "%".
		if (!"%".equals(paramDefault)) {
			this.txtWoSearch.setText(paramDefault);
		}
	}

	public String getText() {
		if (Util.isEmpty(this.txtWoSearch)) {
			return "%";
		} else {
			return this.txtWoSearch.getText();
		}
	}

	public String getErrorMsg() {
		// Reset first so that a failed or wildcard check never leaves the ID of an earlier work
		// order in place.
		this.woId = -1;
		if (Util.isEmpty(this.txtWoSearch)) {
			return "WO number cannot be left blank.\n";
		}

		if ("%".equals(this.txtWoSearch.getText())) {
			return "";
		}

		// Blocks until the server answers; an exception response is taken to mean that no work
		// order has this number.
		final EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_WO);
		request.add("WONum", this.txtWoSearch.getText());
		final EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
		if (response.isMessageException()) {
			return this.txtWoSearch.getText() + " is not a valid WO number.\n";
		} else {
			WO wo = (WO) response.getObject("WO");
			this.woId = wo.getID();
			return "";
		}
	}

	@Override
	public boolean requestFocusInWindow() {
		return this.txtWoSearch.requestFocusInWindow();
	}

	@Override
	public int getSelectedId() {
		return woId;
	}

	@Override
	public void clear() {
		this.txtWoSearch.setText("");
		woId = -1;
	}

	@Override
	public String getStorageValue() {
		return getText();
	}

	@Override
	public boolean validateData(QueryParameter parameter, boolean showErrors) {
		String message = getErrorMsg();
		// A non-empty message fails only when the parameter has no data of its own. A blank field
		// with empty parameter data fails, but the same blank field passes if parameter.getData()
		// already holds a value.
		if (!Util.isEmpty(message) && Util.isEmpty(parameter.getData())) {
			if (showErrors) {
				UtilGui.showErrorMessageDialog(parameter.getName() + " error: " + message, "Validation Error");
				requestFocusInWindow();
			}
			return false;
		}
		return true;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		this.txtWoSearch = new JTextField();

		this.txtWoSearch.setFont(new Font("Dialog", Font.PLAIN, 11));
		this.txtWoSearch.setMinimumSize(new Dimension(100, 21));
		this.txtWoSearch.setPreferredSize(new Dimension(300, 21));
		this.txtWoSearch.setMaximumSize(new Dimension(300, 21));
		this.txtWoSearch.setName("txtWoSearch");
		this.txtWoSearch.setToolTipText("Please select a work order.");
		this.add(this.txtWoSearch);

		final FBButton btnWoSearch = new FBButton();
		btnWoSearch.setIcon(new ImageIcon(this.getClass().getResource("/icon16/toolbar/findandreplace/find.png")));
		btnWoSearch.setMinimumSize(new Dimension(21, 21));
		btnWoSearch.setPreferredSize(new Dimension(21, 21));
		btnWoSearch.addActionListener(evt -> {
			// The search helper is given the text field itself, and woId is not touched here; it
			// changes only on the next getErrorMsg call.
			WOSearchDialog.doWOSearch(this.txtWoSearch);
		});

		btnWoSearch.setName("btnWoSearch");
		btnWoSearch.setMargin(new Insets(0, 5, 0, 5));
		this.add(btnWoSearch);

	}

}
