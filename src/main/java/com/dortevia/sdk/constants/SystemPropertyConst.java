/*
 * Holds one constant per property key and keeps no values of its own: every getter reads
 * System.getProperty at call time, so it sees whatever value is set at that moment. getString() is
 * the common read path; getBoolean, getInt, both getInteger forms and getDouble all parse its
 * result, so an unset key reaches them as an empty string and ends as false, 0, 0.0 or the
 * caller's default. Keys are case-sensitive and follow no single spelling scheme, so each
 * constant's string must match the property name exactly or every read returns the fallback.
 */
package com.dortevia.sdk.constants;

/**
 * Names of the server's system properties the client reads. After login the server sends its
 * property list and the client stores each one as a JVM system property under its name, which is
 * where {@link #getString()} and {@link #getBoolean()} read it from. Client-side overrides are
 * stored under the same names (see {@link #getName()}).
 */
public enum SystemPropertyConst {
    /**
     * Keys are used verbatim as System.getProperty keys, spaces included: this one is "Company
     * Name", so a space-free spelling would find nothing and every getter would return its
     * fallback.
     */
    PROPERTY_COMPANY_NAME("Company Name"),
    ACCOUNTING_QB_VERSION("QBVersion"),
    /**
     * The email keys mix lower camel case (smtpServer) with upper camel case (FromEmail); take a
     * new key's spelling from the property name itself, not from the constant's name.
     */
    EMAIL_SMTP_SERVER("smtpServer"),
    EMAIL_SMTP_PORT("smtpPort"),
    EMAIL_SMTP_USER("smtpUser"),
    EMAIL_SMTP_PW("smtpPW"),
    EMAIL_SECURE("SecureEmail"),
    EMAIL_FROM_EMAIL("FromEmail"),
    EMAIL_FROM_NAME("FromName"),
    EMAIL_PO_EMAIL("PurchaseOrderEmail"),
    EMAIL_SO_EMAIL("SalesOrderEmail"),
    EMAIL_GENERIC_EMAIL("GenericEmail"),
    EMAIL_SHIP_EMAIL("ShipEmail"),
    /**
     * BccSent and BccAddress are separate keys: getBoolean on this one gives false unless its own
     * value is "true", whatever the address key holds.
     */
    EMAIL_BCC_SENT("BccSent"),
    EMAIL_BCC_ADDRESS("BccAddress"),
    /**
     * Look-ups in this enum use the key string, not the constant's name, so this constant reads
     * the property "AttachSOtoPOEmail" despite being called EMAIL_ATTACH_CSV.
     */
    EMAIL_ATTACH_CSV("AttachSOtoPOEmail"),
    EMAIL_ADD_FOOTER("AddEmailFooter"),
    /**
     * The token and user-name keys are read like any other: getString returns "" until a value is
     * set under the exact key.
     */
    GOOGLE_ACCESS_TOKEN("GoogleAccessToken"),
    GOOGLE_REFRESH_TOKEN("GoogleRefreshToken"),
    GOOGLE_AUTH_USER_NAME("GoogleAuthUserName"),
    MICROSOFT_ACCESS_TOKEN("MicrosoftAccessToken"),
    MICROSOFT_REFRESH_TOKEN("MicrosoftRefreshToken"),
    MICROSOFT_AUTH_USER_NAME("MicrosoftAuthUserName"),
    ACCOUNTING_ADD_CUSTOMER_REF_TO_INVENTORY_JE("AccountingAddCustomerRefToInventoryJe"),
    ACCOUNTING_ADD_DROP_SHIP_TO_INVOICE("AccountingAddDropShipToInvoice"),
    ACCOUNTING_ALLOW_COSTING_METHOD_TO_BE_CHANGED("AccountingAllowCostingMethodToBeChanged"),
    ACCOUNTING_BATCH_SALESPOINT_RECEIPTS("AccountingBatchSalespointReceipts"),
    ACCOUNTING_COMPANY("AccountingCompany"),
    ACCOUNTING_COSTING_METHOD("AccountingCostingMethod"),
    ACCOUNTING_CREATE_BILL_ON_RECONCILE("AccountingCreateBillOnReconcile"),
    ACCOUNTING_DESC_NUMBER("AccountingDescNumber"),
    ACCOUNTING_DESC_UOM("AccountingDescUom"),
    ACCOUNTING_EXPORT_FB_ORDER_NUM("AccountingExportFbOrderNum"),
    /**
     * Unlike its Accounting-prefixed neighbours, this key is a spaced phrase, "Export Order Item
     * Note".
     */
    ACCOUNTING_EXPORT_ORDER_ITEM_NOTE("Export Order Item Note"),
    ACCOUNTING_EXPORT_TRACKING_TO_QB("AccountingExportTrackingToQb"),
    ACCOUNTING_INVENTORY_LOCATIONID("AccountingInventoryLocationid"),
    ACCOUNTING_MAP_CUSTOMERS("AccountingMapCustomers"),
    ACCOUNTING_NOTES_IN_MEMO_FIELD("AccountingNotesInMemoField"),
    ACCOUNTING_OTHER_1("AccountingOther1"),
    ACCOUNTING_OTHER_2("AccountingOther2"),
    ACCOUNTING_SEND_PAYMENT_ON_FULFILLED("AccountingSendPaymentOnFulfilled"),
    ACCOUNTING_TO_BE_EMAILED("AccountingToBeEmailed"),
    ACCOUNTING_TO_BE_PRINTED("AccountingToBePrinted"),
    ACCOUNTING_TYPE("AccountingType"),
    /**
     * The ACCOUNT_ entries end in Id and are read as text by getString. getInt turns one into a
     * whole number and gives 0 when the key is unset or not numeric, so through getInt a 0 cannot
     * be told apart from a missing value.
     */
    ACCOUNT_CAPITAL_EQUIPMENT_ID("AccountCapitalEquipmentId"),
    ACCOUNT_COGS_ID("AccountCogsId"),
    ACCOUNT_COST_VARIANCE_ID("AccountCostVarianceId"),
    ACCOUNT_DISCOUNT_EXPENSE_ID("AccountDiscountExpenseId"),
    ACCOUNT_DISCOUNT_INCOME_ID("AccountDiscountIncomeId"),
    ACCOUNT_INTERNAL_USE_ID("AccountInternalUseId"),
    ACCOUNT_INVENTORY_ADJUSTMENT_ID("AccountInventoryAdjustmentId"),
    ACCOUNT_INVENTORY_ASSET_ID("AccountInventoryAssetId"),
    ACCOUNT_LABOR_ID("AccountLaborId"),
    ACCOUNT_NON_INVENTORY_ID("AccountNonInventoryId"),
    ACCOUNT_OVERHEAD_ID("AccountOverheadId"),
    ACCOUNT_SALES_RETAIL_ID("AccountSalesRetailId"),
    ACCOUNT_SCRAPPED_INVENTORY_ID("AccountScrappedInventoryId"),
    ACCOUNT_SERVICE_ID("AccountServiceId"),
    ACCOUNT_SHIPPING_ACCRUAL_ID("AccountShippingAccrualId"),
    ACCOUNT_SHIPPING_EXPENSE_ID("AccountShippingExpenseId"),
    ACCOUNT_SHIPPING_INCOME_ID("AccountShippingIncomeId"),
    ACCOUNT_UNDEPOSITEDFUNDS_ID("AccountUndepositedfundsId"),
    BOM_DEFAULT_AUTO_CREATE_TYPE("BomDefaultAutoCreateType"),
    BOM_DEFAULT_TYPE("BomDefaultType"),
    BOM_FILTER_INCLUDE_DESC("BomFilterIncludeDesc"),
    BOM_INSTRUCTIONS_NAME("BomInstructionsName"),
    /**
     * Three of the class keys start with "Acct " and contain spaces while CLASS_PROMPT_ALWAYS_PO's
     * key does not, so the keys within one group share no single spelling scheme.
     */
    CLASS_ACCOUNT_TRACKING_CLASSES("Acct TrackingClasses"),
    CLASS_PROMPT_ALWAYS_PO("ClassPromptAlwaysPo"),
    CLASS_PROMPT_ALWAYS_SO("Acct Always prompt SO"),
    CLASS_PROMPT_TO_ASSIGN_CLASSES("Acct Prompt to assign classes"),
    COMPANY_AUTO_REFRESH("CompanyAutoRefresh"),
    COMPANY_BARCODES_HAVE_DI("CompanyBarcodesHaveDi"),
    COMPANY_IMPORTS_COMMIT_LINE("CompanyImportsCommitLine"),
    COMPANY_LDAP_ACTIVE("CompanyLdapActive"),
    COMPANY_LDAP_DISABLE_FB_PASSWORD("CompanyLdapDisableFbPassword"),
    COMPANY_LDAP_DOMAIN("CompanyLdapDomain"),
    COMPANY_LDAP_PASSWORD("CompanyLdapPassword"),
    COMPANY_LDAP_PORT("CompanyLdapPort"),
    COMPANY_LDAP_SEARCH("CompanyLdapSearch"),
    COMPANY_LDAP_SERVER("CompanyLdapServer"),
    COMPANY_LDAP_SSL("CompanyLdapSsl"),
    COMPANY_LDAP_USERNAME("CompanyLdapUsername"),
    COMPANY_PRINT_CO_EMAIL("CompanyPrintCoEmail"),
    COMPANY_PRINT_CO_FAX("CompanyPrintCoFax"),
    COMPANY_PRINT_CO_PHONE("CompanyPrintCoPhone"),
    COMPANY_USPS_ACCOUNT("CompanyUspsAccount"),
    COMPANY_VALIDATE_CUSTOMER_PO("CompanyValidateCustomerPo"),
    CONSIGNMENT_AUTO_FINISH_SO("ConsignmentAutoFinishSo"),
    CONSIGNMENT_AUTO_FINISH_TO("ConsignmentAutoFinishTo"),
    CONSIGNMENT_SHOW_ORDER("ConsignmentShowOrder"),
    CURRENCY_SOURCE("CurrencySource"),
    CURRENCY_USE_CODE("CurrencyUseCode"),
    CUSTOMER_ISSUABLE_STATUS("CustomerIssuableStatus"),
    CUSTOMER_PULL_CUSTOM_FIELDS_TO_SO("CustomerPullCustomFieldsToSo"),
    CUSTOM_FIELD_PRODUCT_TO_SO_ITEM("CustomFieldProductToSoItem"),
    CUSTOM_FIELD_REQUIRED_ONLY("CustomFieldRequiredOnly"),
    DASHBOARD_AUTO_REFRESH("DashboardAutoRefresh"),
    DASHBOARD_COMPANY_BIREPORT_ID("DashboardCompanyBireportId"),
    DASHBOARD_COMPANY_DEFAULT_BIREPORT_ID("DashboardCompanyDefaultBireportId"),
    DASHBOARD_PRODUCTION_SCHEDULING_BIREPORT_ID("DashboardProductionSchedulingBireportId"),
    DASHBOARD_PRODUCTION_SCHEDULING_DEFAULT_BIREPORT_ID("DashboardProductionSchedulingDefaultBireportId"),
    /**
     * Rate and size entries are numeric strings. getInt trims before parsing, so " 30 " reads as
     * 30, while "30.5" fails Integer.parseInt and falls back to 0, or to the caller's default with
     * getInteger(int).
     */
    DASHBOARD_REFRESH_RATE("DashboardRefreshRate"),
    DATA_EXPORT_MAX_SERVER_LOG_LINES("DataExportMaxServerLogLines"),
    DATA_EXPORT_SQL_HISTORY_SIZE("DataExportSqlHistorySize"),
    DROPBOX_ACCESS_TOKEN("DropboxAccessToken"),
    DROPBOX_INTEGRATED("DropboxIntegrated"),
    EMAIL_EMAIL_PO("EmailEmailPo"),
    EMAIL_EMAIL_SHIP("EmailShip"),
    EMAIL_EMAIL_SO("EmailEmailSo"),
    FISHBOWL_PAYMENTS_ALLOWED_PAYMENT_METHOD("FishbowlPaymentsAllowedPaymentMethod"),
    FISHBOWL_PAYMENTS_ALLOW_PARTIAL_PAYMENTS("FishbowlPaymentsAllowPartialPayments"),
    FISHBOWL_PAYMENTS_ALLOW_TIPS("FishbowlPaymentsAllowTips"),
    FISHBOWL_PAYMENTS_ENABLE_PAYMENT_LINKS("FishbowlPaymentsEnablePaymentLinks"),
    FISHBOWL_PAYMENTS_HOUR_INTERVAL("FishbowlPaymentsHourInterval"),
    FISHBOWL_PAYMENTS_ONLINE_PAYMENT_METHOD("FishbowlPaymentsOnlinePaymentMethod"),
    FISHBOWL_PAYMENTS_SCHEDULED_PAYMENT_IMPORT_TIME_OF_DAY("FishbowlPaymentsScheduledPaymentImportTimeOfDay"),
    FISHBOWL_PAYMENTS_SHOW_CARD_ON_FILE_CVV("FishbowlPaymentsShowCardOnFileCvv"),
    FISHBOWL_PAYMENTS_SYNC_TYPE("FishbowlPaymentsSyncType"),
    FISHBOWL_PAYMENTS_USE_CARD_ON_FILE("FishbowlPaymentsUseCardOnFile"),
    /**
     * A size or dimension value carrying units, such as "500KB", is not a number to any of the
     * numeric getters and comes back as 0 or the given default.
     */
    IMAGE_MAX_FILE_SIZE("ImageMaxFileSize"),
    IMAGE_MAX_THUMB_DIMENSIONS("ImageMaxThumbDimensions"),
    INVENTORY_ENABLE_SNAPSHOT("InventoryEnableSnapshot"),
    INVENTORY_REQUIRE_NOTE_MOVE("InventoryRequireNoteMove"),
    INVENTORY_SNAPSHOT_TIME_OF_DAY("InventorySnapshotTimeOfDay"),
    /**
     * This key starts lower-case, as does "distributeRule" below; System.getProperty is
     * case-sensitive, so "LocationGroupReordering" would not find its value.
     */
    LOCATION_GROUP_REORDER_LG("locationGroupReordering"),
    LOCATION_LEVEL_1_DELIMETER("LocationLevel1Delimeter"),
    LOCATION_LEVEL_1_LENGTH("LocationLevel1Length"),
    LOCATION_LEVEL_1_NAME("LocationLevel1Name"),
    LOCATION_LEVEL_2_DELIMETER("LocationLevel2Delimeter"),
    LOCATION_LEVEL_2_LENGTH("LocationLevel2Length"),
    LOCATION_LEVEL_2_NAME("LocationLevel2Name"),
    LOCATION_LEVEL_3_DELIMETER("LocationLevel3Delimeter"),
    LOCATION_LEVEL_3_LENGTH("LocationLevel3Length"),
    LOCATION_LEVEL_3_NAME("LocationLevel3Name"),
    LOCATION_LEVEL_4_LENGTH("LocationLevel4Length"),
    LOCATION_LEVEL_4_NAME("LocationLevel4Name"),
    LOCATION_LOCGROUP_NAME("LocationLocgroupName"),
    MONITOR_AUTO_REFRESH("MonitorAutoRefresh"),
    MONITOR_REFRESH_RATE("MonitorRefreshRate"),
    /**
     * MoAutoNumber and MoAutoNumberEnabled are separate keys, read by separate getter calls; a
     * value set under one is not seen under the other.
     */
    MO_AUTO_NUMBER("MoAutoNumber"),
    MO_AUTO_NUMBER_ENABLED("MoAutoNumberEnabled"),
    MO_CATEGORY_LABEL("MoCategoryLabel"),
    MO_DISTRIBUTE_RULE("distributeRule"),
    MO_ISSUE_MO_ON_SO_ISSUE("IssueMOOnSOIssue"),
    MO_MO_TO_PO("MoMoToPo"),
    MO_MO_TO_PO_COMBINE("MoMoToPoCombine"),
    MO_MO_TO_PO_MO_UOM("MoMoToPoMoUom"),
    MO_MO_TO_PO_ROUND("MoMoToPoRound"),
    MO_PROMPT_LABOR("MoPromptLabor"),
    MO_START_PICK_ON_WITH_WO("MoStartPickOnWithWo"),
    MULTI_CURRENCY("MultiCurrency"),
    ORDER_MANAGER_ORDER_HISTORY_OFF("OrderManagerOrderHistoryOff"),
    PART_FILTER_INCLUDE_DESC("PartFilterIncludeDesc"),
    PAYMENT_GATEWAY("PaymentGateway"),
    PAYMENT_GATEWAY_USE_WALLET("PaymentGatewayUseWallet"),
    PICK_ALLOW_MULTI_LOCATION_GROUP_PICKING("PickAllowMultiLocationGroupPicking"),
    PICK_ASSIGN_USER_ON_FINISH("PickAssignUserOnFinish"),
    PICK_AUTO_COMMIT_SO("PickAutoCommitSo"),
    PICK_AUTO_COMMIT_TO("PickAutoCommitTo"),
    PICK_AUTO_COMMIT_WO("PickAutoCommitWo"),
    PICK_AUTO_FULFILL_ORDERS("PickAutoFulfillOrders"),
    PICK_DEFAULT_PICK_ORDERS("PickDefaultPickOrders"),
    PICK_MAX_ITEMS_FOR_GROUPING("PickMaxItemsForGrouping"),
    PICK_PICK_CREATION("PickPickCreation"),
    PICK_TAG_SELECTION("PickTagSelection"),
    PICK_UPDATE_PRIORITY_FROM_SO("PickUpdatePriorityFromSo"),
    PICK_WARN_USERS_OF_EXP_PARTS("PickWarnUsersOfExpParts"),
    PIPELINE_ENABLE("PipelineEnable"),
    PLUGIN_MANAGER_URL("PluginManagerUrl"),
    PORTAL_URL("PortalUrl"),
    POS_AUTO_NUMBER("PosAutoNumber"),
    POS_DEFAULT_CUSTOMER("PosDefaultCustomer"),
    POS_NOTICE("PosNotice"),
    POS_REPORT("PosReport"),
    POS_SELL_AVAILABLE_PICK("PosSellAvailablePick"),
    POS_TOTAL_INCLUDES_TAX("PosTotalIncludesTax"),
    POS_TRANSACTION_CARD_REQUIRED_ADDRESS("PosTransactionCardRequiredAddress"),
    POS_TRANSACTION_CARD_REQUIRED_COUNTRY_CODE("PosTransactionCardRequiredCountryCode"),
    POS_TRANSACTION_CARD_REQUIRED_NAME_ON_CARD("PosTransactionCardRequiredNameOnCard"),
    POS_TRANSACTION_CARD_REQUIRED_POSTAL_CODE("PosTransactionCardRequiredPostalCode"),
    POS_TRANSACTION_CARD_REQUIRED_SECURITY_CODE("PosTransactionCardRequiredSecurityCode"),
    POS_TRANSACTION_HIDE_CCNUMBER("PosTransactionHideCcnumber"),
    POS_TRANSACTION_STORE_CCNUMBER("PosTransactionStoreCcnumber"),
    POS_TRANSACTION_VALIDATE_CC("PosTransactionValidateCc"),
    PO_AUTO_ISSUE_DROP_SHIP("PoAutoIssueDropShip"),
    PO_AUTO_NUMBER("PoAutoNumber"),
    PO_AUTO_NUMBER_ENABLED("PoAutoNumberEnabled"),
    PO_COMBO_ONLY_SHOW_VENDOR_PARTS("PoComboOnlyShowVendorParts"),
    /**
     * Read through getInt, a value such as "166.5" fails Integer.parseInt and gives 0, whereas
     * getDouble returns 166.5; pick the getter that matches the stored form.
     */
    PO_DIMENSIONAL_FACTOR("PoDimensionalFactor"),
    PO_NOTICE("PoNotice"),
    PO_TOTAL_INCLUDES_TAX("PoTotalIncludesTax"),
    PO_UPDATE_VENDOR_PRICING("PoUpdateVendorPricing"),
    PRICING_RULE_ALLOW_PRICES_TO_BE_LOWER("AllowPricesToBeLower"),
    PRICING_RULE_ALLOW_PRICES_TO_BE_LOWER_TYPE("AllowPricesToBeLowerType"),
    PRICING_RULE_TIER_THREE_IS_HIGH("PricingRuleTierThreeIsHigh"),
    PRICING_RULE_TIER_TWO_IS_HIGH("PricingRuleTierTwoIsHigh"),
    PRODUCT_CORE_MASK("ProductCoreMask"),
    PRODUCT_TAXABLE("ProductTaxable"),
    QBO_INVOICE_CUSTOM_1("QboInvoiceCustom1"),
    QBO_INVOICE_CUSTOM_2("QboInvoiceCustom2"),
    QBO_INVOICE_CUSTOM_3("QboInvoiceCustom3"),
    QBO_USE_GENERATED_NUM("QboUseGeneratedNum"),
    RECEIVING_LANDED_COST("ReceivingLandedCost"),
    RECEIVING_UPDATE_VENDOR_PRICING("ReceivingUpdateVendorPricing"),
    RECEIVING_USE_DEF_RECEIVING_LOC("ReceivingUseDefReceivingLoc"),
    REPORTS_ALWAYS_SHOW_PARAM_DIALOG("ReportsAlwaysShowParamDialog"),
    REPORTS_DATE_FORMAT("ReportsDateFormat"),
    REPORTS_DECIMAL_COST("ReportsDecimalCost"),
    REPORTS_DECIMAL_PRICE("ReportsDecimalPrice"),
    REPORTS_DECIMAL_QTY("ReportsDecimalQty"),
    REPORTS_DECIMAL_TOTAL("ReportsDecimalTotal"),
    RMA_AUTO_NUMBER("RmaAutoNumber"),
    RMA_CROSS_SHIP("RmaCrossShip"),
    /**
     * The four RMA fee keys are bare spaced phrases ("Fee Amount", "Fee Desc", "Fee Percentage",
     * "Fee Type") with no Rma prefix.
     */
    RMA_FEE_AMOUNT("Fee Amount"),
    RMA_FEE_DESC("Fee Desc"),
    RMA_FEE_PERCENTAGE("Fee Percentage"),
    RMA_FEE_TYPE("Fee Type"),
    RMA_RESOLVE_CREDIT("RmaResolveCredit"),
    RMA_SO_DETAILS_FROM_DEFAULT("RmaSoDetailsFromDefault"),
    RMA_SO_LG("RmaSoLg"),
    RMA_USE_RMA_NUM("UseRmaNum"),
    RMA_VALID_DAYS("RmaValidDays"),
    RMA_VERIFY_SO("RmaVerifySo"),
    /**
     * The SALESPOINT_ entries mirror the six POS_ ones above but have their own keys, so each pair
     * is read independently and can hold different values.
     */
    SALESPOINT_AUTO_NUMBER("SalespointAutoNumber"),
    SALESPOINT_DEFAULT_CUSTOMER("SalespointDefaultCustomer"),
    SALESPOINT_NOTICE("SalespointNotice"),
    SALESPOINT_REPORT("SalespointReport"),
    SALESPOINT_SELL_AVAILABLE_PICK("SalespointSellAvailablePick"),
    SALESPOINT_TOTAL_INCLUDES_TAX("SalespointTotalIncludesTax"),
    SCHEDULE_ALLOW_SCHED_QB_EXPORT("ScheduleAllowSchedQbExport"),
    SHIP_AUTO_PACK("ShipAutoPack"),
    SHIP_BATCH_SELECTION("ShipBatchSelection"),
    SHIP_CONFIRMATION("ShipConfirmation"),
    SHIP_DEFAULT_CONTAINER("ShipDefaultContainer"),
    SHIP_DEFAULT_WEIGHT_UOM("ShipDefaultWeightUom"),
    SHIP_DIMENSIONAL_FACTOR("ShipDimensionalFactor"),
    /**
     * Another spaced key, "Dont Fulfill Shipping Item"; getBoolean on it is true only when its
     * value is "true" in any letter case.
     */
    SHIP_DONT_FULFILL_SHIPPING_ITEM("Dont Fulfill Shipping Item"),
    SHIP_FULFILL_SERVICE_ITEM("ShipFulfillServiceItem"),
    SHIP_PRINT_INVOICE_PACK("ShipPrintInvoicePack"),
    SHIP_PRINT_INVOICE_SHIP("ShipPrintInvoiceShip"),
    SHIP_PRINT_LIST("ShipPrintList"),
    SHIP_PRINT_LIST_SHIP("ShipPrintListShip"),
    SHIP_SHOW_ALERT_NOTES_PACKED("ShipShowAlertNotesPacked"),
    SHIP_SHOW_ALERT_NOTES_SHIPPED("ShipShowAlertNotesShipped"),
    SHIP_SHOW_PAID_STAMP("ShipShowPaidStamp"),
    SHIP_WARN_NOT_PAID("ShipWarnNotPaid"),
    SHOW_PAYMENT_GATEWAY("ShowPaymentGateway"),
    SO_ALLOW_DROP_SHIP("SoAllowDropShip"),
    SO_ALWAYS_CONFIGURE("SoAlwaysConfigure"),
    SO_AUTO_NUMBER("SoAutoNumber"),
    SO_AUTO_NUMBER_ENABLED("SoAutoNumberEnabled"),
    SO_CC_RECALL("SoCcRecall"),
    SO_CC_RECALL_SALESPOINT("SoCcRecallSalespoint"),
    SO_CHANGE_TAX_EXEMPT_TAX("SoChangeTaxExemptTax"),
    SO_CHECK_BOM_ITEMS_INVENTORY("SoCheckBomItemsInventory"),
    SO_CONFIRM_CC_POST("SoConfirmCcPost"),
    SO_CONFIRM_CC_VALIDATE("SoConfirmCcValidate"),
    SO_CONFIRM_NEGATIVE_MONEY("SoConfirmNegativeMoney"),
    SO_CONFIRM_ZERO_MONEY("SoConfirmZeroMoney"),
    SO_DEFAULT_SHIPPING("SoDefaultShipping"),
    SO_DUP_RULE("SoDupRule"),
    SO_ESTIMATE_TITLE("SoEstimateTitle"),
    SO_EXPIRED_DAYS("SoExpiredDays"),
    SO_INSUF_INV("SoInsufInv"),
    SO_NOTICE("SoNotice"),
    SO_NUM_CC_RPTS("SoNumCcRpts"),
    SO_PRINT_INVOICES("SoPrintInvoices"),
    SO_PRINT_PAYMENT_RECEIPT("SoPrintPaymentReceipt"),
    SO_PROMPT_SHIPPING("SoPromptShipping"),
    SO_PROMPT_TAX("SoPromptTax"),
    SO_QUICK_FULFILL_FROM_PAYMENT("SoQuickFulfillFromPayment"),
    SO_QUICK_FULFILL_NAME("SoQuickFulfillName"),
    SO_QUICK_FULFILL_WARNING("SoQuickFulfillWarning"),
    SO_ROUND_CASH_TRANSACTIONS("SoRoundCashTransactions"),
    SO_ROUND_CASH_TRANSACTIONS_OPTION("SoRoundCashTransactionsOption"),
    SO_SHIPPING_COST("SoShippingCost"),
    SO_SHIPPING_MARKUP("SoShippingMarkup"),
    SO_SHOW_DIFF_PRICE_AFTER_SAVE("SoShowDiffPriceAfterSave"),
    SO_SHOW_MARK_UP("SoShowMarkUp"),
    SO_SHOW_PAID_STAMP("SoShowPaidStamp"),
    SO_SHOW_PRINT_OPTIONS("SoShowPrintOptions"),
    SO_SO_TO_PO("SoSoToPo"),
    SO_SO_TO_PO_COMBINE("SoSoToPoCombine"),
    SO_SO_TO_PO_DESCRIPTION("SoSoToPoDescription"),
    SO_SO_TO_PO_ROUND("SoSoToPoRound"),
    SO_SO_TO_PO_SO_UOM("SoSoToPoSoUom"),
    SO_TOTAL_INCLUDES_TAX("SoTotalIncludesTax"),
    /**
     * The key "UseCustomerDefSalesman" has no So prefix, although the constant sits in the SO_
     * group.
     */
    SO_USE_CUSTOMER_DEF_SALESMAN("UseCustomerDefSalesman"),
    TAX_RATE_CA_ALWAYS_USE_ITEM_TAX_WHEN_ZERO("TaxRateCaAlwaysUseItemTaxWhenZero"),
    TAX_RATE_DEFAULT_TAX("TaxRateDefaultTax"),
    TAX_RATE_TRACKING_SALES_TAX("TaxRateTrackingSalesTax"),
    TEST("Test"),
    TO_AUTO_NUMBER("ToAutoNumber"),
    TO_AUTO_NUMBER_ENABLED("ToAutoNumberEnabled"),
    TO_TRANSIT_LG("ToTransitLg"),
    /**
     * For limits and minimums, getInteger(int) lets a caller supply the value used when the key is
     * unset, instead of the 0 that getInt returns.
     */
    USER_MFA_BYPASS_LIMIT("UserMfaBypassLimit"),
    USER_MFA_REQUIRED("UserMfaRequired"),
    USER_PASSWORD_MINIMUM_CHARACTER("UserPasswordMinimumCharacter"),
    USER_PASSWORD_REQUIRE_LOWERCASE("UserPasswordRequireLowercase"),
    USER_PASSWORD_REQUIRE_NUMERIC("UserPasswordRequireNumeric"),
    USER_PASSWORD_REQUIRE_SPECIAL_CHARACTER("UserPasswordRequireSpecialCharacter"),
    USER_PASSWORD_REQUIRE_UPPERCASE("UserPasswordRequireUppercase"),
    VENDOR_PULL_CUSTOM_FIELDS_TO_PO("VendorPullCustomFieldsToPo"),
    VENDOR_VENDOR_AND_CUSTOMER_NOT_UNIQUE("VendorVendorAndCustomerNotUnique"),
    VENDOR_VENDOR_COST_RULE_TOLERANCE("VendorVendorCostRuleTolerance"),
    VENDOR_VENDOR_COST_RULE_USE_NEXT_BEST_RULE("VendorVendorCostRuleUseNextBestRule"),
    XERO_TENANT_ID("XeroTenantId"),
    XERO_TRANSACTION_STATUS("XeroTransactionStatus");

