/*
 * Turns a stored wallet payment into a two-column table row: a type icon and an info text, both
 * taken from the record's display string in getRow. getID reads the record id, and getValue and
 * getInfo both return the record's info rather than the displayed text. Cells are never editable,
 * and setValueAt ignores writes.
 */
package com.peldatec.client.modules.customer.data;

import com.dortevia.fbdata.payment.WalletPaymentFpo;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.payment.CreditCardType;

import javax.swing.ImageIcon;

/****
 * List of Wallet Payments
 */
public class WalletPaymentRowData implements RowData {
    public static final String TABLE_NAME = "tblWalletPayment";
    private static FBTableColumn colIcon;
    private static FBTableColumn colInfo;
    /**
     * Because it is initialized before the static block, which Java runs in textual order, the
     * block can assign indices 0 and 1 and leave colCount at 2.
     */
    private static int colCount = 0;

    static {
        colIcon = new FBTableColumn(colCount++, "Type", ImageIcon.class, 5, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.NONE);
        colInfo = new FBTableColumn(colCount++, "Info", String.class, 500, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.ASC);
    }
    private WalletPaymentFpo walletPaymentFpo;

    public WalletPaymentRowData(WalletPaymentFpo walletPaymentFpo) {
        this.walletPaymentFpo = walletPaymentFpo;
    }

    public WalletPaymentFpo getWalletPaymentFpo() {
        return walletPaymentFpo;
    }

    public int getID() {
        return walletPaymentFpo.getId();
    }

    public String getValue() {
        return walletPaymentFpo.getInfo();
    }

    public String getInfo() {
        return walletPaymentFpo.getInfo();
    }

    public Object[] getRow() {
        Object[] row = new Object[colCount];
        String cardInfo=walletPaymentFpo.getDisplay();
        // The display string must contain a "-". The card type is everything before the first one;
        // without a "-", indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        String cardType = cardInfo.substring(0,cardInfo.indexOf('-'));
        // Only this comparison trims and ignores case, so "Account # -5678" gets the eCheck icon
        // and keeps its text unchanged. Any other prefix is passed untrimmed to
        // CreditCardType.getIcon at size 24.
        if ("account #".equalsIgnoreCase(cardType.trim())) {
            row[colIcon.getColIndex()] = new ImageIcon(getClass().getResource("/payments/echeck/echeck24.png"));
        }
        else{
            row[colIcon.getColIndex()] = CreditCardType.getIcon(cardType, 24);
            // Only the first '-' is rewritten and a space is added after "in". For example,
            // "Visa-1234" becomes "Visa- ending in 1234".
            cardInfo=cardInfo.replaceFirst("-","- ending in ");
        }
        row[colInfo.getColIndex()] = cardInfo;

        return row;
    }

    public void setValueAt(int columnId, Object value) {
    }

    public boolean isCellEditable(int columnId) {
        return false;
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colIcon);
        settings.addColumn(colInfo);

        return settings;
    }
}
