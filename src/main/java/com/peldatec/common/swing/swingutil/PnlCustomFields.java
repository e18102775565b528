/*
 * Builds and drives a scrolling form of editors for the user-defined custom fields of one record
 * type. init fetches the active field definitions with a blocking request, and createGUIComponents
 * turns each definition into a labelled param panel, kept in ppMap under the field's sort order.
 * setCustomFields pushes stored text values into those editors. getData and getCustomFields read
 * them back into each field's info string, and getCustomFields also rejects empty required values.
 * isPanelValid and setEnabled work through the same map, and setEnabled also applies per-field
 * edit rights from the module.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.customfield.data.CustomFieldLink;
import com.peldatec.common.swing.swingutil.parampanels.PPBoolean;
import com.peldatec.common.swing.swingutil.parampanels.PPDate;
import com.peldatec.common.swing.swingutil.parampanels.PPInteger;
import com.peldatec.common.swing.swingutil.parampanels.PPMoney;
import com.peldatec.common.swing.swingutil.parampanels.PPQuantity;
import com.peldatec.common.swing.swingutil.parampanels.PPString;
import com.peldatec.common.swing.swingutil.parampanels.PPStringComboBox;
import com.peldatec.common.swing.swingutil.parampanels.PPStringRBGroup;
import com.peldatec.common.swing.swingutil.parampanels.ParamPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbo.CustomField;
import com.dortevia.gui.misc.IconTitleBorder;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CustomFieldTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;
import com.jdc.util.ComponentController;
import com.jdc.util.DefaultModifiable;
import com.jdc.util.Modifiable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Implements Modifiable by forwarding to mod, while each param panel registers itself with the
 * ComponentController so that edits reach the controller directly.
 */
public class PnlCustomFields extends JPanel implements Modifiable{

	private static final Logger LOGGER = FBLogger.getLogger(PnlCustomFields.class);
	/**
	 * Field definitions last loaded by init or passed to setCustomFields; their info strings are
	 * overwritten in place whenever values are read or loaded.
	 */
	private List<CustomField> customFields = null;
	/**
	 * Rebuilt by every createGUIComponents call and filled only when requiredOnly is set, so it
	 * stays empty in the normal mode; in required-only mode getData and getCustomFields read this
	 * list instead of customFields.
	 */
	private List<CustomField> requiredCustomFields = null;
	/**
	 * Fields flagged as access rights, rebuilt with the form; setEnabled uses it to decide which
	 * editors need an edit-right check.
	 */
	private List<CustomField> accessRightsCustomFields = null;

	private DefaultModifiable mod = new DefaultModifiable(this);

	/**
	 * When true, only required fields get editors, and every read, load and clear skips the
	 * others.
	 */
	private boolean requiredOnly = false;
	/**
	 * Raw map from sort order to editor component; the TreeMap hands values to setEnabled in sort
	 * order. Two fields with the same sort order share one entry, and the later editor replaces
	 * the earlier one. Null until the first build and again after reset.
	 */
	private TreeMap ppMap = null;

	private ComponentController componentController = null;


	/**
	 * Controls the ' *' marker and the '* Required Field' legend; useInAdvancedSearch turns it
	 * off.
	 */
	private boolean showingRequiredLabels = true;
	/**
	 * In search mode, radio groups are built and read as combo boxes, and editors start enabled.
	 */
	private boolean usedInAdvancedSearch = false;
	private JPanel customFieldPanel;
	private JScrollPane jScrollPane1;
	private ClientModule module;
	private RecordTypeConst recordType;

	public PnlCustomFields() {
		initComponents();
		// Sets the vertical bar to move 12 pixels per unit step.
		jScrollPane1.getVerticalScrollBar().setUnitIncrement(12);
	}

	public PnlCustomFields(ClientModule module) {
		this();
		this.module = module;
	}

	public void reset() {
		// Drops the editor map without touching the panel; setEnabled then does nothing until
		// createGUIComponents builds a new map.
		ppMap = null;
	}
	
