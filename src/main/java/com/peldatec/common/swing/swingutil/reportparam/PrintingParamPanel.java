/*
 * Lets the user pick a print-size preset or enter page width, height, orientation, four margins
 * and their units, and turns that into report text. Choosing a preset in cboPageName copies its
 * dimensions into the fields. Typing a new width or height clears the preset, and the
 * comboBoxChanging flag stops code-driven fills from doing that clearing. The String constructor
 * parses a stored value, and getStorageValue writes the same nine-field shape back. validateData
 * checks the fields and getData renders them as size and margin lines; both UOM combos share one
 * inch/centimeter list.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.combobox.FBNameFilter;
import com.dortevia.gui.reportparam.ParamPanel;
import com.dortevia.gui.rowdata.NameRowData;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.bi.PrintSizeConst;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

@SuppressWarnings("unchecked")
public class PrintingParamPanel extends ParamPanel {
	/**
	 * True while code, not the user, is setting width or height; clearPageSizeComboBox checks it
	 * so such writes leave the selected preset in place.
	 */
	private boolean comboBoxChanging;
	private FBConstComboBox<PrintSizeConst> cboPageName;
	private FBTextFieldQuantity txtWidth;
	private FBTextFieldQuantity txtHeight;
	/**
	 * Page and margin units are chosen separately, so the size and the margins may use different
	 * units.
	 */
	private FBComboBox<NameRowData> cboPageUom;
	private JCheckBox chkPortrait;
	private FBTextFieldQuantity txtMarginTop;
	private FBTextFieldQuantity txtMarginRight;
	private FBTextFieldQuantity txtMarginBottom;
	private FBTextFieldQuantity txtMarginLeft;
	private FBComboBox<NameRowData> cboMarginUom;

	/**
	 * Builds the components and loads the choice lists. It is private, so instances are created
	 * through the String constructor, which calls it first.
	 */
	private PrintingParamPanel() {
		initComponents();

		// One filter holding inch and centimeter rows (id and code) serves both UOM combos, so
		// they offer the same two units.
		ArrayList<NameRowData> nameRowDataList = new ArrayList();
		nameRowDataList.add(new NameRowData(UOMConst.INCH.getId(), UOMConst.INCH.getCode()));
		nameRowDataList.add(new NameRowData(UOMConst.CENTIMETER.getId(), UOMConst.CENTIMETER.getCode()));
		FBNameFilter<NameRowData> uomFilter = new FBNameFilter<NameRowData>(nameRowDataList);
		cboPageUom.setFilter(uomFilter, NameRowData.getSettings());
		cboMarginUom.setFilter(uomFilter, NameRowData.getSettings());

		cboPageName.init(PrintSizeConst.values()); // Initialize the combo box for the page name values.
	}

	/** Overloaded constructor for the panel which allows supplying a default value. **/
	public PrintingParamPanel(String defaultParam) {
		this();

		// Set the default values for the UI components (the format is <print size name>:<page width>,<page height>,<page uom>,<orientation>,<margin top>,<margin right>,<margin bottom>,<margin left>,<margin uom>)
		if (Util.isEmpty(defaultParam)) return;
		// Examples: "Letter" selects that preset; "A4:landscape" selects A4 and then unticks
		// Portrait; ":portrait" skips the preset and sets orientation only; "W,H,u,o,T,R,B,L,m",
		// with or without a leading preset name and colon, fills every field. A part with two to
		// eight comma-separated values changes nothing beyond the preset.
		String[] nameValues = defaultParam.split(":");
		String[] values = null;
		// Without a colon, a single token is a preset name and is handled completely here; several
		// tokens fall through to the field parsing below. A trailing colon, as in "A4:", is
		// dropped by split, so that value also lands here.
		if (nameValues.length == 1) {
			// If no colons were found, the value is one of the various print sizes (A1, Letter, etc.) or a user-defined size value
			values = nameValues[0].split(",");
			if (values.length == 1) {
				cboPageName.setSelectedID(PrintSizeConst.getConst(values[0]).getId());
				cboPageNameStateChanged();
				return;
			}
		} else if (!Util.isEmpty(nameValues[0])) {
			// When the value starts with one of the various print sizes (A1, Letter, etc.), set that in the combo box
			cboPageName.setSelectedID(PrintSizeConst.getConst(nameValues[0]).getId());
			cboPageNameStateChanged();
		}

		// values is still null only when a colon was present, so the text after the first colon is
		// parsed; any later colons also split, and only nameValues[1] is read.
		if (values == null) {
			values = nameValues[1].split(",");
		}
		// A lone token is the orientation: anything other than "portrait", in any letter case,
		// leaves the box unticked, meaning landscape.
		if (values.length == 1) {
			// When only one value is provided, assume it is the page orientation.
			chkPortrait.setSelected("portrait".equalsIgnoreCase(values[0]));
		} else if (values.length >= 9) {
			// Raising the flag keeps the width and height writes below from clearing a preset
			// chosen just above, so a stored preset name and its explicit values both survive.
			comboBoxChanging = true;
			txtWidth.setQuantity(new Quantity(values[0]));
			txtHeight.setQuantity(new Quantity(values[1]));
			// Units are matched against the combo's text, in the lower-case form getStorageValue
			// writes.
			cboPageUom.setSelectedByText(values[2]);
			chkPortrait.setSelected("portrait".equalsIgnoreCase(values[3]));
			txtMarginTop.setQuantity(new Quantity(values[4]));
			txtMarginRight.setQuantity(new Quantity(values[5]));
			txtMarginBottom.setQuantity(new Quantity(values[6]));
			txtMarginLeft.setQuantity(new Quantity(values[7]));
			cboMarginUom.setSelectedByText(values[8]);
			comboBoxChanging = false;
		}
	}

	/**
	 * Resets to no preset and no units (id -1), zero sizes and margins, and portrait; zero width
	 * and height then fail validateData until they are filled in.
	 */
	public void clear() {
		cboPageName.setSelectedID(-1);
		txtWidth.setQuantity(Quantity.ZERO);
		txtHeight.setQuantity(Quantity.ZERO);
		cboPageUom.setSelectedID(-1);
		chkPortrait.setSelected(true);
		txtMarginTop.setQuantity(Quantity.ZERO);
		txtMarginRight.setQuantity(Quantity.ZERO);
		txtMarginBottom.setQuantity(Quantity.ZERO);
		txtMarginLeft.setQuantity(Quantity.ZERO);
		cboMarginUom.setSelectedID(-1);
	}

	@Override
	public boolean validateData(QueryParameter parameter, boolean showErrors) {
		// Checks run in screen order and stop at the first failure, which gets one dialog and
		// focus when showErrors is set. Sizes must be above zero, while margins need only be
		// present, so a zero margin passes.
		if (!validatePageData("page width", txtWidth, showErrors)) return false;
		if (!validatePageData("page height", txtHeight, showErrors)) return false;
		// An id of zero or less means no unit is selected, the state clear leaves behind.
		if (cboPageUom.getSelectedID() <= 0) {
			if (showErrors) {
				UtilGui.showErrorMessageDialog("Enter a valid page uom.", "Data Validation");
				cboPageUom.requestFocusInWindow();
			}
			return false;
		}

		if (!validateMarginData("top margin", txtMarginTop, showErrors)) return false;
		if (!validateMarginData("right margin", txtMarginRight, showErrors)) return false;
		if (!validateMarginData("bottom margin", txtMarginBottom, showErrors)) return false;
		if (!validateMarginData("left margin", txtMarginLeft, showErrors)) return false;
		if (cboMarginUom.getSelectedID() <= 0) {
			if (showErrors) {
				UtilGui.showErrorMessageDialog("Enter a valid margin uom.", "Data Validation");
				cboMarginUom.requestFocusInWindow();
			}
			return false;
		}
		return true;
	}

	/**
	 * Accepts any quantity, including zero; only a null quantity fails.
	 */
	private boolean validateMarginData(String title, FBTextFieldQuantity txtQuantity, boolean showErrors) {
		if (txtQuantity.getQuantity() == null) {
			if (showErrors) {
				UtilGui.showErrorMessageDialog("Enter a valid " + title + ".", "Data Validation");
				txtQuantity.requestFocusInWindow();
			}
			return false;
		}
		return true;
	}

	/**
	 * Rejects a null quantity and anything at or below zero; for example, width 0 fails and 0.01
	 * passes.
	 */
	private boolean validatePageData(String title, FBTextFieldQuantity txtQuantity, boolean showErrors) {
		if (txtQuantity.getQuantity() == null || txtQuantity.getQuantity().lessThanOrEqualTo(Quantity.ZERO)) {
			if (showErrors) {
				UtilGui.showErrorMessageDialog("Enter a valid " + title + ".", "Data Validation");
				txtQuantity.requestFocusInWindow();
			}
			return false;
		}
		return true;
	}

	/**
	 * Renders two lines: with width W, height H and unit code u, portrait gives "size: Wu Hu;" and
	 * landscape swaps them to "size: Hu Wu;". Two tabs then separate it from "margin: T R B L;",
	 * each value carrying the margin unit. Codes are lower-cased with Locale.US so the default
	 * locale cannot change them, and both UOM combos must hold a selection, as validateData
	 * requires.
	 */
	@Override
	public String getData() {
		String pageUomCode = cboPageUom.getSelectedData().getValue().toLowerCase(Locale.US);
		String size;
		if (chkPortrait.isSelected()) {
			size = "size: " + txtWidth.getQuantity() + pageUomCode + " " + txtHeight.getQuantity() + pageUomCode + ";\n";
		} else {
			size = "size: " + txtHeight.getQuantity() + pageUomCode + " " + txtWidth.getQuantity() + pageUomCode + ";\n";
		}
		String marginUomCode = cboMarginUom.getSelectedData().getValue().toLowerCase(Locale.US);
		String margin = "margin: " + txtMarginTop.getQuantity() + marginUomCode + " " + txtMarginRight.getQuantity() + marginUomCode + " " + txtMarginBottom.getQuantity() + marginUomCode + " " + txtMarginLeft.getQuantity() + marginUomCode + ";";
		return size + "\t\t" + margin;
	}

	/**
	 * Gives the orientation word that the String constructor reads back through its
	 * equalsIgnoreCase check on "portrait".
	 */
	private String getOrientation() {
		if (chkPortrait.isSelected()) {
			return "portrait";
		} else {
			return "landscape";
		}
	}

	/**
	 * Writes "name:W,H,pageUom,orientation,T,R,B,L,marginUom", the nine-field shape the String
	 * constructor parses. With no preset the name is empty, as in ":W,H,...", and the colon is
	 * still written so the fields always follow it.
	 */
	@Override
	public String getStorageValue() {
		StringBuilder storageValue = new StringBuilder();
		if (cboPageName.getSelectedID() > 0) {
			storageValue.append(cboPageName.getSelectedConst().getName());
		}
		storageValue.append(":");
		// Make sure we have a non-null value even when the fields are empty...
		String pageUom = UOMConst.INCH.getCode().toLowerCase(Locale.US);
		if (cboPageUom.getSelectedID() > 0) {
			pageUom = cboPageUom.getSelectedData().getValue().toLowerCase(Locale.US);
		}
		// Like the page unit, an unselected margin unit falls back to the lower-cased inch code,
		// so a partly filled panel can still be stored.
		String marginUom = UOMConst.INCH.getCode().toLowerCase(Locale.US);
		if (cboMarginUom.getSelectedID() > 0) {
			marginUom = cboMarginUom.getSelectedData().getValue().toLowerCase(Locale.US);
		}
		storageValue.append(getStringQuantity(txtWidth)).append(",")
				.append(getStringQuantity(txtHeight)).append(",")
				.append(pageUom).append(",")
				.append(getOrientation()).append(",")
				.append(getStringQuantity(txtMarginTop)).append(",")
				.append(getStringQuantity(txtMarginRight)).append(",")
				.append(getStringQuantity(txtMarginBottom)).append(",")
				.append(getStringQuantity(txtMarginLeft)).append(",")
				.append(marginUom);
		return storageValue.toString();
	}

	/**
	 * An empty field yields an empty string, which keeps its slot between commas so the later
	 * fields keep their positions.
	 */
	private String getStringQuantity(FBTextFieldQuantity txtQuantity) {
		if (txtQuantity.getQuantity() == null) {
			return "";
		} else {
			return txtQuantity.getQuantity().toString();
		}
	}

	/**
	 * Runs on cboPageName changes and after the String constructor selects a preset. It returns at
	 * once when no preset is chosen (id below 1), so clearing the combo leaves the fields as they
	 * are. Otherwise it copies the preset's width, height and unit, gives all four margins the
	 * preset's single margin, and uses the page unit for the margins too.
	 */
	private void cboPageNameStateChanged() {
		if (cboPageName.getSelectedID() < 1) return;
		// The flag keeps the width and height writes from deselecting the preset being applied.
		comboBoxChanging = true;
		PrintSizeConst printSizeConst = cboPageName.getSelectedConst();
		txtWidth.setQuantity(printSizeConst.getWidth());
		txtHeight.setQuantity(printSizeConst.getHeight());
		cboPageUom.setSelectedID(printSizeConst.getUomId());
		txtMarginTop.setQuantity(printSizeConst.getMargin());
		txtMarginRight.setQuantity(printSizeConst.getMargin());
		txtMarginBottom.setQuantity(printSizeConst.getMargin());
		txtMarginLeft.setQuantity(printSizeConst.getMargin());
		cboMarginUom.setSelectedID(printSizeConst.getUomId());
		comboBoxChanging = false;
	}

	private void txtWidthPropertyChange(PropertyChangeEvent e) {
		clearPageSizeComboBox(e);
	}

	private void txtHeightPropertyChange(PropertyChangeEvent e) {
		clearPageSizeComboBox(e);
	}

	/**
	 * Deselects the preset only for a real edit: both old and new values of the event must be
	 * present and differ, and no fill may be in progress. An edit from 8.5 to 9 clears the combo;
	 * the same value, or an event with a null side, keeps it.
	 */
	private void clearPageSizeComboBox(PropertyChangeEvent e) {
		if (e.getNewValue() != null && e.getOldValue() != null) {
			if (!comboBoxChanging && !e.getNewValue().equals(e.getOldValue())) { // Ignore the changes coming from the combo box, only take user input changes into account.
				cboPageName.setSelectedID(-1);
			}
		}
	}

	/**
	 * Builds the grid. Row 0 holds the preset combo across five columns, row 1 width, height and
	 * page unit, row 2 the Portrait box (ticked by default), row 3 the label, and row 4 the four
	 * margins and the margin unit. The last column and row get a tiny weight so spare space
	 * collects there.
	 */
	@SuppressWarnings({"FieldCanBeLocal", "unchecked"})
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		cboPageName = new FBConstComboBox();
		txtWidth = new FBTextFieldQuantity();
		txtHeight = new FBTextFieldQuantity();
		cboPageUom = new FBComboBox();
		chkPortrait = new JCheckBox();
		JLabel lblMargins = new JLabel();
		txtMarginTop = new FBTextFieldQuantity();
		txtMarginRight = new FBTextFieldQuantity();
		txtMarginBottom = new FBTextFieldQuantity();
		txtMarginLeft = new FBTextFieldQuantity();
		cboMarginUom = new FBComboBox();

		//======== this ========
		setName("this");
		setLayout(new GridBagLayout());
		((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0, 0};
		((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
		((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
		((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

		//---- cboPageName ----
		cboPageName.setMinimumSize(new Dimension(5, 21));
		cboPageName.setPreferredSize(new Dimension(64, 21));
		cboPageName.setToolTipText("Select page size");
		cboPageName.setName("cboPageName");
		// Selecting a preset fills the fields below.
		cboPageName.addChangeListener(e -> cboPageNameStateChanged());
		add(cboPageName, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		//---- txtWidth ----
		txtWidth.setPreferredSize(new Dimension(35, 21));
		txtWidth.setMinimumSize(new Dimension(35, 21));
		txtWidth.setMaximumSize(new Dimension(35, 21));
		// Width and height accept positive values only; the margin fields have no such setting.
		txtWidth.setAllowPositiveOnly(true);
		txtWidth.setToolTipText("Page width");
		txtWidth.setName("txtWidth");
		// Every property event on the field goes to clearPageSizeComboBox, which filters for real
		// value edits.
		txtWidth.addPropertyChangeListener(e -> txtWidthPropertyChange(e));
		add(txtWidth, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
			new Insets(0, 0, 5, 5), 0, 0));

		//---- txtHeight ----
		txtHeight.setPreferredSize(new Dimension(35, 21));
		txtHeight.setMinimumSize(new Dimension(35, 21));
		txtHeight.setMaximumSize(new Dimension(35, 21));
		txtHeight.setAllowPositiveOnly(true);
		txtHeight.setToolTipText("Page height");
		txtHeight.setName("txtHeight");
		txtHeight.addPropertyChangeListener(e -> txtHeightPropertyChange(e));
		add(txtHeight, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
			new Insets(0, 0, 5, 5), 0, 0));

		//---- cboPageUom ----
		cboPageUom.setMinimumSize(new Dimension(64, 21));
		cboPageUom.setPreferredSize(new Dimension(64, 21));
		cboPageUom.setMaximumSize(new Dimension(64, 21));
		cboPageUom.setToolTipText("Select page dimensions UOM");
		cboPageUom.setName("cboPageUom");
		add(cboPageUom, new GridBagConstraints(2, 1, 3, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		//---- chkPortrait ----
		chkPortrait.setText("Portrait");
		chkPortrait.setSelected(true);
		chkPortrait.setName("chkPortrait");
		add(chkPortrait, new GridBagConstraints(0, 2, 5, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		//---- lblMargins ----
		lblMargins.setText("Margins:");
		lblMargins.setName("lblMargins");
		add(lblMargins, new GridBagConstraints(0, 3, 5, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		//---- txtMarginTop ----
		txtMarginTop.setPreferredSize(new Dimension(35, 21));
		txtMarginTop.setMinimumSize(new Dimension(35, 21));
		txtMarginTop.setMaximumSize(new Dimension(35, 21));
		txtMarginTop.setToolTipText("Margin top");
		txtMarginTop.setName("txtMarginTop");
		// The margin fields get no listener, so editing a margin keeps the preset selected.
		add(txtMarginTop, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
			new Insets(0, 0, 0, 5), 0, 0));

		//---- txtMarginRight ----
		txtMarginRight.setPreferredSize(new Dimension(35, 21));
		txtMarginRight.setMinimumSize(new Dimension(35, 21));
		txtMarginRight.setMaximumSize(new Dimension(35, 21));
		txtMarginRight.setToolTipText("Margin right");
		txtMarginRight.setName("txtMarginRight");
		add(txtMarginRight, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
			new Insets(0, 0, 0, 5), 0, 0));

		//---- txtMarginBottom ----
		txtMarginBottom.setPreferredSize(new Dimension(35, 21));
		txtMarginBottom.setMinimumSize(new Dimension(35, 21));
		txtMarginBottom.setMaximumSize(new Dimension(35, 21));
		txtMarginBottom.setToolTipText("Margin bottom");
		txtMarginBottom.setName("txtMarginBottom");
		add(txtMarginBottom, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
			new Insets(0, 0, 0, 5), 0, 0));

		//---- txtMarginLeft ----
		txtMarginLeft.setPreferredSize(new Dimension(35, 21));
		txtMarginLeft.setMinimumSize(new Dimension(35, 21));
		txtMarginLeft.setMaximumSize(new Dimension(35, 21));
		txtMarginLeft.setToolTipText("Margin left");
		txtMarginLeft.setName("txtMarginLeft");
		add(txtMarginLeft, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
			new Insets(0, 0, 0, 5), 0, 0));

		//---- cboMarginUom ----
		cboMarginUom.setPreferredSize(new Dimension(64, 21));
		cboMarginUom.setMinimumSize(new Dimension(64, 21));
		cboMarginUom.setMaximumSize(new Dimension(64, 21));
		cboMarginUom.setToolTipText("Select margin dimensions UOM");
		cboMarginUom.setName("cboMarginUom");
		add(cboMarginUom, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
			new Insets(0, 0, 0, 0), 0, 0));
	}
	// </editor-fold>//GEN-END:initComponents
}
