/*
 * Turns one stored card-on-file payment into a read-only table row with an icon column and an info
 * column. The static block builds both column definitions once, and colCount, sized from them,
 * sets the width of every getRow array, so rows and getSettings share one index layout. getRow
 * splits the display text to pick the icon and reword the text.
 */
package com.peldatec.client.modules.customer.data;

import com.dortevia.fbdata.payment.CardOnFileFpo;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.payment.CreditCardType;

import javax.swing.ImageIcon;

/**
 * Row data representing a single card on file
 */
public class CardOnFilePaymentRowData implements RowData {

    public static final String TABLE_NAME = "tblCardOnFilePayment";
    private CardOnFileFpo cardOnFileFpo;
    private static FBTableColumn colIcon, colInfo;
    /**
     * Each column created in the static block takes the current value as its index and bumps it,
     * so afterwards it equals the row width, 2.
     */
    private static int colCount = 0;


    static {
        colIcon     = new FBTableColumn(colCount++, "Type", ImageIcon.class, 5, "",
                FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.NONE);
        colInfo     = new FBTableColumn(colCount++, "Info", String.class, 500, "",
                FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.ASC);

    }

    public CardOnFilePaymentRowData(CardOnFileFpo cardOnFileFpo) {
        this.cardOnFileFpo = cardOnFileFpo;
    }


    public CardOnFileFpo getCardOnFileFpo() {
        return cardOnFileFpo;
    }

    public int getID() {
        return this.cardOnFileFpo.getId();
    }

    /**
     * getValue and getInfo both return the fpo's info text, not the display text shown in the row.
     */
    public String getValue() {
        return this.cardOnFileFpo.getInfo();
    }

    public String getInfo() {
        return this.cardOnFileFpo.getInfo();
    }

    public Object[] getRow() {
        Object[] row = new Object[colCount];
        String cardInfo = cardOnFileFpo.getDisplay();
        // The type prefix ends at the first '-', or failing that the first ':'; with neither, the
        // type stays empty, e.g. "Account #: 5678" yields "Account #".
        int index = cardInfo.indexOf('-');
        if(index < 0) {
            index = cardInfo.indexOf(':');
        }
        String cardType = "";
        if(index >= 0) {
            cardType = cardInfo.substring(0, index);
        }

        // Trimming and case-insensitive matching let "ACCOUNT # " also get the e-check icon.
        if("account #".equalsIgnoreCase(cardType.trim())) {
            row[colIcon.getColIndex()] = new ImageIcon(this.getClass().getResource("/payments/echeck24.png"));
        }else {
            row[colIcon.getColIndex()] = CreditCardType.getIcon(cardType);
            // Only the first '-' is rewritten, so "Visa-1234" becomes "Visa- ending in 1234"; a ':'
            // separator is left as is.
            cardInfo = cardInfo.replaceFirst("-", "- ending in ");
        }
        row[colInfo.getColIndex()] = cardInfo;

        return row;
    }

    /**
     * Edits are ignored, matching isCellEditable and the NOT_EDITABLE columns.
     */
    public void setValueAt(int columnId, Object value) {
    }

    public boolean isCellEditable(int columnId) {
        return false;
    }

    public static FBTableColumnSettings getSettings() {

        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

        // Columns are added in their index order.
        settings.addColumn(colIcon);
        settings.addColumn(colInfo);

        return settings;

    }
}
