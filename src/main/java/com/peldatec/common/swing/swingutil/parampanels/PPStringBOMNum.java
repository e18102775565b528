/*
 * Presents a BOM number as a parameter panel: a combo box searched through an FBFilterBOM, plus a
 * find button that opens BOMSearchDialog on the same combo box. The no-argument constructor only
 * builds the components; init creates the filter, so setFinishedGoodPartID and setExcludeBOMID
 * need init first. getValue and getParamMap send the visible BOM text, or "%" when no row is
 * selected, under a key rebuilt from the "bomNum" prefix and the derived root.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.modules.bom.data.BOMCacheRowData;
import com.peldatec.client.modules.bom.filters.FBFilterBOM;
import com.peldatec.common.swing.bom.dialogs.BOMSearchDialog;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

public class PPStringBOMNum extends JPanel implements ParamPanel {

	private boolean required;

	/**
	 * Set by init; getDisplayText and getParamMap need init to have run.
	 */
	private String paramRoot;
	private String paramName;
	private String paramDefault;
	/**
	 * Created in init, so its setters below need init first.
	 */
	private FBFilterBOM filter;

	private FBComboBox<BOMCacheRowData> cboBOMSearch;
	private FBSideToolbarButton btnBOMSearch;


	public PPStringBOMNum() {
		initComponents();
	}

	public PPStringBOMNum(String paramName, String paramDefault, boolean required, boolean includeInactive) {
		// Components are built first so init can attach the filter to an existing combo box.
		this();

		init(paramName, paramDefault, required, includeInactive);
	}

	public void init(String paramName, String paramDefault, boolean required) {
		this.init(paramName, paramDefault, required, false);
	}

	public void init() {
		// An empty name and default give an empty root, so the label falls back to "BOM Number".
		this.init("", "", false);
	}

	/**
	 * Can be called again: it replaces the filter and reselects by the new default text, so filter
	 * settings made earlier are lost.
	 */
	@SuppressWarnings("unchecked")
	public void init(String paramName, String paramDefault, boolean required, boolean includeInactive) {
		this.required = required;
		this.paramName = paramName;
		this.paramDefault = paramDefault;
		getParamRoot(paramName);

		filter = new FBFilterBOM(includeInactive);
		cboBOMSearch.setFilter(filter, BOMCacheRowData.getSettings());
		// The default is matched against visible text, not an ID.
		cboBOMSearch.setSelectedByText(paramDefault);
	}

	public void setToolTipText(String tooltipText) {
		cboBOMSearch.setToolTipText(tooltipText);
	}

	public void setDropDownVisible(boolean visible)
	{
		this.cboBOMSearch.setDropDownVisible(visible);
	}

   /**
    *
    * @param changeListener
    */
	public void addChangeListener(ChangeListener changeListener)
	{
		this.cboBOMSearch.addChangeListener(changeListener);
	}

	public void setFinishedGoodPartID(int partID) {
		// Delegates to the filter created in init; before init the filter field is still null.
		this.filter.setFinishedGoodPartID(partID);
	}

	/**
	 * @param bomID to exclude
	 */
	public void setExcludeBOMID(int bomID)
	{
		this.filter.setExcludeBOMID(bomID);
	}

	/**
	 *
    * Should Tab fire the change listeners?
	 * @param tab_fire_change
	 */
	public void setTabFireChangeListeners(boolean tab_fire_change) {
		this.cboBOMSearch.setTabFireChangeListeners(tab_fire_change);
	}

	private void getParamRoot(String paramName) {
		if (paramName.startsWith("bomNum")) {
			// 6 is the length of "bomNum"; "bomNumParent" gives the root "Parent".
			paramRoot = paramName.substring(6);
		} else {
			paramRoot = paramName;
		}
	}

	public String getText() {
		// Decides by text length, whereas getValue and getParamMap decide by the selected ID.
		if (cboBOMSearch.getText().length() < 1) {
			return "%";
		} else {
			return cboBOMSearch.getText();
		}
	}

	@Override
	public boolean requestFocusInWindow() {
		return this.cboBOMSearch.requestFocusInWindow();
	}

	public String getParamName() {
		return paramName;
	}

	public String getParamDefault() {
		return paramDefault;
	}

	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		// getValue yields either "%" or the combo text here, so the cast to String holds.
		final String txt = (String) getValue();
		paramMap.put("bomNum" + paramRoot, txt);
		return paramMap;
	}

	public String getErrorMsg() {
		// An ID below 1 counts as blank, so both no selection and an ID of 0 are reported when
		// required.
		if (required && cboBOMSearch.getSelectedID() < 1) {
			return getDisplayText() + " has an invalid value. " + getDisplayText() + " cannot be left blank.\n";
		} else {
			return "";
		}
	}

	public Object getValue() {
		if (cboBOMSearch == null)
		{
			return null;
		}

		// A negative ID means no row is selected and maps to "%"; an ID of 0 or more sends the
		// visible text.
		if (cboBOMSearch.getSelectedID() < 0) {
			return "%";
		} else {
			return cboBOMSearch.getText();
		}
	}

	public void setValue(Object value) {

		if (cboBOMSearch == null)
		{
			return;
		}

		// Any value is matched by its toString text, so an Integer 12 is looked up as the text
		// "12", not as ID 12.
		cboBOMSearch.setSelectedByText(value.toString());
	}

	public Component getComponent() {
		return cboBOMSearch;
	}

	public String getLabelText() {
		return getDisplayText() + ":";
	}

	public String getDisplayText() {
		// An empty root, from a bare "bomNum" or an empty name, gives "BOM Number".
		if (paramRoot.equals("")) {
			return "BOM Number";
		} else {
			return Util.addSpacesToCamelBackStr(paramRoot);
		}
	}

	public String getLabelTooltipText() {
		return "Please enter the BOM number.";
	}

	public BOMCacheRowData getSelectedRowData() {
		// The null checks cover calls made before initComponents has built the combo box;
		// getSelectedID reports -1 in that case.
		if (cboBOMSearch == null) {
			return null;
		} else {
			return cboBOMSearch.getSelectedData();
		}
	}

	public void setSelectedID(int id) {
		if (cboBOMSearch == null) {
			return;
		} else {
			cboBOMSearch.setSelectedID(id);
		}
	}

	public int getSelectedID() {
		if (cboBOMSearch == null) {
			return -1;
		} else {
			return cboBOMSearch.getSelectedID();
		}
	}

	private void initComponents() {

		setLayout(new GridBagLayout());
		cboBOMSearch = new FBComboBox();

		btnBOMSearch = new FBSideToolbarButton();

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Column 1 takes all extra width and fills both ways; the button sits in column 3 with a
		// 3-pixel left gap.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);

		cboBOMSearch.setDropDownWidth(400);
		cboBOMSearch.setDropDownMaxHeight(200);
		cboBOMSearch.setName("cboBOMSearch");
		cboBOMSearch.setMinimumSize(new Dimension(50, 21));
		cboBOMSearch.setPreferredSize(new Dimension(50, 21));
		cboBOMSearch.setName("cboBOMSearch" + this.getParamName());
		add(cboBOMSearch, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 3, 0, 0);

		// The icon path is absolute, so it is looked up from the classpath root rather than
		// relative to this package.
		btnBOMSearch.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/icon16/toolbar/findandreplace/find.png")));

		btnBOMSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bomSearchButtonActionPerformed();
			}
		});

		btnBOMSearch.setName("btnBOMSearch" + this.getParamName());
		add(btnBOMSearch, gridBagConstraints);
	}

	private void bomSearchButtonActionPerformed() {
		BOMSearchDialog.doBOMSearch(cboBOMSearch);
	}

	public void setEnabled(boolean value) {
		// The button is disabled along with the combo box, so the search dialog cannot be opened
		// on a disabled field.
		if (cboBOMSearch != null) {
			cboBOMSearch.setEnabled(value);
			btnBOMSearch.setEnabled(value);
		}
	}
}
