/*
 * Supplies the account choices for a filtering combo box, built from the cached account list, and
 * decides which accounts match typed text. Each getRawData call rebuilds rawDataList from the
 * cache. It then re-adds the placeholder and the default label according to includeDefaultAccount
 * and defaultId, so those two fields, not the list, carry state between rebuilds. Callers chain
 * removeTypes, setupForDeposit or setAppropriateAccountTypes after construction to narrow the
 * allowed types.
 */
package com.peldatec.client.modules.accounting.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.eve.modules.AccountingModule;
import com.dortevia.fbdata.accounting.AccountFBData;
import com.dortevia.fbdata.accounting.AccountFBDataImpl;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.sdk.constants.ASAccountTypeConst;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;

import javax.swing.JTable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AccountFilter extends FBFilter<AccountRowData> {

    private List< AccountRowData > rawDataList;
    private Set<ASAccountTypeConst> accountTypeSet;
    /**
     * Starts true, so the constructor's first list build already includes the "Use Default" row.
     */
    private boolean includeDefaultAccount = true;
    /**
     * Zero until setDefaultAccount is called; only values above zero relabel the placeholder on
     * rebuild.
     */
    private int defaultId;

    public AccountFilter(){
    	this( false );
    }

    /**
     * setupAccountList runs before accountTypeSet exists, which works because building the list
     * never reads the set. All types are allowed, except payables and receivables unless
     * allowARAPAccounts is true.
     */
    public AccountFilter(boolean allowARAPAccounts) {
        this.setupAccountList();
        accountTypeSet = new HashSet<>();
        Collections.addAll( accountTypeSet, ASAccountTypeConst.values() );
        if( !allowARAPAccounts ){
            this.removeTypes( ASAccountTypeConst.ACCOUNTSPAYABLE, ASAccountTypeConst.ACCOUNTSRECEIVABLE );
        }
    }

    public AccountFilter removeTypes(ASAccountTypeConst... accountTypesToRemove){
        for( ASAccountTypeConst accountType : accountTypesToRemove){
            accountTypeSet.remove(accountType);
        }
        return this;
    }

    /**
     * Restricts types to bank, plus other current asset unless Xero is the accounting type. It
     * then labels the placeholder with the account whose id the undeposited-funds property holds;
     * an id of 0 leaves the placeholder unlabeled.
     */
    public AccountFilter setupForDeposit(){
        List<ASAccountTypeConst> appropriateAccounts = new ArrayList<>();
        appropriateAccounts.add(ASAccountTypeConst.BANK);

        // other current asset accounts are not offered for deposits when using Xero
        if ( !AccountingModule.checkAccountingType( AccountingTypeConst.XERO ) ){
            appropriateAccounts.add(ASAccountTypeConst.OTHERCURRENTASSET);
        }
        setAppropriateAccountTypes(appropriateAccounts);
        addDefaultAccount();
        setDefaultAccount(SystemPropertyConst.ACCOUNT_UNDEPOSITEDFUNDS_ID.getInteger(0));
        return this;
    }

    private void addDefaultAccount(){
        includeDefaultAccount = true;
        // Inserted at index 0 so the placeholder is listed first.
        AccountFBData data = new AccountFBDataImpl("Use Default", 0, ASAccountTypeConst.NONPOSTING, true, "");
        rawDataList.add(0, new AccountRowData( data ));
    }
    private void setupAccountList(){
        rawDataList = new ArrayList<AccountRowData>();
        List<AccountFBData> accountFBDataList = EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.AS_ACCOUNT);
        for( AccountFBData accountFBData : accountFBDataList ){
            rawDataList.add( new AccountRowData(accountFBData) );
        }

        if(includeDefaultAccount){
            addDefaultAccount();
        }

        // Reapplied on each rebuild because the freshly built rows have lost the earlier label.
        if(includeDefaultAccount && defaultId > 0){
            setDefaultAccount(defaultId);
        }
    }

    protected List<AccountRowData> getRawData() {
        setupAccountList();
        return this.rawDataList;
    }

    /**
     * check to see if the row matches the filter
     */
    @Override
    protected boolean doesRowMatch(AccountRowData accountRowData, String filter) {
        // Inactive rows never match. Rows with id zero or below skip the type test, so the
        // placeholder is offered whatever its type.
        if( !accountRowData.isActive() ){
            return false;
        }
        if( accountRowData.getID() > 0 && !accountTypeSet.contains(accountRowData.getType()) ){
            return false;
        }
        return accountRowData.contains(filter);
    }

    public int createNew(String filter) {
        return -1;
    }

    /**
     * Stores the id even when no account has it, so a later rebuild can try again. When found, the
     * id-0 row takes that account's number and type and a name such as "Default (Checking)" for an
     * account named Checking. If no id-0 row exists, a blank one is inserted first.
     */
    public void setDefaultAccount(int defaultId){
        this.defaultId = defaultId;
        AccountRowData defaultRowData = findById(defaultId);
        if(defaultId > 0 && defaultRowData != null){
            AccountRowData dummyRowData = findById(0);
            if(dummyRowData == null){

                dummyRowData = new AccountRowData(new AccountFBDataImpl()); //force the first position in the table
                rawDataList.add(0, dummyRowData);
            }
            dummyRowData.setDefaultAccountData(defaultRowData);
        }

    }

    /**
     * Linear search returning the first row with the id, or null.
     */
    private AccountRowData findById(int id){
        for(AccountRowData value : rawDataList){
            if(value.getID() == id){
                return value;
            }
        }
        return null;
    }

    /**
     * Clearing the flag keeps later rebuilds from re-adding the placeholder.
     */
    public void removeDefaultAccount(){
        includeDefaultAccount = false;
        AccountRowData defaultRowData = findById(0);
        if(defaultRowData != null){
            rawDataList.remove(defaultRowData);
        }
    }

    /**
     * Replaces the whole set, so types removed earlier with removeTypes are forgotten.
     */
    public void setAppropriateAccountTypes( List<ASAccountTypeConst> accountTypeList ){
        accountTypeSet = new CopyOnWriteArraySet<ASAccountTypeConst>( accountTypeList );
    }
    
    /**
     * Rebuilds the list, then returns the first row whose name equals the filter ignoring case, or
     * null. A relabeled placeholder is found by its "Default (...)" name.
     */
    @Override
    public AccountRowData getData(String filter) {
        
        for (AccountRowData data : getRawData()) {
         
            if (data.getName().equalsIgnoreCase(filter)) {
                return data;
            }
        }
        
        return null;
    }
    
    public void setupTable(FBComboBox box){
       box.setDropDownWidth(500);
       FBTableModel model = box.getTableModel();
       model.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }
}
