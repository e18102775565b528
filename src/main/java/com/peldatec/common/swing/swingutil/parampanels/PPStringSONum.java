/*
 * A parameter panel for a sales order number: a text field plus a search button that passes the
 * field to SOSearchDialog.doSOSearch. getParamMap sends the typed text under "soNum" plus the
 * parameter root, or "%" when the field is empty. For required panels, getErrorMsg checks the
 * number by sending a getSODetails request through the EVE manager and waiting for the reply. It
 * then checks that the current user is the order's salesman or holds the Sales Order-AccessOthers
 * right.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.swing.so.dialogs.SOSearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.peldatec.eve.event.MesgConst;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for entry of a string SO Num field
 */
public class PPStringSONum extends JPanel implements ParamPanel {

	private String paramName;
	private String paramDefault;
	private boolean required;
	private String paramRoot;

	private JTextField txtSOSearch;
	private FBSideToolbarButton btnSOSearch;

	public PPStringSONum(String paramName, String paramDefault, boolean required) {
		super();
		// paramName is set before initComponents because the component names are built from it.
		this.paramName = paramName;
		this.paramDefault = paramDefault;
		this.required = required;
		this.getParamRoot(paramName);
		initComponents();
		// A "%" default leaves the field blank, and a blank field maps back to "%" in getText.
		if (!"%".equals(paramDefault)) {
			txtSOSearch.setText(paramDefault);
		}
	}

	private void getParamRoot(String paramName) {
		// Strips the 5-character "soNum" prefix. For example, "soNumFrom" gives root "From" and
		// key "soNumFrom".
		if (paramName.startsWith("soNum"))
			paramRoot = paramName.substring(5);
		else
			paramRoot = paramName;
	}

	@Override
	public void setToolTipText(String tooltipText) {
		txtSOSearch.setToolTipText(tooltipText);
	}

	public String getText() {
		if (txtSOSearch.getText().length() < 1)
			return "%";
		else
			return txtSOSearch.getText();
	}

	@Override
	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();

		String txt = getText();

		paramMap.put("soNum" + paramRoot, txt);

		return paramMap;
	}

	@Override
	public String getErrorMsg() {
		if (!required) {
			return "";
		}

		// A blank required field is rejected before any server request is made.
		if (txtSOSearch.getText().length() < 1) {
			return getDisplayText() + " has an invalid value. "
					+ txtSOSearch.getText() + " cannot be left blank.\n";
		}
		// A blocking round trip: sendAndWait returns only when the reply arrives, on the calling
		// thread.
		EVEvent eve = EVEManagerUtil.getEveManager().createRequest("Sales Order",
				"getSODetails");
		eve.add("num", txtSOSearch.getText());
		EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(eve);

		// An exception reply is reported as an unknown sales order number.
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			return getDisplayText() + " has an invalid value. "
					+ txtSOSearch.getText() + " is not a valid SO Number.\n";
		} else {
			SO so = (SO) response.getObject(KeyConst.SO_NEW);

			// The order's salesman is compared with the logged-in user name case-insensitively;
			// the access right lets any user pass.
			if (so.getSoFpo().getSalesman().equalsIgnoreCase(EVEManagerUtil.getEveManager().getUserCredentials().getUsername()) ||
					EVEManagerUtil.getEveManager().getUserCredentials().hasRight("Sales Order-AccessOthers")) {
				return "";
			} else {
				return "You do not have access to view this Sales Order.";
			}
		}

	}

	@Override
	public String getParamName() {
		return paramName;
	}

	@Override
	public String getParamDefault() {
		return paramDefault;
	}

	@Override
	public Object getValue() {
		return txtSOSearch.getText();
	}

	@Override
	public void setValue(Object value) {
		this.txtSOSearch.setText((String) value);
	}

	@Override
	public Component getComponent() {
		return null;
	}

	@Override
	public String getLabelText() {
		return getDisplayText() + ":";
	}

	public String getDisplayText() {
		// The root is spaced out for display; a name that is exactly "soNum" leaves an empty root
		// and falls back to "SO Number".
		return (paramRoot != null && !paramRoot.isEmpty()) ? Util.addSpacesToCamelBackStr(paramRoot) : "SO Number";
	}

	@Override
	public String getLabelTooltipText() {
		return "Please Enter the Sales Order Number";
	}

	private void soSearchButtonActionPerformed() {
		SOSearchDialog.doSOSearch(txtSOSearch);
	}

	@Override
	public void setEnabled(boolean b) {

		// The guard covers calls made before initComponents has created the field and button.
		if (txtSOSearch != null) {
			txtSOSearch.setEnabled(b);
			btnSOSearch.setEnabled(b);
		}
	}

	private void initComponents() {

		this.setPreferredSize(new Dimension(500, 25));
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		txtSOSearch = new JTextField();
		btnSOSearch = new FBSideToolbarButton();

		txtSOSearch.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtSOSearch.setMinimumSize(new Dimension(100, 21));
		txtSOSearch.setPreferredSize(new Dimension(200, 21));
		txtSOSearch.setName("txtSOSearch" + getParamName());
		add(txtSOSearch);

		btnSOSearch.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png"))); // NOI18N
		btnSOSearch.setMinimumSize(new Dimension(21, 21));
		btnSOSearch.setPreferredSize(new Dimension(21, 21));
		btnSOSearch.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				soSearchButtonActionPerformed();
			}
		});
		btnSOSearch.setName("btnSOSearch" + getParamName());
		add(btnSOSearch);

	}

}
