/*
 * Presents a part picker for a report parameter: a filtered combo box of parts plus a search
 * button that opens a part search dialog. init attaches an FBFilterPart to the combo box, limits
 * it to every part type except TAX and MISC, and applies the default value. The search handler
 * reads vendor and types from that same filter, so init must run before the button is used; the
 * no-argument constructor does not call it. Parts picked in the dialog are pushed back into the
 * combo box, and getSelectedId and clear act on the combo box's selected ID.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.client.modules.part.filters.FBFilterPart;
import com.peldatec.common.swing.part.dialogs.PartSearchDialog;
import com.peldatec.common.swing.swingutil.parampanels.ParameterUtil;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.PartTypeConst;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class PartNumParamPanel extends SelectedIdParamPanel {
	private FBFilterPart filter;
	private FBComboBox<PartSearchRowData> cboPart;
	private PartSearchDialog dlgPartSearch;

	public PartNumParamPanel() {
		initComponents();
	}

	public PartNumParamPanel(final String paramDefault) {
		this();
		init(paramDefault);
	}

	public void init(final String paramDefault) {
		this.filter = new FBFilterPart(false, false, false, false);
		this.cboPart.setFilter(this.filter, PartSearchRowData.getNormalSettings(false));
		this.filter.setAcceptableTypes(PartNumParamPanel.getStandardTypesWithAll());
		ParameterUtil.setSelectedValue(this.cboPart, paramDefault);
	}

	private static List<PartTypeConst> getStandardTypesWithAll() {
		final PartTypeConst[] values = PartTypeConst.values();
		// Copied into an ArrayList because the list from Arrays.asList is fixed-size, and remove
		// on it would throw UnsupportedOperationException.
		final List<PartTypeConst> types = new ArrayList<>(Arrays.asList(values));

		// Exclude the tax and misc types
		types.remove(PartTypeConst.TAX);
		types.remove(PartTypeConst.MISC);

		return types;
	}

	@Override
	public int getSelectedId() {
		return this.cboPart.getSelectedID();
	}

	@Override
	public boolean requestFocusInWindow() {
		return this.cboPart.requestFocusInWindow();
	}

	@Override
	public void clear() {
		this.cboPart.setSelectedID(-1);
	}

	private void btnPartSearchActionPerformed() {
		final Integer vendorId = this.filter.getVendorId();
		final PartTypeConst[] partTypes = this.filter.getTypes().toArray(new PartTypeConst[0]);

		// The dialog is rebuilt when none exists yet or the filter's types differ from those it
		// was built with. Arrays.equals also compares order, so [A, B] against [B, A] forces a
		// rebuild. Otherwise the existing dialog is reused and its search panel is pointed at the
		// current vendor and types.
		if ((this.dlgPartSearch == null) || !Arrays.equals(this.dlgPartSearch.getPartTypes(), partTypes)) {
			this.dlgPartSearch = new PartSearchDialog(vendorId, partTypes);
		} else { // Don't need to recreate, so we just need to update the
			// searchpanel...
			this.dlgPartSearch.getPartSearchPanel().setVendorId(vendorId);
			this.dlgPartSearch.getPartSearchPanel().resetVendorIdFilter();
			this.dlgPartSearch.getPartSearchPanel().resetPartTypes(partTypes);
		}

		// The second argument is true only for a non-null, positive vendor ID: 12 gives true,
		// while null or 0 gives false.
		this.dlgPartSearch.getPartSearchPanel().setChkShowOnlyVendorParts(false, vendorId != null && vendorId > 0);
		this.dlgPartSearch.setLocationRelativeTo(UtilGui.getParentFrame());

		// Only process selection events if OK pushed
		if (this.dlgPartSearch.execute() != JOptionPane.OK_OPTION) {
			return;
		}
		// The count comes from getSelectedIDs, but rows are read by index from getSelectedData, so
		// both must list the same selections in the same order.
		final int size = this.dlgPartSearch.getPartSearchPanel().getSelectedIDs().length;
		for (int i = 0; i < size; i++) {
			final PartSearchRowData partSearchRowData = this.dlgPartSearch.getPartSearchPanel()
					.getSelectedData().get(i);
			// Every row except the last is passed with the "partSearchDialog" tag, and the last is
			// passed without it. With three selections, rows 0 and 1 get the tag and row 2 does
			// not.
			if (i == size - 1) {
				this.cboPart.setSelectedData(partSearchRowData);
			} else {
				this.cboPart.setSelectedData(partSearchRowData, "partSearchDialog");
			}
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		this.cboPart = new FBComboBox<PartSearchRowData>();
		this.cboPart.setDropDownWidth(500);
		this.cboPart.setDropDownMaxHeight(200);
		this.cboPart.setMinimumSize(new Dimension(100, 21));
		this.cboPart.setPreferredSize(new Dimension(300, 21));
		this.cboPart.setMaximumSize(new Dimension(300, 21));
		this.cboPart.setName("cboPart");
		this.cboPart.setToolTipText("Please select a part.");
		this.add(this.cboPart);

		final FBButton btnPartSearch = new FBButton();
		btnPartSearch.setIcon(new ImageIcon(this.getClass().getResource("/icon16/toolbar/findandreplace/find.png")));
		btnPartSearch.setMinimumSize(new Dimension(21, 21));
		btnPartSearch.setPreferredSize(new Dimension(21, 21));
		btnPartSearch.addActionListener(evt -> {
			btnPartSearchActionPerformed();
		});
		btnPartSearch.setName("btnPartSearch");
		btnPartSearch.setMargin(new Insets(0, 5, 0, 5));
		this.add(btnPartSearch);

	}

}