	/**
	 * Registers with the controller first so the controller tracks this panel, then asks for the
	 * record type's active fields only and blocks until the reply arrives. Any failure is logged,
	 * and the panel keeps whatever it showed before. customFields is assigned before the build, so
	 * later reads use the fetched list.
	 */
	public void init(ComponentController componentController, RecordTypeConst recordType, EVEManager eveManager, ClientModule module) {
		this.componentController = componentController;
		this.recordType = recordType;
		this.module = module;
		if (componentController != null) {
			componentController.registerModifiable(this);
		}

		try {
			EVEvent request = eveManager.createRequest("Custom Field", "getCustomFields");
			request.addObject(KeyConst.TABLE_ID, recordType);
			request.add("activeOnlyFlag", true);
			EVEvent response=eveManager.sendAndWait(request);
			customFields = response.getList(KeyConst.CUSTOM_FIELDS, CustomField.class);
			createGUIComponents(customFields);
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
	}

	/**
	 * For screens that register the panel with their controller themselves: loads the record
	 * type's fields through the module's manager.
	 */
	public void init(RecordTypeConst recordType, ClientModule module) {
		init(null, recordType, module.getEveManager(), module);
	}

	/**
	 * Passes a null module, so an empty form shows no link and setEnabled skips edit-right checks.
	 * requiredOnly must be set before delegating because the build reads it.
	 */
	public void init(ComponentController componentController, RecordTypeConst recordType, EVEManager eveManager, boolean requiredOnly) {
		this.requiredOnly = requiredOnly;
		init(componentController, recordType, eveManager, null);
	}

	/**
	 * Must run before init or setCustomFields builds the editors, because both flags are read only
	 * while building.
	 */
	public void useInAdvancedSearch() {
		usedInAdvancedSearch = true;
		showingRequiredLabels = false;
	}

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
	 * Reads the current editor values through getData and stores each one under 'module:field';
	 * for example, module 'Parts' and field 'Color' give the key 'Parts:Color'. Fields with a null
	 * value, such as a zero money amount, are skipped, so their earlier stored default stays.
	 * Returns without saving when there are no fields.
	 */
	public void saveAdvancedSearchDefaults(String moduleName) {
		List<CustomField> oldItems = getData();

		if (oldItems == null || oldItems.isEmpty()) {
			return;
		}

		for (CustomField cf: oldItems) {
			if (cf.getInfo() != null) {
				ClientProperties.setProperty(moduleName + ":" + cf.getName(), cf.getInfo());
			}
		}
		ClientProperties.saveProperties();
	}

	/**
	 * Overwrites each loaded field's info with its stored default, or an empty string when none
	 * was saved, then rebuilds and fills the form through setCustomFields.
	 */
	public void loadAdvancedSearchDefaults(String moduleName) {
		List<CustomField> newItems = new ArrayList<>();

		List<CustomField> oldItems = getData();

		if (oldItems == null || oldItems.isEmpty()) {
			return;
		}

		for (CustomField cf: oldItems) {
			cf.setInfo(ClientProperties.getProperty(moduleName + ":" + cf.getName(), ""));
			newItems.add(cf);
		}
		setCustomFields(newItems);
	}


	/**
	 * Copies each editor's value back into its field's info without any required check and returns
	 * the same list objects. A value the editor treats as empty becomes null, except checkboxes,
	 * which always give '1' or '0'.
	 */
	public List<CustomField> getData() {
		List<CustomField> customFields ;

		if (requiredOnly) {
			customFields = requiredCustomFields;
		} else {
			customFields = this.customFields;
		}

		// Nothing has been loaded yet, so null is returned.
		if (customFields == null) {
			return customFields;
		}
		try {
			for (CustomField customField : customFields) {
				// Editors are looked up by sort order, the key createGUIComponents used.
				Integer key = customField.getSortOrder();
				String infoValue = null;
				switch (customField.getType()) {
					case CFT_TEXT:
					case CFT_LONG_TEXT:
						PPString ppTemp = (PPString) ppMap.get(key);
						infoValue = ppTemp.getText();
						break;
					case CFT_RADIO_GROUP:
						// In search mode the radio group was built as a combo box, so this case
						// falls through to the list branch.
						if (!usedInAdvancedSearch) {
							PPStringRBGroup ppStringRBGroup = (PPStringRBGroup) ppMap.get(key);
							infoValue =  ppStringRBGroup.getText();
							break;
						}
					case CFT_LIST:
					{
						PPStringComboBox ppStringComboBox = (PPStringComboBox) ppMap.get(key);
						infoValue = ppStringComboBox.getText();
						break;
					}
					case CFT_COUNT:
					{
						PPInteger ppInteger = (PPInteger) ppMap.get(key);
						Integer i = ppInteger.getInteger();
						if (i != null)
							infoValue = "" + i;
						break;
					}
					case CFT_QUANTITY:
					{
						PPQuantity ppQuantity = (PPQuantity) ppMap.get(key);
						Quantity quantity = ppQuantity.getQuantity();
						// A zero quantity counts as empty and yields null rather than a zero text.
						if (quantity != null && !quantity.isZero())
							infoValue = quantity.toStringNoGrouping();
						break;
					}
					case CFT_MONEY:
					{
						PPMoney ppMoney = (PPMoney) ppMap.get(key);
						Money money = ppMoney.getMoney();
						if (money != null && !money.isZero())
							infoValue =  money.toFullStringNoGrouping();
						break;
					}
					case CFT_DATE:
					{
						PPDate ppDate = (PPDate) ppMap.get(key);
						if (ppDate.getDate() != null) {
							Date date = new Date(ppDate.getDate().getTime());
							infoValue = Util.format(date, 2);
						}
						break;
					}
					case CFT_CHECKBOX:
						PPBoolean ppBoolean = (PPBoolean) ppMap.get(key);
						infoValue = ppBoolean.isSelected() ? "1": "0";
						break;
					default:
						break;
				}
				// Info is set for every field, so a field of an unlisted type has its value
				// cleared to null.
				customField.setInfo(infoValue);
			}
		} catch (ClassCastException e) {
			// An editor of the wrong class means the field types changed since the build. After
			// the dialog, the form is rebuilt from the same list, whose earlier entries already
			// hold their new values.
			LOGGER.log(Level.ERROR, e.getMessage(), e); 
			UtilGui.showErrorMessageDialog("Custom Field Error", "Custom Field types have changed.  Please reload the object.");
			createGUIComponents(customFields);
		}
		
		return customFields;
	}

	public List<CustomField> getCustomFields() {
		return getCustomFields(false);
	}

	/**
	 * Reads the editors the same way as getData, but an empty required field throws
	 * IllegalStateException naming the field, and a number that will not parse is rethrown as
	 * NumberFormatException naming the field. Fields before the failing one have already had their
	 * info replaced. canSaveEmptyRequiredField lets required access-right fields stay empty.
	 */
	public List<CustomField> getCustomFields(boolean canSaveEmptyRequiredField) {
		List<CustomField> customFields;

		if (requiredOnly) {
			customFields = requiredCustomFields;
		} else {
			customFields = this.customFields;
		}

		if (customFields == null) {
			return customFields;
		}
		try {
			for (CustomField customField : customFields) {
				Integer key = customField.getSortOrder();
				String infoValue = null;

				switch (customField.getType()) {
					case CFT_TEXT:
					case CFT_LONG_TEXT:
						PPString ppTemp = (PPString) ppMap.get(key);
						infoValue = ppTemp.getText();
						// An empty text is rejected only when
						// isRequiredAccessRightCustomFieldsValid says the field may not be empty.
						if ((infoValue == null || infoValue.length() < 1) && !isRequiredAccessRightCustomFieldsValid(customField.getRequired(), canSaveEmptyRequiredField, customField.isAccessRight())) {
							throw new IllegalStateException("Custom Field '" + customField.getName() + "' is a required Custom Field");
						}
						break;
					case CFT_RADIO_GROUP:
						// Radio groups are read without a required check. In search mode they fall
						// through to the combo box branch and get its check.
						if (!usedInAdvancedSearch) {
							PPStringRBGroup ppStringRBGroup = (PPStringRBGroup) ppMap.get(key);
							infoValue =  ppStringRBGroup.getText();
							break;
						}
					case CFT_LIST:
					{
						PPStringComboBox ppStringComboBox = (PPStringComboBox) ppMap.get(key);
						infoValue = ppStringComboBox.getText();
						if ((infoValue == null || infoValue.length() < 1) && !isRequiredAccessRightCustomFieldsValid(customField.getRequired(), canSaveEmptyRequiredField, customField.isAccessRight())) {
								throw new IllegalStateException("Custom Field '" + customField.getName() + "' is a required Custom Field");
							}
						break;
					}
					case CFT_COUNT:
						// The editor may throw while parsing its text; the rethrow ties the
						// message to this field.
						try {
							PPInteger ppInteger = (PPInteger) ppMap.get(key);
							Integer i = ppInteger.getInteger();
							if (i != null) {
								infoValue = "" + i;
							} else if (!isRequiredAccessRightCustomFieldsValid(customField.getRequired(), canSaveEmptyRequiredField, customField.isAccessRight())) {
								throw new IllegalStateException("Custom Field '" + customField.getName() + "' is a required Custom Field");
							}
						} catch (NumberFormatException e) {
							throw new NumberFormatException("Custom Field '" + customField.getName() + "' must be a number");
						}
						break;
					case CFT_QUANTITY:
						try {
							PPQuantity ppQuantity = (PPQuantity) ppMap.get(key);
							Quantity quantity = ppQuantity.getQuantity();
							// Zero and null are both treated as empty, so a required quantity of
							// zero is rejected.
							if (quantity != null && !quantity.isZero()) {
								infoValue = quantity.toStringNoGrouping();
							} else if (!isRequiredAccessRightCustomFieldsValid(customField.getRequired(), canSaveEmptyRequiredField, customField.isAccessRight())) {
								throw new IllegalStateException("Custom Field '" + customField.getName() + "' is a required Custom Field");
							}
						} catch (NumberFormatException e) {
							throw new NumberFormatException("Custom Field '" + customField.getName() + "' must be a number");
						}
						break;
					case CFT_MONEY:
						try {
							PPMoney ppMoney = (PPMoney) ppMap.get(key);
							Money money = ppMoney.getMoney();
							if (money != null && !money.isZero()) {
								infoValue = money.toFullStringNoGrouping();
							} else if (!isRequiredAccessRightCustomFieldsValid(customField.getRequired(), canSaveEmptyRequiredField, customField.isAccessRight())) {
								throw new IllegalStateException("Custom Field '" + customField.getName() + "' is a required Custom Field");
							}
						} catch (NumberFormatException e) {
							throw new NumberFormatException("Custom Field '" + customField.getName() + "' must be a number");
						}
						break;
					case CFT_DATE:
						PPDate ppDate = (PPDate) ppMap.get(key);
						if (ppDate.getDate() != null) {
							Date date = new Date(ppDate.getDate().getTime());
							infoValue = Util.format(date, 2);
						} else if (!isRequiredAccessRightCustomFieldsValid(customField.getRequired(), canSaveEmptyRequiredField, customField.isAccessRight())) {
							throw new IllegalStateException("Custom Field '" + customField.getName() + "' is a required Custom Field");
						}
						break;
					case CFT_CHECKBOX:
						PPBoolean ppBoolean = (PPBoolean) ppMap.get(key);
						// Checkboxes always yield a value, so they never fail the required check.
						infoValue = ppBoolean.isSelected() ? "1": "0";
						break;
					default:
						break;
				}
				customField.setInfo(infoValue);
			}
		} catch (ClassCastException e) {
			// Same recovery as getData, but without logging; the list is returned with the values
			// read so far.
			UtilGui.showErrorMessageDialog("Custom Field Error", "Custom Field types have changed.  Please reload the object.");
			createGUIComponents(customFields);
		}

		return customFields;
	}

	/**
	 * True when an empty value is allowed: the field is optional, or it is an access-right field
	 * and the caller permits empty required fields. && binds tighter than ||. Example: required,
	 * access right, canSave false gives !true || (true && false) = false, so the caller throws.
	 */
	static boolean isRequiredAccessRightCustomFieldsValid(boolean isRequired, boolean canSaveEmptyRequiredField, boolean isAccessRight) {
		return !isRequired || isAccessRight && canSaveEmptyRequiredField;
	}


	/**
	 * Rebuilds the whole form from the given definitions. It clears the panel and the editor map,
	 * recomputes the required and access-right lists, and lays out one row per field in a
	 * two-column grid. A null list yields an empty form. Example: a text, a checkbox and a radio
	 * group fill rows 1, 2 and 3; a required field adds the legend at row 4; the spacer goes to
	 * row 6.
	 */
	public void createGUIComponents(List<CustomField> customFields) {

		ppMap = new TreeMap<>();

		customFieldPanel.removeAll();
		boolean hasRequiredFields = false;

		requiredCustomFields = new ArrayList<>();
		accessRightsCustomFields = new ArrayList<>();
		// Next free grid row; only rows that place a component advance it.
		int i = 1;

		if (customFields == null) {
			customFields = new ArrayList<>();
		}

		for (CustomField customField : customFields) {
			StringBuilder name = new StringBuilder(customField.getName());
			name.append(":");
			if (showingRequiredLabels && customField.getRequired()) {
				name.append(" *");
				hasRequiredFields = true;
			}

			// Access-right fields are collected even in required-only mode, before optional fields
			// are skipped.
			if (customField.isAccessRight()) {
				accessRightsCustomFields.add(customField);
			}

			if (requiredOnly && customField.getRequired()) {
				requiredCustomFields.add(customField);
			} else if (requiredOnly && !customField.getRequired()) {
				continue;
			}

			JLabel label = new JLabel(name.toString());
			// The name includes the colon and any ' *', for example 'labelRegion: *'.
			label.setName("label" + name);
			Component component = null;

			switch (customField.getType()) {
				case CFT_TEXT:
				{
					PPString ppString = new PPString("", customField.getInfo(), true);
					// Text fields accept at most 30 characters and long text 128. Empty is allowed
					// here because getCustomFields and isPanelValid do the required checks.
					ppString.getTxtParam().setMaxCharacters(30);
					ppString.setAllowEmpty(true);
					ppString.registerAsModifiable(componentController);
					label.setToolTipText(customField.getDescription());
					component = ppString;
					break;
				}
				case CFT_LONG_TEXT:
				{
					PPString ppLongString = new PPString("", customField.getInfo(), true);
					ppLongString.getTxtParam().setMaxCharacters(128);
					ppLongString.setAllowEmpty(true);
					ppLongString.registerAsModifiable(componentController);
					label.setToolTipText(customField.getDescription());
					component = ppLongString;
					break;
				}
				case CFT_RADIO_GROUP:
					if (!usedInAdvancedSearch) {
						// A radio group carries its own caption from the name, so its separate
						// label is never added to the panel.
						PPStringRBGroup ppStringRBGroup = new PPStringRBGroup(name.toString(), customField.getInfo(), customField.getCustomList().getItemsAsListItems(), customField.getRequired());
						ppStringRBGroup.registerAsModifiable(componentController);
						ppStringRBGroup.setToolTipText(customField.getDescription());
						component = ppStringRBGroup;
						break;
					}
				case CFT_LIST:
				{
					ArrayList<ListItem> itemsAsListItems = customField.getCustomList().getItemsAsListItems();
					// A blank item with id 0 goes first so the combo box can show no choice.
					itemsAsListItems.add(0, new DefaultListItem(0, ""));
					PPStringComboBox ppStringComboBox = new PPStringComboBox("", customField.getInfo(), itemsAsListItems, customField.getRequired());
					ppStringComboBox.registerAsModifiable(componentController);
					label.setToolTipText(customField.getDescription());
					component = ppStringComboBox;
					break;
				}
				case CFT_COUNT:
					PPInteger ppInteger = new PPInteger("", customField.getInfo());
					ppInteger.registerAsModifiable(componentController);
					label.setToolTipText(customField.getDescription());
					component = ppInteger;
					break;
				case CFT_QUANTITY:
					PPQuantity ppQuantity = new PPQuantity("", customField.getInfo(), customField.getRequired());
					ppQuantity.registerAsModifiable(componentController);
					label.setToolTipText(customField.getDescription());
					component = ppQuantity;
					break;
				case CFT_MONEY:
					PPMoney ppMoney = new PPMoney("", customField.getInfo(), customField.getRequired());
					ppMoney.registerAsModifiable(componentController);
					label.setToolTipText(customField.getDescription());
					component = ppMoney;
					break;
				case CFT_DATE:
					PPDate ppDate = new PPDate("", customField.getInfo());
					ppDate.setDate(customField.getInfo());
					ppDate.registerAsModifiable(componentController);
					label.setToolTipText(customField.getDescription());
					component = ppDate;
					break;
				case CFT_CHECKBOX:
				{
					String cbxName = customField.getName();
					// The checkbox shows its own text, so the required marker is added here
					// instead of through the label.
					if(showingRequiredLabels && customField.getRequired()){
						cbxName += " *";
					}
					PPBoolean ppBoolean = new PPBoolean(cbxName, customField.getInfo());
					ppBoolean.registerAsModifiable(componentController);
					ppBoolean.setToolTipText(customField.getDescription());
					component = ppBoolean;
					break;
				}
				default:
					// An unknown type aborts the build midway and leaves the rows already added.
					throw new IllegalArgumentException("Unknown Custom Field Type: " + customField.getType());
			}
			if (component != null) {
				label.setLabelFor(component);
				// The component name is the field name; setEnabled and setIconForCustomFieldLabel
				// match access rights by it.
				component.setName(customField.getName());
				ppMap.put(customField.getSortOrder(), component);
				// Radio groups span both columns, and checkboxes sit in the right column without a
				// label. Every other type gets its label on the left and its editor on the right.
				if ((customField.getType() == CustomFieldTypeConst.CFT_RADIO_GROUP)  && !usedInAdvancedSearch) {
					GridBagConstraints gridBagConstraints = getGridBagConstraints(0, i++);
					gridBagConstraints.gridwidth = 2;
					customFieldPanel.add(component, gridBagConstraints);
				} else if ((customField.getType() == CustomFieldTypeConst.CFT_CHECKBOX)) {
					customFieldPanel.add(component, getGridBagConstraints(1, i++));
				} else {
					GridBagConstraints gridBagConstraints = getGridBagConstraints(0, i);
					gridBagConstraints.anchor = GridBagConstraints.WEST;
					customFieldPanel.add(label, gridBagConstraints);
					customFieldPanel.add(component, getGridBagConstraints(1, i++));
				}
				if (!usedInAdvancedSearch) {
					// Editors start disabled outside search mode; setEnabled(true) on the panel
					// turns them back on, subject to edit rights.
					component.setEnabled(false);
				}
				// Set Preferred size
				Dimension dim = component.getPreferredSize();
				// Fixes every editor at 200 pixels wide while keeping its own height.
				dim.width = 200;
				component.setPreferredSize(dim);
			}
		}

		if(hasRequiredFields){
			JLabel requiredLabel = new JLabel("* Required Field");
			GridBagConstraints gridBagConstraints = getGridBagConstraints(0, i++);
			customFieldPanel.add(requiredLabel, gridBagConstraints);
		}

		// Only when no row was added and a module is known does the form show a link label built
		// from the module and record type.
		if (Util.isEmpty(customFieldPanel.getComponents()) &&
			module != null) {
			FBLinkLabel linkLabel = new FBLinkLabel();
			linkLabel.setLink(new CustomFieldLink(module, recordType));
			GridBagConstraints gridBagConstraints = getGridBagConstraints(0, i);
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			customFieldPanel.add(linkLabel, gridBagConstraints);
		}


		// The spacer takes all spare width and height, so the rows stay packed at the top left; it
		// sits one row below the last row in use.
		JPanel spacerPanel = new JPanel();
		GridBagConstraints gridBagConstraints = getGridBagConstraints(0, i + 1);
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.weightx = 1;
		customFieldPanel.add(spacerPanel, gridBagConstraints);

		// Lays the panel out again after its children were replaced.
		customFieldPanel.revalidate();
	}

	/**
	 * The editor values by field name, for records that keep their custom field values as a map.
	 */
	public Map<String, String> getDataMap() {
		// Built from getData, so the values are the current editor contents. Duplicate field names
		// keep the last value, and an unloaded panel gives an empty map.
		Map<String, String> dataMap = new HashMap<>();
		List<CustomField> data = getData();
		if (data != null) {
			for (CustomField customField : data) {
				dataMap.put(customField.getName(), customField.getInfo());
			}
		}
		return dataMap;
	}

	/**
	 * Shows a record's values kept as a map by field name in the fields loaded by init; a field
	 * the map lacks is shown empty.
	 */
	public void setCustomFields(Map<String, String> dataMap) {
		// Without definitions from init there is nothing to match the map against.
		if (customFields == null) {
			return;
		}
		for (CustomField customField : customFields) {
			// A null map clears every field.
			customField.setInfo(dataMap == null ? null : dataMap.get(customField.getName()));
		}
		setCustomFields(customFields);
	}

	/**
	 * Clears the old editors, rebuilds the form from the given definitions, stores them as the
	 * current list and then pushes each info string into its editor. A null list only clears the
	 * current editors. The controller's modified flag is reset at the end, so loading does not
	 * count as a user edit.
	 */
	public void setCustomFields(List<CustomField> customFields) {

		clearData();

		if (customFields == null) {
			return;
		}

		createGUIComponents(customFields);

		this.customFields = customFields;
		try {
			for (CustomField customField : customFields) {
				int key = customField.getSortOrder();
				// Required-only mode built no editors for optional fields, so they are skipped.
				if (requiredOnly && !customField.getRequired()) continue;
				switch (customField.getType()) {
					case CFT_TEXT:
						PPString ppString = (PPString) ppMap.get(key);
						ppString.setValue(customField.getInfo());
						break;
					case CFT_LONG_TEXT:
						PPString ppLongString = (PPString) ppMap.get(key);
						ppLongString.setValue(customField.getInfo());
						break;
					case CFT_RADIO_GROUP:
						if (!usedInAdvancedSearch) {
							PPStringRBGroup ppStringRBGroup = (PPStringRBGroup) ppMap.get(key);
							ppStringRBGroup.setText(customField.getInfo());
							break;
						}
					case CFT_LIST:
						PPStringComboBox ppStringComboBox1 = (PPStringComboBox) ppMap.get(key);
						ppStringComboBox1.setText(customField.getInfo());
						break;
					case CFT_COUNT:
						PPInteger ppInteger = (PPInteger) ppMap.get(key);
						if (customField.getInfo() != null && customField.getInfo().length() > 0) {
							// Integer.decode also accepts hex such as '0x1F' (31) and treats a
							// leading zero as octal, so '010' loads as 8.
							ppInteger.setInteger(Integer.decode(customField.getInfo()));
						} else {
							ppInteger.setInteger(null);
						}
						break;
					case CFT_QUANTITY:
						PPQuantity ppQuantity = (PPQuantity) ppMap.get(key);
						if (customField.getInfo() != null && customField.getInfo().length() > 0) {
							ppQuantity.setQuantity(new Quantity(customField.getInfo()));
						} else {
							// An empty value shows zero, which getData and getCustomFields read
							// back as empty.
							ppQuantity.setQuantity(Quantity.quantityZero);
						}
						break;
					case CFT_MONEY:
						PPMoney ppMoney = (PPMoney) ppMap.get(key);
						if (customField.getInfo() != null && customField.getInfo().length() > 0) {
							ppMoney.setValue(new Money(customField.getInfo()));
						} else {
							ppMoney.setValue(Money.moneyZero);
						}
						break;
					case CFT_DATE:
						PPDate ppDate = (PPDate) ppMap.get(key);
						if (customField.getInfo() != null && customField.getInfo().length() > 0) {
							ppDate.setDate(customField.getInfo());
						} else {
							ppDate.setDate((Date) null);
						}
						break;
					case CFT_CHECKBOX:
						PPBoolean ppBoolean = (PPBoolean) ppMap.get(key);
						if (customField.getInfo() != null && customField.getInfo().length() > 0) {
							// Only the exact text '1' checks the box; any other non-empty text
							// leaves it clear.
							boolean value = "1".equals(customField.getInfo()) ;
							ppBoolean.setSelected(value);
						} else {
							ppBoolean.setSelected(false);
						}
						break;
					default:
						break;
				}
			}
		} catch (ClassCastException e) {
			// On a type mismatch the form is rebuilt, and the new editors keep what their
			// constructors took from each field's info.
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			createGUIComponents(customFields);
		}

		if (componentController != null) {
			componentController.setModified(false);
		}
	}

	/**
	 * Shared cell defaults: fill the cell horizontally, leave 5-pixel gaps on top, left and right,
	 * take no extra width, and anchor top left.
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


	public boolean isPanelValid() {
		return isPanelValid(false);
	}

	/**
	 * True when every required field has a value, checked only while the controller reports a
	 * change or no controller is set. Required access-right fields are exempt when
	 * canSaveEmptyRequiredField is true. Unlike getCustomFields, a zero quantity or amount passes;
	 * only null fails. A required field of an unlisted type fails.
	 */
	public boolean isPanelValid(boolean canSaveEmptyRequiredField) {
		if (customFields == null) {
			return true;
		}
		try {
			for (CustomField customField : customFields) {

				int key = customField.getSortOrder();
				String str;

				// If required  -AND-  (if has right: '! canSaveEmptyRequiredField') and if there was a change
				if (customField.getRequired() && (!canSaveEmptyRequiredField || !customField.isAccessRight())) {
					if (componentController == null || componentController.isModified()) {

						switch (customField.getType()) {
							case CFT_TEXT:
								PPString ppString = (PPString) ppMap.get(key);
								str = ppString.getText();
								if (str == null || str.length() <= 0) return false ;
								break;
							case CFT_LONG_TEXT:
								PPString ppLongString = (PPString) ppMap.get(key);
								str = ppLongString.getText();
								if (str == null || str.length() <= 0) return false ;
								break;
							case CFT_RADIO_GROUP:
								if (!usedInAdvancedSearch) {
									PPStringRBGroup ppStringRBGroup = (PPStringRBGroup) ppMap.get(key);
									str = ppStringRBGroup.getText();
									if (str == null || str.length() <= 0) return false ;
									break;
								}
							case CFT_LIST:
								PPStringComboBox ppStringComboBox1 = (PPStringComboBox) ppMap.get(key);
								str = ppStringComboBox1.getText();
								if (str == null || str.length() <= 0) return false ;
								break;
							case CFT_COUNT:
								PPInteger ppInteger = (PPInteger) ppMap.get(key);
								Integer i = ppInteger.getInteger();
								if (i == null) return false ;
								break;
							case CFT_QUANTITY:
								PPQuantity ppQuantity = (PPQuantity) ppMap.get(key);
								Quantity q = ppQuantity.getQuantity();
								if (q == null) return false ;
								break;
							case CFT_MONEY:
								PPMoney ppMoney = (PPMoney) ppMap.get(key);
								Money m = ppMoney.getMoney();
								if (m == null) return false ;
								break;
							case CFT_DATE:
								PPDate ppDate = (PPDate) ppMap.get(key);
								Date d = ppDate.getDate();
								if (d == null) return false ;
								break;
							case CFT_CHECKBOX:
								// boolean
								break;
							default:
								return false;
						}
					}
				}
			}
		} catch (ClassCastException e) {
			// A wrong editor class rebuilds the form and reports the panel invalid.
			createGUIComponents(customFields);
			return false;
		}
		return true;
	}

	/**
	 * Checks stored info rather than editor contents, so it reflects the last getData,
	 * getCustomFields or setCustomFields call. Fails when a required access-right field is empty
	 * and the user lacks the right named 'module-Edit Custom Field-field'.
	 */
	public boolean validateRequiredFieldsRights() {
		for (CustomField customField : customFields) {
			if (customField.getRequired() &&
				customField.isAccessRight() &&
				Util.isEmpty(customField.getInfo()) &&
				!module.hasAccess(module.getModuleName() + "-Edit Custom Field-" + customField.getName())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Empties the editor of each current field; does nothing when no list is loaded.
	 */
	public void clearData() {
		if (customFields == null) {
			return;
		}

		try {
			for (CustomField customField : customFields) {
				int key = customField.getSortOrder();
				if (requiredOnly && !customField.getRequired()) continue;
				switch (customField.getType()) {
					case CFT_TEXT:
						PPString ppTemp = (PPString) ppMap.get(key);
						ppTemp.setValue("");
						break;
					case CFT_LONG_TEXT:
						PPString ppLongTemp = (PPString) ppMap.get(key);
						ppLongTemp.setValue("");
						break;
					case CFT_LIST:
						PPStringComboBox ppStringComboBox = (PPStringComboBox) ppMap.get(key);
						ppStringComboBox.setText("");
						break;
					case CFT_COUNT:
						PPInteger ppInteger = (PPInteger) ppMap.get(key);
						ppInteger.setValue("");
						break;
					case CFT_QUANTITY:
						PPQuantity ppQuantity = (PPQuantity) ppMap.get(key);
						ppQuantity.setQuantity(Quantity.quantityZero);
						break;
					case CFT_MONEY:
						PPMoney ppMoney = (PPMoney) ppMap.get(key);
						ppMoney.setMoney(Money.moneyZero);
						break;
					case CFT_DATE:
						PPDate ppDate = (PPDate) ppMap.get(key);
						ppDate.setDate((Date) null);
						break;
					case CFT_CHECKBOX:
						PPBoolean ppBoolean = (PPBoolean) ppMap.get(key);
						ppBoolean.setSelected(false);
						break;
					default:
						break;
				}
			}
		} catch (ClassCastException e) {
			// A wrong editor class rebuilds the form from the current list.
			createGUIComponents(customFields);
		}
	}

	@Override
	public void setEnabled(boolean value) {
		if (ppMap == null) return;
		for (Object o : ppMap.values()) {
			Component component = (Component) o;
			String name = component.getName();
			if(componentHasAccessRight(name) && module != null){
				boolean hasEditRight = module.hasAccess(module.getModuleName() + "-Edit Custom Field-" + name);
				if(!hasEditRight && value){
					((ParamPanel) component).setToolTipText("You do not have the access rights to edit this field.");
					setIconForCustomFieldLabel(component);
				}else{
					setToolTipText(null);
				}
				component.setEnabled(value && hasEditRight);
			}
			else component.setEnabled(value);
		}

	}

	/**
	 * Marks a locked field with the lock icon and tooltip. It looks for the label whose labelFor
	 * is the editor, or, for checkboxes and radio groups that have no label on the panel, the
	 * component with the same name. Stops at the first match.
	 */
	void setIconForCustomFieldLabel(Component customField) {
		for (Component component : customFieldPanel.getComponents()) {
			if(component instanceof JLabel){
				JLabel componentLabel = (JLabel) component;
				if(customField.equals(componentLabel.getLabelFor())){
					componentLabel.setIcon(new ImageIcon(getClass().getResource("/icon16/others/lock.png")));
					componentLabel.setToolTipText("You do not have the access rights to edit this field.");
					return;
				}
			}else if(component instanceof PPBoolean){
				PPBoolean chkBox = (PPBoolean) component;
				if(customField.getName().equals(chkBox.getName())){
					((JCheckBox) chkBox.getComponent()).setIcon(new ImageIcon(getClass().getResource("/icon16/others/lock.png")));
					chkBox.setToolTipText("You do not have the access rights to edit this field.");
					return;
				}
			}else if(component instanceof PPStringRBGroup){
				PPStringRBGroup rbGroup = (PPStringRBGroup) component;
				if(customField.getName().equals(rbGroup.getName())){
					((IconTitleBorder) rbGroup.getBorder()).setIcon(new ImageIcon(getClass().getResource("/icon16/others/lock.png")));
					rbGroup.setToolTipText("You do not have the access rights to edit this field.");
					return;
				}
			}
		}
	}

	/**
	 * Linear scan by name over the access-right fields collected in the last build.
	 */
	private boolean componentHasAccessRight(String name) {
		for (CustomField accessRightsCustomField : accessRightsCustomFields) {
			if(name.equals(accessRightsCustomField.getName()))
				return true;
		}
		return false;
	}

	/**
	 * Reflects the loaded definitions, not whether editors hold values; in required-only mode it
	 * counts the required fields from the last build.
	 */
	public boolean isEmpty() {
		if(requiredOnly){
			return requiredCustomFields.isEmpty() ;
		}else{
			return customFields.isEmpty();
		}
	}

	public boolean isUsedInAdvancedSearch() {
		return usedInAdvancedSearch;
	}

	/**
	 * The scroll pane fills this panel in both directions, and all field rows go into
	 * customFieldPanel inside it.
	 */
	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		customFieldPanel = new JPanel();

		setLayout(new GridBagLayout());

		customFieldPanel.setLayout(new GridBagLayout());

		jScrollPane1.setViewportView(customFieldPanel);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jScrollPane1, gridBagConstraints);
	}

	/**
	 * The list is filled only in required-only mode, so this is false in the normal mode even when
	 * required fields exist.
	 */
	public boolean hasRequiredFields() {
		return  ! requiredCustomFields.isEmpty();
	}
}