    /**
     * The property key passed to every System.getProperty call below; it is set once per constant
     * and never changed.
     */
    private final String name;

    /**
     * Each constant supplies only its key; no value is read or stored at construction, so building
     * the enum never touches system properties.
     */
    SystemPropertyConst(String name) {
        this.name = name;
    }

    /**
     * @return the property's name.
     */
    public String getName() {
        // Returns the key, not Enum.name(): PROPERTY_COMPANY_NAME gives "Company Name" here,
        // whereas name() would give "PROPERTY_COMPANY_NAME".
        return name;
    }

    /**
     * @return the property's value as the server sent it; an empty string when it is not set.
     */
    public String getString() {
        // Passing "" as the default makes an unset key and a key set to the empty string read the
        // same, so callers cannot tell the two apart through this method.
        return System.getProperty(name, "");
    }

    /**
     * @return the property's value as the server sent it; the default when it is not set.
     */
    public String getString(String defaultValue) {
        // The default is returned only when the key is absent: a key set to "" yields "", not the
        // default, and a null default yields null for an absent key.
        return System.getProperty(name, defaultValue);
    }

    /**
     * @return true only when the property is set to "true" (ignoring case).
     */
    public boolean getBoolean() {
        // Boolean.parseBoolean accepts only "true" in any letter case and does no trimming, so
        // "yes", "1" or " true" with a leading space all give false.
        return Boolean.parseBoolean(getString());
    }

