/*
 * Edits the detail fields of a product inside one Swing panel: UPC, SKU, alert note, default
 * sales-order item type, income account, kit display options, carton auto fill settings, size and
 * weight, and on-hand quantities. Callers build the panel and call init with an EVEManager, which
 * the one-argument constructor does for them. They then register a ComponentController and call
 * setData to load a ProductFPO and a part type id; setData fills the fields and shows or hides
 * sections by kit flag, part type and user rights. enableControls switches editing, always
 * combined with the product edit right, and getData copies the field values back into a
 * ProductFPO. The incomeFilter built in init is shared across loads, and setIncomeList gives it a
 * default account on each load.
 */
package com.peldatec.common.swing.product.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.client.modules.accounting.filters.AccountRowData;
import com.peldatec.client.modules.ship.data.CartonTypeRowData;
import com.peldatec.client.modules.ship.filter.CartonTypeRowDataFilter;
import com.peldatec.common.swing.inventory.panels.QtyPanel;
import com.peldatec.common.swing.swingutil.SizeWeightPanel;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.ProductModule;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.sdk.constants.ASAccountTypeConst;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.FBConst;
import com.dortevia.sdk.constants.KitDisplayTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.util.ComponentController;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ProductDetailsPanel extends JPanel {
    /**
     * Set by init. setData and enableControls read user rights and cached UOM data through it, so
     * init must run before either of them.
     */
    private EVEManager eveManager;
    /**
     * Stored by registerController and passed to the size/weight panel's init in setData. It stays
     * null until registerController runs, so that call belongs before setData.
     */
    private ComponentController controller;
    /**
     * Income account filter, created anew on each init call. setIncomeList changes its default
     * account for each part type, and the income lookup box reads from it.
     */
    private AccountFilter incomeFilter;

    /** Creates new form ProductDetailsPanel */
    public ProductDetailsPanel() {
        // Only builds and lays out the child components; eveManager, the filters and the item-type
        // list stay unset until init is called.
        initComponents();
    }

    /**
     * Builds the form and then runs init, so the panel is ready for registerController and setData
     * straight away.
     */
    public ProductDetailsPanel(EVEManager em) {
        this();
        this.eveManager = em;
        init(em);
    }

    /**
     * Wires both lookup boxes and fills the default item-type list. setData depends on the filter
     * and the manager it sets, so it must run first.
     */
    public void init(EVEManager eveManager) {
        this.eveManager = eveManager;
        // The quantity panel gets the same manager before setData asks it to refresh.
        this.qtyPanel.setEveManager(eveManager);
        incomeFilter = new AccountFilter();
        // Under Xero accounting, bank accounts are removed from the income choices; other
        // accounting types leave the filter as constructed.
        if (AccountingModule.checkAccountingType(AccountingTypeConst.XERO)) {
            incomeFilter.removeTypes(ASAccountTypeConst.BANK);
        }

        // The filter and the row settings are bound to the lookup first, and then the filter sets
        // up its table on that same box.
        this.incomeAccountLookupComboBox.setFilter(incomeFilter, AccountRowData.getSettings());
        incomeFilter.setupTable(incomeAccountLookupComboBox);
        this.incomeAccountLookupComboBox.setFromListOnly(true);

        // The carton type box gets its own filter, and setData later selects the product's default
        // carton type from it.
        this.cboCartonType.setFilter(new CartonTypeRowDataFilter(), CartonTypeRowData.getSettings());

        // Each row is {id, name}. Sale always comes first and Credit Return last, and Drop Ship
        // sits between them only when the drop-ship system property is on, so the list holds two
        // or three items.
        ArrayList<Object[]> list = new ArrayList<Object[]>();
        list.add(new Object[]{SOItemTypeConst.SALE.getId(), SOItemTypeConst.SALE.getName()});
        if (SystemPropertyConst.SO_ALLOW_DROP_SHIP.getBoolean()) {
            list.add(new Object[]{SOItemTypeConst.DROP_SHIP.getId(), SOItemTypeConst.DROP_SHIP.getName()});
        }
        list.add(new Object[]{SOItemTypeConst.CREDIT_RETURN.getId(), SOItemTypeConst.CREDIT_RETURN.getName()});
        // The rows are converted to ListItems and loaded as refill data for the default item-type
        // box.
        ArrayList<ListItem> soItemTypes = Util.convertToDefaultListItem(list);
        this.cboDefaultSOItemType.setRefillData(soItemTypes);
        // The kit controls start hidden; setData shows them again only when the loaded product is
        // a kit.
        this.cboDisplayType.init((FBConst[]) KitDisplayTypeConst.values());
        lblDisplayType.setVisible(false);
        this.cboDisplayType.setVisible(false);
        this.chkGroupKit.setVisible(false);

    }

    public String getUPC() {
        return upcTextField.getText();
    }

    public void setUPC(String upc) {
        this.upcTextField.setText(upc);
    }

    public String getSKU() {
        return skuTextField.getText();
    }

    public void setSKU(String sku) {
        this.skuTextField.setText(sku);
    }

    public String getAlertNote() {
        return this.txtAlertNote.getText();
    }

    public void setAlertNote(String alertNote) {
        this.txtAlertNote.setText(alertNote);
    }

    /**
     * Runs when the group-kit box is clicked. Checking it only re-enables the display type choice.
     * Unchecking it resets the choice to SHOW_ALL and locks it, so a kit saved afterward through
     * getData stores SHOW_ALL.
     */
    private void chkGroupKitActionPerformed() {
        if (chkGroupKit.isSelected()) {
            cboDisplayType.setEnabled(true);
        } else {
            cboDisplayType.setSelectedID(KitDisplayTypeConst.SHOW_ALL.getId());
            cboDisplayType.setEnabled(false);
        }
    }

    /**
     * These accessors return the live components, so any change a caller makes acts directly on
     * this panel.
     */
    public JLookupComboBox getCboDefaultSOItemType() {
        return cboDefaultSOItemType;
    }

    public JLabel getLblDefaultSOItemType() {
        return lblDefaultSOItemType;
    }

    public QtyPanel getQtyPanel() {
        return qtyPanel;
    }

    public FBConstComboBox<KitDisplayTypeConst> getCboDisplayType() {
        return cboDisplayType;
    }

    public JLabel getLblDisplayType() {
        return lblDisplayType;
    }

    public JCheckBox getChkGroupKit() {
        return chkGroupKit;
    }

    public SizeWeightPanel getSizeWeightPanel() {
        return sizeWeightPanel;
    }

    /**
     * Registers each editable field with both flags true and keeps the controller for later use.
     * The quantity and size/weight panels are not registered here; the size/weight panel receives
     * the controller through its init call in setData instead.
     */
    public void registerController(ComponentController controller) {
        controller.registerComponent(this.upcTextField, true, true);
        controller.registerComponent(this.skuTextField, true, true);
        controller.registerComponent(this.txtAlertNote, true, true);

        controller.registerComponent(this.incomeAccountLookupComboBox, true, true);
        controller.registerComponent(this.cboDefaultSOItemType, true, true);
        controller.registerComponent(this.cboDisplayType, true, true);
        controller.registerComponent(this.chkGroupKit, true, true);
        controller.registerComponent(this.chkAutoFillCartons, true, true);
        controller.registerComponent(this.txtCartonCount, true, true);
        controller.registerComponent(this.cboCartonType, true, true);

        this.controller = controller;
    }

    /**
     * Loads one product into the form, or prepares it for a new product when product is null.
     * partType is looked up through PartTypeConst, and an unknown id falls back to INVENTORY.
     * Visibility is decided by the kit flag first and the part type second.
     */
    public void setData(ProductFPO product, int partType) {
        // For a new product only the income default, the income selection and the size/weight
        // panel are reset. Text fields, carton settings and section visibility keep whatever the
        // previous load left.
        if (product == null) {
            PartTypeConst newType = PartTypeConst.getConstant(partType);
            setIncomeList(newType == null ? PartTypeConst.INVENTORY : newType);
            // No stored account exists yet, so ID 0 is selected.
            this.incomeAccountLookupComboBox.setSelectedID(0);
            sizeWeightPanel.init(controller);
            return;
        }
        // Kits keep INVENTORY here, whatever partType says, because the kit branch never reads
        // partType; the income default for a kit is therefore the retail sales account.
        PartTypeConst type = PartTypeConst.INVENTORY;
        // Kits hide the item-type row and the quantity panel and load their display type and
        // grouping. Their carton fields are left untouched because the carton panel is hidden
        // below.
        if (product.isKitFlag()) {
            cboDefaultSOItemType.setVisible(false);
            lblDefaultSOItemType.setVisible(false);
            qtyPanel.setVisible(false);
            cboDisplayType.setSelectedID(product.getDisplayTypeId());
            chkGroupKit.setSelected(product.isKitGroupedFlag());
        } else {

            type = PartTypeConst.getConstant(partType);

            if (type == null) {
                type = PartTypeConst.INVENTORY;
            }
            // Service, labor, overhead and shipping parts hide the size/weight section. Every
            // other type shows it, including the INVENTORY fallback.
            switch (type) {
                case SERVICE:
                case LABOR:
                case OVERHEAD:
                case SHIPPING:
                    this.sizeWeightPanel.setVisible(false);
                    break;
                default:
                    this.sizeWeightPanel.setVisible(true);
                    break;
            }
            // Only these four types show the default item-type row. SHIPPING or OVERHEAD, for
            // example, hide both the label and the box, but getData still writes back the value
            // loaded by setDefaultSOItemTypeID below.
            boolean canSetItemType = type == PartTypeConst.INVENTORY || type == PartTypeConst.SERVICE
                    || type == PartTypeConst.LABOR || type == PartTypeConst.NON_INVENTORY;
            cboDefaultSOItemType.setVisible(canSetItemType);
            lblDefaultSOItemType.setVisible(canSetItemType);
            // Quantities are refreshed for every non-kit part, even when the panel is hidden on
            // the next line.
            qtyPanel.refresh(product.getPartId());
            // only inventory parts show the quantity panel
            qtyPanel.setVisible(type == PartTypeConst.INVENTORY);
            // A stored carton count above zero means auto fill is on. A count of 12 shows 12,
            // checks the box and enables the field when the user has edit rights. A count of 0
            // shows 1 in the field, leaves the box unchecked, and disables both the field and the
            // carton type box.
            boolean enableCartonCount = product.getCartonCount().greaterThan(Quantity.quantityZero);
            if (enableCartonCount) {
                txtCartonCount.setQuantity(product.getCartonCount());
            } else {
                txtCartonCount.setQuantity(Quantity.quantityOne);
            }
            chkAutoFillCartons.setSelected(enableCartonCount);
            // Unlike the carton type box on the lines below, the count field also requires the
            // product edit right.
            txtCartonCount.setEnabled(enableCartonCount && eveManager.getUserCredentials().hasRight(ProductModule.ACCESS_EDIT));
            cboCartonType.setSelectedID(product.getDefaultCartonTypeId());
            cboCartonType.setEnabled(enableCartonCount);
            // Looks up the product's UOM in the cached list to label the count. If it is not
            // found, the label keeps the text it already had.
            UOMFPO cartonUom = (UOMFPO) eveManager.getCacheFBData().getData(CacheListTypeConst.UOM, product.getUomId());
            if (cartonUom != null) {
                lblCartonCountUom.setText(cartonUom.getCode());
            }
        }
        {
            // Runs for kits and non-kits alike: the kit controls show only for kits, and the
            // carton panel shows only for non-kits.
            lblDisplayType.setVisible(product.isKitFlag());
            cboDisplayType.setVisible(product.isKitFlag());
            chkGroupKit.setVisible(product.isKitFlag());
            pnlFillCarton.setVisible(!product.isKitFlag());
        }

        // The text fields, income account, item type and size/weight values are filled for every
        // loaded product, kit or not.
        this.setAlertNote(product.getAlertNote());
        this.setSKU(product.getSku());
        this.setUPC(product.getUpc());
        // Goes through setIncomeAccount so the filter default for the type is set before the
        // stored account is selected.
        setIncomeAccount(product, type);

        // Unknown item type ids are shown as SALE by setDefaultSOItemTypeID.
        this.setDefaultSOItemTypeID(product.getDefaultSoItemType());
        // Passes the controller kept by registerController together with the product's stored
        // dimensions, weight and their UOM ids.
        this.sizeWeightPanel.init(controller, product.getWidth(), product.getHeight(), product.getLen(), product.getSizeUomId(),
                product.getWeight(), product.getWeightUomId());
        // The accounting section shows only with the Product-Accounting right. The new-product
        // path returns before this line and leaves the section as it was.
        this.accountingPanel.setVisible(eveManager.getUserCredentials().hasRight("Product-Accounting"));
    }

    /**
     * Sets the filter default for the part type before selecting the stored account id.
     */
    private void setIncomeAccount(ProductFPO product, PartTypeConst partType) {
        setIncomeList(partType);
        this.incomeAccountLookupComboBox.setSelectedID(product.getIncomeAccountId());

    }

    /**
     * Gives the income filter a default account taken from system properties. Service,
     * non-inventory and inventory parts get the retail sales account, and shipping parts get the
     * shipping income account. The filter lasts across loads, so the default case keeps whatever
     * default an earlier call set.
     */
    private void setIncomeList(PartTypeConst partType) {
        switch (partType) {
            case SERVICE:
            case NON_INVENTORY:
            case INVENTORY:
                incomeFilter.setDefaultAccount(SystemPropertyConst.ACCOUNT_SALES_RETAIL_ID.getInteger(0));
                break;
            case SHIPPING:
                incomeFilter.setDefaultAccount(SystemPropertyConst.ACCOUNT_SHIPPING_INCOME_ID.getInteger(0));
                break;

            // everything else will be default which is no default
            default:
                break;
        }
    }

    /**
     * Switches editing on or off; a true request has no effect without the product edit right. The
     * display type also needs the group-kit box checked, and the carton count and type also need
     * auto fill checked. For example, true with auto fill off enables the auto fill box but leaves
     * the count and type disabled.
     */
    public void enableControls(boolean value) {
        value = value && eveManager.getUserCredentials().hasRight(ProductModule.ACCESS_EDIT);
        this.skuTextField.setEnabled(value);
        this.upcTextField.setEnabled(value);
        this.txtAlertNote.setEnabled(value);

        this.incomeAccountLookupComboBox.setEnabled(value);
        this.sizeWeightPanel.setEnabled(value);
        this.cboDefaultSOItemType.setEnabled(value);
        this.cboDisplayType.setEnabled(value && chkGroupKit.isSelected());
        this.chkGroupKit.setEnabled(value);
        this.chkAutoFillCartons.setEnabled(value);
        this.txtCartonCount.setEnabled(value && chkAutoFillCartons.isSelected());
        this.cboCartonType.setEnabled(value && chkAutoFillCartons.isSelected());
    }

    /**
     * Copies the field values into the given product. Hidden fields are written too, because
     * nothing here checks visibility; the product's own kit flag decides between the kit fields
     * and the carton fields.
     */
    public void getData(ProductFPO product) {
        product.setSku(getSKU());
        product.setUpc(getUPC());
        product.setDefaultSoItemType(getDefaultSOItemTypeID());
        product.setAlertNote(getAlertNote());
        RowData incomeAccountID = incomeAccountLookupComboBox.getSelectedData();
        // With no account selected, the income account id is saved as -1.
        if (incomeAccountID == null) {
            product.setIncomeAccountId(-1);
        } else {
            product.setIncomeAccountId(incomeAccountID.getID());
        }

        // Width, height, weight and UOM for size and weight
        product.setWidth(this.sizeWeightPanel.getWidthDim());
        product.setHeight(sizeWeightPanel.getHeightDim());
        product.setLen(sizeWeightPanel.getLength());

        // A UOM id is written only when it is positive; 0 or less keeps the product's existing
        // size UOM.
        if (sizeWeightPanel.getSizeUOMID() > 0) {
            product.setSizeUomId(sizeWeightPanel.getSizeUOMID());
        }
        product.setWeight(this.sizeWeightPanel.getWeight());
        // Same rule for the weight UOM: a non-positive id leaves the product's current value in
        // place.
        if (this.sizeWeightPanel.getWeightUOMID() > 0) {
            product.setWeightUomId(this.sizeWeightPanel.getWeightUOMID());
        }
        // Kits save their display type and grouping. Non-kits with auto fill checked save the
        // entered count and carton type. With auto fill unchecked, a zero count and carton type -1
        // are saved, which setData reads back as auto fill off.
        if (product.isKitFlag()) {
            product.setDisplayTypeId(cboDisplayType.getSelectedID());
            product.setKitGroupedFlag(chkGroupKit.isSelected());
        } else if (chkAutoFillCartons.isSelected()) {
            product.setCartonCount(txtCartonCount.getQuantity());
            product.setDefaultCartonTypeId(cboCartonType.getSelectedID());
        } else {
            product.setCartonCount(Quantity.quantityZero);
            product.setDefaultCartonTypeId(-1);
        }
    }

    /**
     * Returns the selected id only when it is Sale, Drop Ship or Credit Return; any other id
     * becomes Sale.
     */
    public int getDefaultSOItemTypeID() {
        int id = cboDefaultSOItemType.getSelectedID();
        if (id != SOItemTypeConst.SALE.getId() && id != SOItemTypeConst.DROP_SHIP.getId() && id != SOItemTypeConst.CREDIT_RETURN.getId()) {
            id = SOItemTypeConst.SALE.getId();
        }
        return id;
    }

    /**
     * The same rule applies on the way in: any id outside the three allowed types is selected as
     * Sale.
     */
    public void setDefaultSOItemTypeID(int id) {
        if (id != SOItemTypeConst.SALE.getId() && id != SOItemTypeConst.DROP_SHIP.getId() && id != SOItemTypeConst.CREDIT_RETURN.getId()) {
            id = SOItemTypeConst.SALE.getId();
        }
        cboDefaultSOItemType.setSelectedID(id);
    }

    /**
     * Runs when the auto fill box is clicked: the count field and the carton type box are enabled
     * exactly while the box is checked.
     */
    private void chkAutoFillCartonsActionPerformed() {
        txtCartonCount.setEnabled(chkAutoFillCartons.isSelected());
        cboCartonType.setEnabled(chkAutoFillCartons.isSelected());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Labels and tooltips come from the product resource bundle; getString throws
        // MissingResourceException for any key the bundle lacks.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("product"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints;

        // Labels that nothing reads after layout are local variables; every component used by
        // other methods is a field.
        JLabel upcLabel = new JLabel();
        JLabel skuLabel = new JLabel();
        upcTextField = new FBTextField();
        skuTextField = new FBTextField();
        accountingPanel = new IconTitleBorderPanel();
        JLabel cogsAccountLabel = new JLabel();
        incomeAccountLookupComboBox = new FBComboBox();
        chkGroupKit = new JCheckBox();
        sizeWeightPanel = new SizeWeightPanel();
        JLabel lblAlertNote = new JLabel();
        txtAlertNote = new FBTextField();
        lblDefaultSOItemType = new JLabel();
        cboDefaultSOItemType = new JLookupComboBox();
        lblDisplayType = new JLabel();
        cboDisplayType = new FBConstComboBox<KitDisplayTypeConst>();
        pnlFillCarton = new JPanel();
        chkAutoFillCartons = new JCheckBox();
        JLabel lblCartonCount = new JLabel();
        txtCartonCount = new FBTextFieldQuantity();
        lblCartonCountUom = new JLabel();
        JLabel lblCartonType = new JLabel();
        cboCartonType = new FBComboBox();
        qtyPanel = new QtyPanel();

        // The main grid uses four columns and eight rows. Row 0 holds group kit, 1 UPC and SKU, 2
        // the alert note and item type, 3 the display type, 4 the carton panel, 5 size and weight,
        // 6 accounting, and 7 quantities. The trailing row is the only row with weight, so spare
        // height goes there and keeps the content at the top.
        setName("this"); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout) getLayout()).columnWidths = new int[]{0, 0, 0, 0, 0};
        ((java.awt.GridBagLayout) getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
        ((java.awt.GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0E-4};
        ((java.awt.GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
        upcLabel.setText(bundle.getString("ProductDetailsPanel.upcLabel.text")); // NOI18N
        upcLabel.setName("upcLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        add(upcLabel, gridBagConstraints);

        skuLabel.setText(bundle.getString("ProductDetailsPanel.skuLabel.text")); // NOI18N
        skuLabel.setName("skuLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 5);
        add(skuLabel, gridBagConstraints);

        // UPC and SKU each accept at most 31 characters. They sit in columns 1 and 3 with weightx
        // 0.5, so they share spare width equally.
        upcTextField.setMaxCharacters(31);
        upcTextField.setToolTipText(bundle.getString("ProductDetailsPanel.upcTextField.toolTipText")); // NOI18N
        upcTextField.setName("ProductDetailsUPCtxt"); // NOI18N
        upcTextField.setMaxCharacters(31);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(upcTextField, gridBagConstraints);

        skuTextField.setMaxCharacters(31);
        skuTextField.setToolTipText(bundle.getString("ProductDetailsPanel.skuTextField.toolTipText")); // NOI18N
        skuTextField.setName("ProductDetailsSKUtxt"); // NOI18N
        skuTextField.setMaxCharacters(31);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(skuTextField, gridBagConstraints);

        // The accounting section spans all four columns on row 6 and gets its icon type and bundle
        // title here.
        accountingPanel.setBorder(new TitledBorder(null, "Accounting", TitledBorder.LEADING, TitledBorder.TOP)); // NOI18N
        accountingPanel.setTitle(bundle.getString("ProductDetailsPanel.accountingPanel.title")); // NOI18N
        accountingPanel.setType(IconTitleBorderPanel.IconConst.Accounting);
        accountingPanel.setName("accountingPanel"); // NOI18N
        accountingPanel.setLayout(new java.awt.GridBagLayout());

        cogsAccountLabel.setText(bundle.getString("ProductDetailsPanel.cogsAccountLabel.text")); // NOI18N
        cogsAccountLabel.setName("cogsAccountLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        accountingPanel.add(cogsAccountLabel, gridBagConstraints);

        // Minimum size is 176 by 25 and preferred size 230 by 25. Fill BOTH with weightx 1.0 lets
        // the box take all spare width inside the accounting panel.
        incomeAccountLookupComboBox.setMinimumSize(new java.awt.Dimension(176, 25));
        incomeAccountLookupComboBox.setName("ProductDetailsIncomeAccountcbo"); // NOI18N
        incomeAccountLookupComboBox.setPreferredSize(new java.awt.Dimension(230, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        accountingPanel.add(incomeAccountLookupComboBox, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        add(accountingPanel, gridBagConstraints);

        chkGroupKit.setText(bundle.getString("ProductDetailsPanel.chkGroupKit.text")); // NOI18N
        chkGroupKit.setToolTipText(bundle.getString("ProductDetailsPanel.chkGroupKit.toolTipText")); // NOI18N
        chkGroupKit.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkGroupKit.setName("chkGroupKit"); // NOI18N
        // Clicks are routed to chkGroupKitActionPerformed, which enables or resets the display
        // type.
        chkGroupKit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkGroupKitActionPerformed();
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 3, 5, 5);
        add(chkGroupKit, gridBagConstraints);

        // Size and weight span the full width on row 5 and fill only horizontally.
        sizeWeightPanel.setName("ProductDetailsSizeandWeightpnl"); // NOI18N
        sizeWeightPanel.setType(IconTitleBorderPanel.IconConst.SizeWeight);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(6, 5, 5, 5);
        add(sizeWeightPanel, gridBagConstraints);

        lblAlertNote.setText(bundle.getString("ProductDetailsPanel.lblAlertNote.text")); // NOI18N
        lblAlertNote.setName("lblAlertNote"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        add(lblAlertNote, gridBagConstraints);

        // The alert note is capped at 90 characters and shares row 2 with the item-type controls.
        txtAlertNote.setMaxCharacters(90);
        txtAlertNote.setName("ProductDetailsAlertNotetxt"); // NOI18N
        txtAlertNote.setMaxCharacters(90);
        txtAlertNote.setMargin(new java.awt.Insets(1, 1, 1, 1));
        txtAlertNote.setPreferredSize(new java.awt.Dimension(160, 19));
        txtAlertNote.setMinimumSize(new java.awt.Dimension(6, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(txtAlertNote, gridBagConstraints);

        lblDefaultSOItemType.setText(bundle.getString("ProductDetailsPanel.lblDefaultSOItemType.text")); // NOI18N
        lblDefaultSOItemType.setToolTipText(bundle.getString("ProductDetailsPanel.lblDefaultSOItemType.toolTipText")); // NOI18N
        lblDefaultSOItemType.setName("lblDefaultSOItemType"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 5);
        add(lblDefaultSOItemType, gridBagConstraints);

        // Starts with an empty model; init supplies its items through setRefillData.
        cboDefaultSOItemType.setModel(new DefaultComboBoxModel(new String[]{}));
        cboDefaultSOItemType.setName("ProductDetailsSOItemTypecbo"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(cboDefaultSOItemType, gridBagConstraints);

        lblDisplayType.setText(bundle.getString("ProductDetailsPanel.lblDisplayType.text")); // NOI18N
        lblDisplayType.setName("lblDisplayType"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        add(lblDisplayType, gridBagConstraints);

        cboDisplayType.setName("cboDisplayType"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(cboDisplayType, gridBagConstraints);

        // Column 1 of the carton panel has a minimum width of 113 pixels for the count field. Its
        // rows hold the checkbox, the count with its UOM label, and the carton type, plus a
        // trailing row and column with near-zero weight.
        pnlFillCarton.setName("pnlFillCarton"); // NOI18N
        pnlFillCarton.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout) pnlFillCarton.getLayout()).columnWidths = new int[]{0, 113, 0, 0};
        ((java.awt.GridBagLayout) pnlFillCarton.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
        ((java.awt.GridBagLayout) pnlFillCarton.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};
        ((java.awt.GridBagLayout) pnlFillCarton.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};
        // These label and tooltip texts are literals, not bundle keys.
        chkAutoFillCartons.setText("Auto Fill Cartons in Shipping");
        chkAutoFillCartons.setToolTipText("<html>When checked, Fishbowl will automatically create a carton for each product with a default carton count specified. <br>Any products that do not have auto fill enabled will be grouped into a single carton.</html>");
        chkAutoFillCartons.setName("chkAutoFillCartons"); // NOI18N
        // Clicks are routed to chkAutoFillCartonsActionPerformed, which enables or disables the
        // count and type.
        chkAutoFillCartons.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAutoFillCartonsActionPerformed();
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlFillCarton.add(chkAutoFillCartons, gridBagConstraints);

        lblCartonCount.setText("Default Carton Count:");
        lblCartonCount.setName("lblCartonCount"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 5, 5);
        pnlFillCarton.add(lblCartonCount, gridBagConstraints);

        // Set for positive-only entry; getData saves a zero count only through the unchecked auto
        // fill path.
        txtCartonCount.setAllowPositiveOnly(true);
        txtCartonCount.setName("txtCartonCount"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlFillCarton.add(txtCartonCount, gridBagConstraints);

        // Initial UOM text, replaced in setData when the product's UOM is found in the cache.
        lblCartonCountUom.setText("ea");
        lblCartonCountUom.setName("lblCartonCountUom"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlFillCarton.add(lblCartonCountUom, gridBagConstraints);

        lblCartonType.setText("Default Carton Type:");
        lblCartonType.setName("lblCartonType"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 5);
        pnlFillCarton.add(lblCartonType, gridBagConstraints);

        cboCartonType.setName("cboCartonType"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 0);
        pnlFillCarton.add(cboCartonType, gridBagConstraints);

        // The carton panel starts at column 1, not 0, and spans three columns on row 4.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(pnlFillCarton, gridBagConstraints);

        // The quantity panel has no border and spans the full width on the last used row, 7.
        qtyPanel.setName("ProductDetailsQtyPanel"); // NOI18N
        qtyPanel.setBorder(null);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        add(qtyPanel, gridBagConstraints);

    }//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private FBTextField upcTextField;
    /**
     * These child components are created in initComponents, so the other methods can use them once
     * the constructor has run.
     */
    private FBTextField skuTextField;
    private IconTitleBorderPanel accountingPanel;
    private FBComboBox<AccountRowData> incomeAccountLookupComboBox;
    private JCheckBox chkGroupKit;
    private SizeWeightPanel sizeWeightPanel;
    private FBTextField txtAlertNote;
    private JLabel lblDefaultSOItemType;
    private JLookupComboBox cboDefaultSOItemType;
    private JLabel lblDisplayType;
    private FBConstComboBox<KitDisplayTypeConst> cboDisplayType;
    private JPanel pnlFillCarton;
    private JCheckBox chkAutoFillCartons;
    private FBTextFieldQuantity txtCartonCount;
    private JLabel lblCartonCountUom;
    private FBComboBox<CartonTypeRowData> cboCartonType;
    private QtyPanel qtyPanel;
    // End of variables declaration//GEN-END:variables
}
