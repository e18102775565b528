package com.peldatec.common.swing.accounting.wizards.selectas;

import com.peldatec.common.data.accounting.SelectASManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A titled group of account choices of the default accounts step (one AccountSet a row), filled
 * from the accounting setup or by the accounts' usual names, and checked that each has an account.
 */
public class AccountsSelectionPanel extends JPanel {
    private final List<AccountSet> accountSets;
    private final SelectASManager selectASManager;

    public AccountsSelectionPanel(List<AccountSet> accountSets, String title, SelectASManager selectASManager) {
        this.accountSets = accountSets;
        this.selectASManager = selectASManager;
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(title));
        int row = 0;
        for (AccountSet accountSet : accountSets) {
            add(accountSet, new GridBagConstraints(0, row++, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        }
    }

    /** The messages of the choices left without an account, one a line; empty when all have one. */
    public String ValidatePanel() {
        StringBuilder messages = new StringBuilder();
        for (AccountSet accountSet : accountSets) {
            if (accountSet.getSelectAccountId() <= 0) {
                messages.append(accountSet.getLabel()).append(" must have an account.\n");
            }
        }
        return messages.toString();
    }

    /** Picks each choice's account by its usual name. */
    public void setSelectedData() {
        for (AccountSet accountSet : accountSets) {
            accountSet.setSelectedData();
        }
    }

    /** Selects each choice's account saved in the accounting setup (by name where none is saved). */
    public void setSelectedIDs() {
        for (AccountSet accountSet : accountSets) {
            accountSet.setSelectedId(selectASManager);
        }
    }
}