    /**
     * @return the property's value as a whole number; 0 when it is not set or not a number.
     */
    public int getInt() {
        try {
            // Trimming lets " 12 " parse as 12; an unset key gives "", which Integer.parseInt
            // rejects with NumberFormatException.
            return Integer.parseInt(getString().trim());
        } catch (NumberFormatException e) {
            // A 0 also covers out-of-range input: "3000000000" exceeds Integer.MAX_VALUE, parseInt
            // throws, and the caller gets 0 with no sign that parsing failed.
            return 0;
        }
    }

    /**
     * @return the same as {@link #getInt()}.
     */
    public int getInteger() {
        // Delegates to getInt, so both share the trim, the parse and the 0 fallback; changing
        // getInt changes this too.
        return getInt();
    }

    /**
     * @return the property's value as a whole number; the default when it is not set or not a
     * number.
     */
    public int getInteger(int defaultValue) {
        try {
            // Same parsing as getInt but with the caller's fallback: with default 60, an unset key
            // or "abc" gives 60, while a key set to "0" still gives 0.
            return Integer.parseInt(getString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * @return the property's value as a number; 0 when it is not set or not a number.
     */
    public double getDouble() {
        try {
            // Double.parseDouble also accepts forms such as "1e3" (1000.0), "NaN" and "Infinity",
            // so those come back as numbers rather than reaching the catch.
            return Double.parseDouble(getString().trim());
        } catch (NumberFormatException e) {
            // An unset key gives "", which fails to parse, so this returns 0.0; only
            // NumberFormatException is caught here.
            return 0;
        }
    }

    @Override
    public String toString() {
        // Returns the key, so string concatenation or logging of a constant shows the property
        // name rather than the constant's name.
        return name;
    }
}
