/*
 * Adapts a Discount to the RowData interface so the discount module's table can show it, with
 * eight read-only columns defined once in static state. init gives each column the next index from
 * colCount, getSettings registers the columns in that same order, and getRow sizes its array by
 * colCount and places each value at its column's index. The fifth column shows a Boolean taxable
 * flag when PropertyUtil.isUs holds and a tax-code name otherwise.
 */
package com.peldatec.client.modules.discount.data;

import com.peldatec.common.CacheListType;
import com.peldatec.common.data.discount.Discount;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.accounting.AccountFBData;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.ItemAdjustTypeConst;
import com.dortevia.util.PropertyUtil;

public class DiscountRowData implements RowData
{

   /**
    * Shared by all rows; it ends at 8 after init, the length of every array getRow returns.
    */
   protected static int colCount = 0;
   protected static FBTableColumn colName;
   protected static FBTableColumn colDescription;
   protected static FBTableColumn colType;
   protected static FBTableColumn colValue;
   protected static FBTableColumn colTaxable;
   protected static FBTableColumn colIncomeAccount;
   protected static FBTableColumn colExpenseAccount;
   protected static FBTableColumn colActive;

   /**
    * Runs init at class load so the columns exist before getSettings or any getRow call.
    */
   static
   {
      init();
   }

   protected static void init()
   {
      colCount = 0;

      // Name is the only column given an ascending sort; the rest use Sort.NONE.
      colName = new FBTableColumn(colCount++, "Name", String.class, 200, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.ASC);
      colDescription = new FBTableColumn(colCount++, "Description", String.class, 150, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.NONE);
      colType = new FBTableColumn(colCount++, "Type", String.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.NONE);
      colValue = new FBTableColumn(colCount++, "Value", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.NONE);
      // The column class is chosen here, so getRow has to make the same isUs choice for the cell
      // value to match Boolean or String.
      if(PropertyUtil.isUs())
         colTaxable = new FBTableColumn(colCount++, "Taxable", Boolean.class, 70, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.NONE);
      else
         colTaxable = new FBTableColumn(colCount++, "Tax Code", String.class, 70, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.NONE);
      colIncomeAccount = new FBTableColumn(colCount++, "Income Account", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.NONE);
      colExpenseAccount = new FBTableColumn(colCount++, "Expense Account", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.NONE);
      colActive = new FBTableColumn(colCount++, "Active", Boolean.class, 70, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.NONE);

   }

   public static FBTableColumnSettings getSettings()
   {
      final FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

      settings.addColumn(colName);
      settings.addColumn(colDescription);
      settings.addColumn(colType);
      settings.addColumn(colValue);
      settings.addColumn(colTaxable);
      settings.addColumn(colIncomeAccount);
      settings.addColumn(colExpenseAccount);
      settings.addColumn(colActive);

      return settings;
   }

   private Discount data;

   public DiscountRowData(final Discount data)
   {
      this.data = data;
   }

   @Override
   public int getID()
   {
      return data.getID();
   }

   @Override
   public String getValue()
   {
      return this.data.getName();
   }

   @Override
   public Object[] getRow()
   {
      // The type, both accounts and the fallback label are resolved up front; cache lookups that
      // find no account leave null, shown as "Invalid Account".
      final ItemAdjustTypeConst type = ItemAdjustTypeConst.getConstant(this.data.getTypeID());
      final AccountFBData incomeAccount = (AccountFBData) CacheListType.AS_ACCOUNT.getFbData(this.data.getIncomeAccountID());
      final AccountFBData expenseAccount = (AccountFBData) CacheListType.AS_ACCOUNT.getFbData(this.data.getExpenseAccountID());
      final String invalidAccountName = "Invalid Account";
      final Object[] row = new Object[colCount];

      row[colName.getColIndex()] = this.data.getName();
      row[colDescription.getColIndex()] = this.data.getDescription();
      row[colType.getColIndex()] = type.getName();
      // AMOUNT discounts show their amount and every other type shows its percentage, so a
      // percentage discount fills Value from getPercentage.
      row[colValue.getColIndex()] = (type == ItemAdjustTypeConst.AMOUNT) ? this.data.getAmount() : this.data.getPercentage();
      // US mode shows the discount's taxable flag; elsewhere the tax rate's name is looked up by
      // ID, with an empty cell when none is found.
      if(PropertyUtil.isUs())
         row[colTaxable.getColIndex()] = this.data.getTaxableFlag();
      else
      {
         // Like the account lookups below, a missing tax rate is checked for null before
         // getName.
         TaxRateSearch taxRateSearch = (TaxRateSearch) (Object) CacheListType.TAX.getFbData(this.data.getTaxRateID());
         row[colTaxable.getColIndex()] = taxRateSearch != null ? taxRateSearch.getName() : "";
      }
      row[colIncomeAccount.getColIndex()] = incomeAccount != null ? incomeAccount.getName() : invalidAccountName;
      row[colExpenseAccount.getColIndex()] = expenseAccount != null ? expenseAccount.getName() : invalidAccountName;
      row[colActive.getColIndex()] = this.data.getActiveFlag();

      return row;
   }

   /**
    * Nothing is written back, matching isCellEditable, which refuses every column.
    */
   @Override
   public void setValueAt(final int columnId, final Object value)
   {
      // locked down table
   }

   @Override
   public boolean isCellEditable(final int columnId)
   {
      return false;
   }

   /**
    * Exposes the wrapped discount to subclasses.
    */
   protected Discount getData()
   {
      return data;
   }
}
