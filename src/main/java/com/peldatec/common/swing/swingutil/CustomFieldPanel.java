/*
 * Builds a scrollable Swing form with one editor per custom field of a table and moves each
 * field's value between its CustomFieldDTO info string and that editor. init fetches the active
 * field definitions synchronously through EVEManager, and createGUIComponents lays out the rows.
 * It stores every editor in ppMap, keyed by the field's sort order. setData, getData, clearData
 * and isPanelValid then find each editor again by sort order and cast it to the type the field's
 * type id implies. A ClassCastException means the editors no longer match the definitions, so
 * every method that casts rebuilds the form. The requiredOnly, usedInAdvancedSearch and makeBigger
 * flags are read during the build, so they must be set before init runs.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.client.Client;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.util.CustomFieldDTO;
import com.peldatec.common.swing.swingutil.parampanels.PPBoolean;
import com.peldatec.common.swing.swingutil.parampanels.PPDate;
import com.peldatec.common.swing.swingutil.parampanels.PPInteger;
import com.peldatec.common.swing.swingutil.parampanels.PPMoney;
import com.peldatec.common.swing.swingutil.parampanels.PPQuantity;
import com.peldatec.common.swing.swingutil.parampanels.PPString;
import com.peldatec.common.swing.swingutil.parampanels.PPStringComboBox;
import com.peldatec.common.swing.swingutil.parampanels.PPStringRBGroup;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.sdk.constants.CustomFieldTypeConst;
import com.jdc.util.ComponentController;
import com.jdc.util.DefaultModifiable;
import com.jdc.util.Modifiable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.sql.Date;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CustomFieldPanel extends JPanel implements Modifiable {

	/**
	 * Definitions from the last init or setData; getData, isPanelValid and clearData walk this
	 * list.
	 */
	private ArrayList<CustomFieldDTO> customFields = null;
	/**
	 * Refilled on every build; it receives fields only in requiredOnly mode, so otherwise it stays
	 * an empty list and is never null after a build.
	 */
	private ArrayList<CustomFieldDTO> requiredCustomFields = null;
	private boolean requiredOnly = false;
	/**
	 * Sort order (Integer) to editor component; two fields with the same sort order share one key
	 * and the later editor wins; null until the first build, and reset sets it back to null.
	 */
	private TreeMap ppMap = null;
	/**
	 * When set, every editor registers its edits with it, and setData clears its modified flag
	 * after loading values.
	 */
	private ComponentController componentController = null;
	/**
	 * Adds " *" to the captions of required fields and shows the "* Required Field" note.
	 */
	private boolean showingRequiredLabels = true;
	/**
	 * In advanced search, radio groups are built as combo boxes and editors are left enabled.
	 */
	private boolean usedInAdvancedSearch = false;
	/**
	 * Set when the base frame is a sales point; enlarges every editor and sets caption labels to
	 * 15-point Tahoma.
	 */
	private boolean makeBigger = false;

	public CustomFieldPanel() {
		initComponents();
		// Scrolls 12 pixels per unit step.
		jScrollPane1.getVerticalScrollBar().setUnitIncrement(12);
	}

	public void reset() {
		// A null map makes the next setData rebuild the form.
		ppMap = null;
	}

	/**
	 * Registers this panel with the controller, then asks the "Custom Field" service for the
	 * active definitions of tableID and blocks until the reply arrives. Any exception is only
	 * printed, and the form is left as it was.
	 */
	public void init(ComponentController componentController, int tableID, EVEManager eveManager) {
		this.componentController = componentController;
		if (componentController != null) {
			componentController.registerModifiable(this);
		}
		try {
			EVEvent request = eveManager.createRequest("Custom Field", "getCustomFieldDTOs");
			request.add("tableID", tableID);
			request.add("activeOnlyFlag", true);
			EVEvent response = eveManager.sendAndWait(request);
			customFields = (ArrayList) response.getObject("customFieldDefs");
			if (eveManager != null) {
				if (eveManager.getbaseFrame() != null) {
					if (Client.isObjectSalesPoint(eveManager.getbaseFrame())) {
						makeBigger = true;
					}
				}
			}
			createGUIComponents(customFields);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(ComponentController componentController, int tableID, EVEManager eveManager, boolean requiredOnly) {
		// Stored before delegating, because the build reads it to drop non-required fields.
		this.requiredOnly = requiredOnly;
		init(componentController, tableID, eveManager);
	}

	public void useInAdvancedSearch() {
		usedInAdvancedSearch = true;
		// Call before init so the build already sees these flags.
		showingRequiredLabels = false;
	}

	/**
	 * All four Modifiable methods forward to this delegate.
	 */
	private DefaultModifiable mod = new DefaultModifiable(this);

	@Override
	public void setModified(boolean modified) {
		mod.setModified(modified);
	}

	@Override
	public boolean isModified() {
		return mod.isModified();
	}

	@Override
	public void addActionListener(ActionListener actionListener) {
		mod.addActionListener(actionListener);
	}

	@Override
	public void removeActionListener(ActionListener actionListener) {
		mod.removeActionListener(actionListener);
	}

	/**
	 * Writes each editor's current value into its DTO's info string and returns the same list
	 * objects, now changed. Encodings: checkbox "1"/"0", count as a decimal string, date as
	 * yyyy-mm-dd, money and quantity without grouping. Text, list and radio fields keep their text
	 * as is.
	 */
	public ArrayList<CustomFieldDTO> getData() {
		ArrayList<CustomFieldDTO> customFields;
		if (requiredOnly) {
			customFields = requiredCustomFields;
		} else {
			customFields = this.customFields;
		}
		if (customFields == null) {
			return null;
		}
		try {
			for (CustomFieldDTO customField1 : customFields) {
				CustomFieldDTO customField = customField1;
				Integer key = customField.getSortOrder();
				String infoValue = null;
				// A type with no case here leaves infoValue null, so the field's info is cleared.
				switch (CustomFieldTypeConst.getConstant(customField.getTypeID())) {
					case CFT_CHECKBOX: {
						PPBoolean ppBoolean = (PPBoolean) ppMap.get(key);
						infoValue = ppBoolean.isSelected() ? "1" : "0";
						break;
					}
					case CFT_COUNT: {
						PPInteger ppInteger = (PPInteger) ppMap.get(key);
						try {
							Integer i = ppInteger.getInteger();
							if (i != null) {
								infoValue = "" + i;
							}
						} catch (java.lang.NumberFormatException e) {
							e.printStackTrace();
							// Unparseable count text is stored as "" rather than null.
							infoValue = "";
						}
						break;
					}
					case CFT_DATE: {
						PPDate ppDate = (PPDate) ppMap.get(key);
						if (ppDate.getDate() != null) {
							{
								// java.sql.Date.toString gives the form yyyy-mm-dd, e.g.
								// "2020-03-07" for that day.
								Date date = new Date(ppDate.getDate().getTime());
								infoValue = date.toString();
							}
						}
						break;
					}
					case CFT_MONEY: {
						PPMoney ppMoney = (PPMoney) ppMap.get(key);
						Money money = ppMoney.getMoney();
						{
							// A zero amount is stored as null, exactly like an empty editor.
							if (money != null && !money.isZero()) {
								infoValue = money.toFullStringNoGrouping();
							}
						}
						break;
					}
					case CFT_QUANTITY: {
						PPQuantity ppQuantity = (PPQuantity) ppMap.get(key);
						Quantity quantity = ppQuantity.getQuantity();
						{
							if (quantity != null && !quantity.isZero()) {
								infoValue = quantity.toStringNoGrouping();
							}
						}
						break;
					}
					case CFT_RADIO_GROUP:
						if (!usedInAdvancedSearch) {
							PPStringRBGroup ppStringRBGroup = (PPStringRBGroup) ppMap.get(key);
							infoValue = ppStringRBGroup.getText();
							break;
						} // in advanced search a radio group is shown as a combo box
					case CFT_LIST: {
						PPStringComboBox ppStringComboBox = (PPStringComboBox) ppMap.get(key);
						infoValue = ppStringComboBox.getText();
						break;
					}
					case CFT_TEXT: {
						PPString ppTemp = (PPString) ppMap.get(key);
						infoValue = ppTemp.getText();
						break;
					}
					case CFT_LONG_TEXT: {
						PPString ppLongTemp = (PPString) ppMap.get(key);
						infoValue = ppLongTemp.getText();
						break;
					}
				}
				customField.setInfo(infoValue);
			}
		} catch (java.lang.ClassCastException e) {
			JOptionPane.showMessageDialog(this, "Custom Field types have changed.  Please reload the object.",
				"Custom Field Error",
				JOptionPane.ERROR_MESSAGE);
			createGUIComponents(customFields);
		}
		return customFields;
	}

	/**
	 * Rebuilds the form from scratch, one grid row per field starting at row 1. A radio group
	 * spans both columns and carries its own caption. Every other field has its caption in column
	 * 0 and its editor in column 1. After the fields come an optional required note and a spacer
	 * row. Example: three fields with the second a required radio group use rows 1 to 3, the note
	 * row 4 and the spacer row 5.
	 */
	public void createGUIComponents(ArrayList customFields) {
		ppMap = new TreeMap();
		customFieldPanel.removeAll();
		boolean hasRequiredFields = false;
		requiredCustomFields = new ArrayList<CustomFieldDTO>();
		int i = 1;
		CustomFieldDTO customField;
		for (Object customField1 : customFields) {
			customField = (CustomFieldDTO) customField1;

			// The caption is built before the requiredOnly filter, so a skipped field still costs
			// nothing in the layout, since continue comes before any add.
			StringBuilder name = new StringBuilder(customField.getName());
			name.append(":");
			if (showingRequiredLabels) {
				if (customField.isRequired()) {
					name.append(" *");
					hasRequiredFields = true;
				}
			}
			// In requiredOnly mode, non-required fields get no row and no map entry.
			if (requiredOnly && customField.isRequired()) {
				requiredCustomFields.add(customField);
			}
			else if (requiredOnly && !customField.isRequired()) {
				continue;
			}
			JLabel label = new JLabel(name.toString());
			Component component = null;
			switch (CustomFieldTypeConst.getConstant(customField.getTypeID())) {
				case CFT_CHECKBOX: {

					// The checkbox text is only the star or empty; the field name is in the
					// separate caption label.
					String cbxName = "";
					if (showingRequiredLabels) {
						if (customField.isRequired()) {
							cbxName += " *";
						}
					}
					PPBoolean ppBoolean = new PPBoolean(cbxName, customField.getInfo());
					ppBoolean.registerAsModifiable(componentController);
					// Checkbox and radio group put the description tooltip on the editor; the
					// other types put it on the caption label.
					ppBoolean.setToolTipText(customField.getDescription());
					if (makeBigger) {
						ppBoolean.makeBigger();
					}
					component = ppBoolean;
					break;
				}
				case CFT_COUNT: {
					PPInteger ppInteger = new PPInteger("", customField.getInfo());
					ppInteger.registerAsModifiable(componentController);
					label.setToolTipText(customField.getDescription());
					if (makeBigger) {
						ppInteger.makeBigger();
					}
					component = ppInteger;
					break;
				}
				case CFT_DATE: {
					PPDate ppDate = new PPDate("", customField.getInfo());
					ppDate.setDate(customField.getInfo());
					ppDate.registerAsModifiable(componentController);
					label.setToolTipText(customField.getDescription());
					if (makeBigger) {
						ppDate.makeBigger();
					}
					component = ppDate;
					break;
				}
				case CFT_MONEY: {
					PPMoney ppMoney = new PPMoney("", customField.getInfo(), customField.isRequired());
					ppMoney.registerAsModifiable(componentController);
					label.setToolTipText(customField.getDescription());
					if (makeBigger) {
						ppMoney.makeBigger();
					}
					component = ppMoney;
					break;
				}
				case CFT_QUANTITY: {
					PPQuantity ppQuantity = new PPQuantity("", customField.getInfo(), customField.isRequired());
					ppQuantity.registerAsModifiable(componentController);
					label.setToolTipText(customField.getDescription());
					if (makeBigger) {
						ppQuantity.makeBigger();
					}
					component = ppQuantity;
					break;
				}
				case CFT_RADIO_GROUP:
					if (!usedInAdvancedSearch) {
						// The radio group receives the full caption, with its star, because it is
						// placed without a separate label.
						PPStringRBGroup ppStringRBGroup = new PPStringRBGroup(name.toString(), customField.getInfo(),
							customField.getCustomList().getItemsAsListItems(),
							customField.isRequired());
						ppStringRBGroup.registerAsModifiable(componentController);
						ppStringRBGroup.setToolTipText(customField.getDescription());
						if (makeBigger) {
							ppStringRBGroup.makeBigger();
						}
						component = ppStringRBGroup;
						break;
					} // in advanced search a radio group is shown as a combo box
				case CFT_LIST: {
					PPStringComboBox ppStringComboBox = new PPStringComboBox("", customField.getInfo(),
						customField.getCustomList().getItemsAsListItems(),
						customField.isRequired());
					ppStringComboBox.registerAsModifiable(componentController);
					label.setToolTipText(customField.getDescription());
					if (makeBigger) {
						ppStringComboBox.makeBigger();
					}
					component = ppStringComboBox;
					break;
				}
				case CFT_TEXT: {
					PPString ppString = new PPString("", customField.getInfo(), true);
					ppString.setAllowEmpty(true);
					ppString.registerAsModifiable(componentController);
					label.setToolTipText(customField.getDescription());
					if (makeBigger) {
						ppString.makeBigger();
					}
					component = ppString;
					break;
				}
				case CFT_LONG_TEXT: {
					PPString ppLongString = new PPString("", customField.getInfo(), true);
					ppLongString.setAllowEmpty(true);
					ppLongString.registerAsModifiable(componentController);
					label.setToolTipText(customField.getDescription());
					if (makeBigger) {
						ppLongString.makeBigger();
					}
					component = ppLongString;
					break;
				}
				// An unknown type id aborts the build; rows added so far stay on the panel and
				// ppMap stays partly filled.
				default:
					throw new java.lang.IllegalArgumentException("We don't handle more than 4 " +
						"currently....We'll be fixing this.");
			}
			if (component != null) {
				// Every editor is stored by sort order, which is how all the other methods find it
				// again.
				ppMap.put(customField.getSortOrder(), component);
				if (customField.getTypeID() == CustomFieldTypeConst.CFT_RADIO_GROUP.getId() && !usedInAdvancedSearch) {

					GridBagConstraints
						gridBagConstraints =
						getGridBagConstraints(0, i++);
					gridBagConstraints.gridwidth = 2;
					customFieldPanel.add(component, gridBagConstraints);
				} else {
					GridBagConstraints
						gridBagConstraints =
						getGridBagConstraints(0, i);
					gridBagConstraints.anchor = GridBagConstraints.WEST;
					customFieldPanel.add(label, gridBagConstraints);
					customFieldPanel.add(component, getGridBagConstraints(1, i++));
				}
				// Outside advanced search, editors start disabled until the caller uses
				// setEnabled(true).
				if (!usedInAdvancedSearch) {
					component.setEnabled(false);
				}
				// Keeps the preferred height and forces a width of 200, so the editor column has
				// one width.
				Dimension dim = component.getPreferredSize();
				dim.width = 200;
				if (makeBigger) {
					label.setFont(new Font("Tahoma", Font.PLAIN, 15));
				}
				component.setPreferredSize(dim);
			}
		}
		JLabel requiredLabel;
		// The note appears only when at least one star was shown, which never happens in advanced
		// search.
		if (hasRequiredFields) {
			requiredLabel = new JLabel("* Required Field");
			GridBagConstraints gridBagConstraints = getGridBagConstraints(0, i++);
			customFieldPanel.add(requiredLabel, gridBagConstraints);
		}
		JPanel spacerPanel = new JPanel();
		GridBagConstraints gridBagConstraints = getGridBagConstraints(0, i);
		gridBagConstraints.gridwidth = 2;
		// The spacer takes all spare width and height, pinning the rows to the top left.
		gridBagConstraints.weighty = 1;
		gridBagConstraints.weightx = 1;
		customFieldPanel.add(spacerPanel, gridBagConstraints);
	}

	/**
	 * Stores the list and loads each field's info into its editor, rebuilding first when there are
	 * no editors or their count differs. In requiredOnly mode the map holds only required fields.
	 * With 5 fields of which 2 are required, 2 differs from 5, so every call rebuilds. At the end
	 * the controller is marked unmodified, so loading does not count as an edit.
	 */
	public void setData(ArrayList customFields) {
		this.customFields = customFields;
		if (customFields == null) {
			return;
		}
		boolean rebuilt = false;
		if (ppMap == null || (customFields != null && ppMap.size() != customFields.size())) {
			createGUIComponents(customFields);
			rebuilt = true;
		}
		try {
			for (Object customField1 : customFields) {
				CustomFieldDTO customField = (CustomFieldDTO) customField1;
				if (requiredOnly && !customField.isRequired()) {
					continue;
				}
				Integer key = customField.getSortOrder();
				switch (CustomFieldTypeConst.getConstant(customField.getTypeID())) {
					case CFT_CHECKBOX: {
						PPBoolean ppBoolean = (PPBoolean) ppMap.get(key);
						if (customField.getInfo() != null && customField.getInfo().length() > 0)

						{

							// Only "1" checks the box; any other non-empty text unchecks it.
							boolean value = customField.getInfo().equals("1");
							ppBoolean.setSelected(value);
						} else {
							ppBoolean.setSelected(false);
						}
						break;
					}
					case CFT_COUNT: {
						PPInteger ppInteger = (PPInteger) ppMap.get(key);
						if (customField.getInfo() != null && customField.getInfo().length() > 0)

						{
							// Integer.decode also accepts hex and leading-zero octal, so "010"
							// shows 8. Non-numeric text throws NumberFormatException, which is not
							// caught here.
							ppInteger.setInteger(Integer.decode(customField.getInfo()));
						} else {
							ppInteger.setInteger(null);
						}
						break;
					}
					case CFT_DATE: {
						PPDate ppDate = (PPDate) ppMap.get(key);
						if (customField.getInfo() != null && customField.getInfo().length() > 0)

						{
							ppDate.setDate(customField.getInfo());
						} else {
							java.util.Date date = null;
							ppDate.setDate(date);
						}
						break;
					}
					case CFT_MONEY: {
						PPMoney ppMoney = (PPMoney) ppMap.get(key);
						if (customField.getInfo() != null && customField.getInfo().length() > 0)

						{
							ppMoney.setValue(new Money(customField.getInfo()));
						} else {
							// Empty info shows zero, which getData turns back into null.
							ppMoney.setValue(Money.moneyZero);
						}
						break;
					}
					case CFT_QUANTITY: {
						PPQuantity ppQuantity = (PPQuantity) ppMap.get(key);
						if (customField.getInfo() != null && customField.getInfo().length() > 0)

						{
							ppQuantity.setQuantity(new Quantity(customField.getInfo()));
						} else {
							ppQuantity.setQuantity(Quantity.quantityZero);
						}
						break;
					}
					case CFT_RADIO_GROUP:
						if (!usedInAdvancedSearch) {
							PPStringRBGroup ppStringRBGroup = (PPStringRBGroup) ppMap.get(key);
							ppStringRBGroup.setText(customField.getInfo());
							break;
						} // in advanced search a radio group is shown as a combo box
					case CFT_LIST: {

						PPStringComboBox ppStringComboBox = (PPStringComboBox) ppMap.get(key);
						ppStringComboBox.setText(customField.getInfo());
						break;
					}
					case CFT_TEXT: {
						PPString ppString = (PPString) ppMap.get(key);
						ppString.setValue(customField.getInfo());
						break;
					}
					case CFT_LONG_TEXT: {
						PPString ppLongString = (PPString) ppMap.get(key);
						ppLongString.setValue(customField.getInfo());
						break;
					}
					default:
						throw new java.lang.IllegalArgumentException("We don't handle more than 4 " +
							"currently....We'll be fixing this.");
				}
			}
		} catch (java.lang.ClassCastException e) {
			// Rebuilds editors to match the types. Unless this call already rebuilt, it loads the
			// values once more into the new editors.
			createGUIComponents(customFields);
			if (!rebuilt) {
				setData(customFields);
			}
		}
		if (componentController != null) {
			componentController.setModified(false);
		}
	}

	/**
	 * Default cell for row gridy: fills horizontally, takes no extra width, has 5-pixel insets
	 * top, left and right, and anchors top left. Callers change anchor or gridwidth as needed.
	 */
	private GridBagConstraints getGridBagConstraints(int gridx, int gridy) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = gridx;
		gridBagConstraints.gridy = gridy;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		return gridBagConstraints;
	}

	/**
	 * Checks only required fields, and only when there is no controller or the controller reports
	 * changes, so an unedited form always passes. Money fails when zero, but quantity fails only
	 * when null, so a required quantity of 0 passes. Checkboxes have no case and always pass.
	 */
	public boolean isPanelValid() {
		if (customFields == null) {
			return true;
		}
		try {
			for (CustomFieldDTO customField1 : customFields) {
				CustomFieldDTO customField = customField1;
				Integer key = customField.getSortOrder();
				if (!customField.isRequired()) {
					continue;
				}
				// With a controller present and nothing modified, required fields are not
				// inspected at all.
				if (componentController == null || componentController.isModified()) {
					String str;
					switch (CustomFieldTypeConst.getConstant(customField.getTypeID())) {
						case CFT_COUNT: {
							PPInteger ppInteger = (PPInteger) ppMap.get(key);
							try {
								Integer i = ppInteger.getInteger();
								if (i == null) {
									return false;
								}
							} catch (java.lang.NumberFormatException e) {
								e.printStackTrace();
								return false;
							}
							break;
						}
						case CFT_DATE: {
							PPDate ppDate = (PPDate) ppMap.get(key);
							java.util.Date date = ppDate.getDate();
							if (date == null) {
								return false;
							}
							break;
						}
						case CFT_MONEY: {
							PPMoney ppMoney = (PPMoney) ppMap.get(key);
							Money money = ppMoney.getMoney();
							if (money == null || money.isZero()) {
								return false;
							}
							break;
						}
						case CFT_QUANTITY: {
							PPQuantity ppQuantity = (PPQuantity) ppMap.get(key);
							Quantity quantity = ppQuantity.getQuantity();
							if (quantity == null) {
								return false;
							}
							break;
						}
						case CFT_RADIO_GROUP:
							if (!usedInAdvancedSearch) {
								PPStringRBGroup ppStringRBGroup = (PPStringRBGroup) ppMap.get(key);
								str = ppStringRBGroup.getText();
								if (str == null || str.length() <= 0) {
									return false;
								}
								break;
							} // in advanced search a radio group is shown as a combo box
						case CFT_LIST: {
							PPStringComboBox ppStringComboBox = (PPStringComboBox) ppMap.get(key);
							str = ppStringComboBox.getText();
							if (str == null || str.length() <= 0) {
								return false;
							}
							break;
						}
						case CFT_TEXT: {
							PPString ppString = (PPString) ppMap.get(key);
							str = ppString.getText();
							if (str == null || str.length() <= 0) {
								return false;
							}
							break;
						}
						case CFT_LONG_TEXT: {
							PPString ppLongString = (PPString) ppMap.get(key);
							str = ppLongString.getText();
							if (str == null || str.length() <= 0) {
								return false;
							}
							break;
						}
					}
				}
			}
			return true;
		} catch (java.lang.ClassCastException e) {
			createGUIComponents(customFields);
			// A rebuilt form is reported invalid.
			return false;
		}
	}


	/**
	 * This method is meant to be used only for advanced search panels that have custom fields on them
	 * From the property file, this method determines the last search that was made in this search panel
	 * and loads previous data into all of the custom fields
	 *
	 * @param moduleName prefix of the property keys
	 */
	public void loadAdvancedSearchDefaults(String moduleName) {
		// getData first syncs the DTOs with the editors. Then each info is replaced by the
		// property at "moduleName:fieldName", e.g. key "Orders:Color", with "" when the key is
		// missing, so unsaved fields load empty.
		ArrayList newItems = new ArrayList();
		ArrayList<CustomFieldDTO> oldItems = getData();
		if (oldItems == null || oldItems.size() < 1) {
			return;
		}
		for (CustomFieldDTO cf : oldItems) {
			// Keys are built from field names, so two fields with the same name read the same
			// value.
			cf.setInfo(ClientProperties.getProperty(moduleName + ":" + cf.getName(), ""));
			newItems.add(cf);
		}
		// setData pushes the loaded values into the editors and clears the modified flag.
		this.setData(newItems);
	}


	/**
	 * This method is meant to be used only for advanced search panels that have custom fields on them
	 * It searches through the list of custom fields and saves their names and info to the property file
	 * as the last search that was made.....to be reloaded with loadAdvancedSearchDefaults
	 *
	 * @param moduleName prefix of the property keys
	 */
	public void saveAdvancedSearchDefaults(String moduleName) {
		// getData converts current editor values to info strings before they are stored.
		ArrayList<CustomFieldDTO> oldItems = getData();
		if (oldItems == null || oldItems.size() < 1) {
			return;
		}
		for (CustomFieldDTO cf : oldItems) {
			// A null info, such as a zero amount or an empty date, writes nothing, so the
			// previously saved value for that key stays.
			if (cf.getInfo() != null) {
				ClientProperties.setProperty(moduleName + ":" + cf.getName(), cf.getInfo());
			}
		}
		// Writes the properties so they persist.
		ClientProperties.saveProperties();
	}


	/**
	 * Puts editors back to empty values without touching the modified flag. A count becomes 0
	 * rather than blank. Radio-group fields have no case here and keep their value, also when
	 * shown as a combo box.
	 */
	public void clearData() {
		if (customFields == null) {
			return;
		}
		try {
			for (CustomFieldDTO customField : customFields) {
				if (requiredOnly && !customField.isRequired()) {
					continue;
				}
				Integer key = customField.getSortOrder();
				switch (CustomFieldTypeConst.getConstant(customField.getTypeID())) {
					case CFT_CHECKBOX: {
						PPBoolean ppBoolean = (PPBoolean) ppMap.get(key);
						ppBoolean.setSelected(false);
						break;
					}
					case CFT_COUNT: {
						PPInteger ppInteger = (PPInteger) ppMap.get(key);
						ppInteger.setInteger(0);
						break;
					}
					case CFT_DATE: {
						PPDate ppDate = (PPDate) ppMap.get(key);
						java.util.Date date = null;
						ppDate.setDate(date);
						break;
					}
					case CFT_MONEY: {
						PPMoney ppMoney = (PPMoney) ppMap.get(key);
						ppMoney.setMoney(Money.moneyZero);
						break;
					}
					case CFT_QUANTITY: {
						PPQuantity ppQuantity = (PPQuantity) ppMap.get(key);
						ppQuantity.setQuantity(Quantity.quantityZero);
						break;
					}
					case CFT_LIST: {

						PPStringComboBox ppStringComboBox = (PPStringComboBox) ppMap.get(key);
						ppStringComboBox.setText("");
						break;
					}
					case CFT_TEXT: {
						PPString ppTemp = (PPString) ppMap.get(key);
						ppTemp.setValue("");
						break;
					}
					case CFT_LONG_TEXT: {
						PPString ppLongTemp = (PPString) ppMap.get(key);
						ppLongTemp.setValue("");
						break;
					}
				}
			}
		} catch (java.lang.ClassCastException e) {
			// Rebuilding gives fresh editors for the current types.
			createGUIComponents(customFields);
		}
	}

	/**
	 * Enables or disables only the editors in ppMap; captions and the required note are
	 * unaffected, and before the first build nothing happens.
	 */
	@Override
	public void setEnabled(boolean value) {
		if (ppMap == null) {
			return;
		}
		for (Object o : ppMap.values()) {
			Component component = (Component) o;
			component.setEnabled(value);
		}
	}

	/**
	 * Counts field definitions, using only the required ones in requiredOnly mode.
	 */
	public boolean isEmpty() {
		if (requiredOnly) {
			return requiredCustomFields.size() < 1;
		}
		return customFields.size() < 1;
	}

	public boolean isUsedInAdvancedSearch() {
		return usedInAdvancedSearch;
	}

	// This method is called from within the constructor to
	// initialize the form.
	private void initComponents() {
		// The scroll pane fills this panel with both weights 1; customFieldPanel inside it is the
		// grid that every build clears and refills.
		jScrollPane1 = new JScrollPane();
		customFieldPanel = new JPanel();

		setName("this"); // NOI18N
		setLayout(new GridBagLayout());

		jScrollPane1.setName("jScrollPane1"); // NOI18N

		customFieldPanel.setName("customFieldPanel"); // NOI18N
		customFieldPanel.setLayout(new GridBagLayout());
		jScrollPane1.setViewportView(customFieldPanel);

		add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

	}

	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JPanel customFieldPanel;

}
