/*
 * Collects a pick number as a report parameter from a text field with a search button beside it.
 * initComponents builds the field and the button, the constructor then fills the field with the
 * default, and the button passes the field itself to PickSearchDialog.doPickSearch. An empty field
 * is reported as the wildcard "%" through getText and getParamMap, while getErrorMsg checks the
 * raw text so that a required parameter cannot be left blank.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.common.swing.pick.dialogs.PickSearchDialog;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBSideToolbarButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * This PPStringPickNum class handles the processing of the Pick Number
 * Parameters.
 * </p>
 */
public class PPStringPickNum extends JPanel implements ParamPanel {

	private String paramName;
	private String paramDefault;
	private boolean required;
	private String paramRoot;

	/** Creates new form PPStringPickNum */
	public PPStringPickNum(String paramName, String paramDefault, boolean required) {
		this.paramName = paramName;
		this.paramDefault = paramDefault;
		this.required = required;
		getParamRoot(paramName);
		initComponents();
		// Must come after initComponents, which creates txtPickNum; before that the field is null.
		txtPickNum.setText(paramDefault);
	}

	// if paramName is PickNum, parmRoot = "", or take PickNumTo, or PickNumFrom, then parmRoot would be To/From
	private void getParamRoot(String paramName) {
		// "pickNum" is 7 characters, so "pickNumTo" yields the root "To" and "pickNum" yields "";
		// any other name is kept whole.
		if (paramName.startsWith("pickNum"))
			paramRoot = paramName.substring(7);
		else
			paramRoot = paramName;
	}

	public String getText() {
		// Only a zero-length value becomes "%"; whitespace-only text is passed through unchanged.
		if (txtPickNum.getText().length() < 1) {
			return "%";
		} else {
			return txtPickNum.getText();
		}
	}

	public void setToolTipText(String tooltipText) {
		txtPickNum.setToolTipText(tooltipText);
	}

	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		String txt = getText();
		paramMap.put("pickNum" + paramRoot, txt);
		return paramMap;
	}

	public String getErrorMsg() {
		if (txtPickNum.getText().length() < 1 && required) {
			return getDisplayText() + " cannot be left blank.";
		} else {
			return "";
		}
	}

	public String getParamName() {
		return paramName;
	}

	public String getParamDefault() {
		return paramDefault;
	}

	public Object getValue() {
		return txtPickNum.getText();
	}

	public void setValue(Object value) {
		// The cast means any non-String value throws ClassCastException.
		txtPickNum.setText((String) value);
	}

	public Component getComponent() {
		return null;
	}

	public String getLabelText() {
		return getDisplayText() + ":";
	}

	public String getDisplayText() {
		if (paramRoot == null || paramRoot.isEmpty()) {
			return "Pick Number";
		} else {
			return Util.addSpacesToCamelBackStr(paramRoot);
		}
	}

	public String getLabelTooltipText() {
		return "Click the button to select a pick item.";
	}

	private void pickSearchButtonActionPerformed() {
		// Hands over the text field itself, not its current text.
		PickSearchDialog.doPickSearch(txtPickNum);
	}

	public void setEnabled(boolean value) {
		// The null check covers calls made before initComponents; the button is created in that
		// same method, so one check covers both.
		if (txtPickNum != null) {
			txtPickNum.setEnabled(value);
			btnPickSearch.setEnabled(value);
		}// end if
	}

	private void initComponents() {

		this.setPreferredSize(new Dimension(500, 25));
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		txtPickNum = new JTextField();
		btnPickSearch = new FBSideToolbarButton();

		txtPickNum.setMinimumSize(new Dimension(100, 21));
		txtPickNum.setPreferredSize(new Dimension(200, 21));
		txtPickNum.setName("txtPickNum" + getParamName());
		add(txtPickNum);

		// getResource returns null for a missing icon and the ImageIcon constructor then fails, so
		// this path must exist on the classpath.
		btnPickSearch.setIcon(new ImageIcon(
				getClass().getResource("/icon16/toolbar/findandreplace/find.png"))); // NOI18N
		btnPickSearch.setMinimumSize(new Dimension(21, 21));
		btnPickSearch.setPreferredSize(new Dimension(21, 21));
		btnPickSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pickSearchButtonActionPerformed();
			}
		});
		btnPickSearch.setName("btnPickSearch" + getParamName());
		add(btnPickSearch);
	}

	/**
	 * Declared below initComponents, but as instance fields without initializers they hold null
	 * until initComponents assigns them.
	 */
	private FBSideToolbarButton btnPickSearch;
	private JTextField txtPickNum;
}
