/*
 * Wraps one PaymentSearch record as a read-only table row. The static column definitions fix each
 * column's index, getRow fills an array at those indices, and getTableSettings registers the same
 * columns with the table.
 */
package com.peldatec.client.modules.postransaction.data;

import com.peldatec.util.Money;
import com.dortevia.fbdata.accounting.PaymentSearch;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.PostStatusConst;

import java.util.Date;

public class PaymentSearchRowData implements RowData
{
  /**
   * The column initializers below use this counter. Static fields initialize in textual order, so
   * it must stay declared first. Once the class has loaded it equals the column count, which is
   * six here.
   */
  private static int colCount = 0;
  
  /**
   * Each column takes the next index, so Date is 0 and Posted is 5. A column appended after Posted
   * would get index 6 and raise colCount to 7.
   */
  public static final FBTableColumn colDate = new FBTableColumn(colCount++, "Date", Date.class, 100);
  public static final FBTableColumn colSONum = new FBTableColumn(colCount++, "SO Number", String.class, 100);
  public static final FBTableColumn colMethod = new FBTableColumn(colCount++, "Method", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
  public static final FBTableColumn colAmount = new FBTableColumn(colCount++, "Amount", Money.class, 100);
  public static final FBTableColumn colCustomer = new FBTableColumn(colCount++, "Customer", String.class, 100);
  public static final FBTableColumn colPosted = new FBTableColumn(colCount++, "Posted", Boolean.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
  
  private PaymentSearch payment;
  
  public PaymentSearchRowData(PaymentSearch payment)
  {
    this.payment = payment;
  }
  
  @Override
  public int getID()
  {
    return payment.getId();
  }

  @Override
  public String getValue()
  {
    return payment.getCustomerName()+" - "+payment.getAmount().toString();
  }

  public Object[] getRow()
  {
    // Reduces the status to a flag for the Boolean Posted column, so any status other than POSTED
    // shows as not posted.
    boolean isPosted = payment.getStatus() == PostStatusConst.POSTED;
    
    // The array is sized by colCount, so every column index has a slot.
    Object [] row = new Object[colCount];
    row[colDate.getColIndex()] = payment.getDate();
    row[colSONum.getColIndex()] = payment.getSoNum();
    row[colMethod.getColIndex()] = payment.getMethodName();
    row[colAmount.getColIndex()] = payment.getAmount();
    row[colCustomer.getColIndex()] = payment.getCustomerName();
    row[colPosted.getColIndex()] = isPosted;
    return row;
  }

  public void setValueAt(int columnID, Object value)
  {
    //Do Nothing
  }

  public boolean isCellEditable(int columnID)
  {
    return false;
  }

  public static FBTableColumnSettings getTableSettings()
  {
    // Columns are added in index order, which matches the positions that getRow fills.
    FBTableColumnSettings settings = new FBTableColumnSettings(true,true);
    settings.addColumn(colDate);
    settings.addColumn(colSONum);
    settings.addColumn(colMethod);
    settings.addColumn(colAmount);
    settings.addColumn(colCustomer);
    settings.addColumn(colPosted);
    return settings;
  }

  public PaymentSearch getPayment()
  {
    return payment;
  }
}
