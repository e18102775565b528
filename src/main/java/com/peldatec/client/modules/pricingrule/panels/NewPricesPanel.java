/*
 * Shows the chosen pricing rule as a label above a paged, editable-looking search table of that
 * rule's product prices, and exposes the table rows for reading back. setEveModule must come
 * before setPricingRule, because it supplies the manager that initSearchPanel passes into the
 * search panel and registers the ID filter. setPricingRule then writes the rule's id into that
 * shared filter object and runs the search. The anonymous search subclass turns each fetched
 * ProductPriceFlo into a ProductPriceRowData row.
 */
package com.peldatec.client.modules.pricingrule.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.pricingrule.data.ProductPriceRowData;
import com.peldatec.common.data.util.DTOProxyFactory;
import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.warehouse.ProductPriceFlo;
import com.dortevia.fbo.PricingRule;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class NewPricesPanel extends JPanel
{
	private PricingRule pricingRule = null;

	/**
	 * The same instance is handed to addFilter under "ID", and setPricingRule only changes its id,
	 * so the registered filter always carries the current rule id without being re-added.
	 */
	private FBData pricingRuleIDData = (FBData) DTOProxyFactory.createValueObject(FBData.class);

	private EVEManager eveManager;

	public NewPricesPanel()
	{
		initComponents();
	}

	/**
	 * Each call runs initSearchPanel again, so init and addFilter are repeated on the same search
	 * panel.
	 */
	public void setEveModule(EVEManager newEVEModule)
	{
		eveManager = newEVEModule;
		initSearchPanel();
	}

	public void initSearchPanel()
	{
		pnlPagedSearch.init(ProductPriceRowData.getSettings(),
		                    eveManager,
		                    "id",
		                    "Pricing Rule", 
		                    "getPricingRuleProducts",
		                    "Pricing Rule", 
		                    "List");

		// Registers the filter object itself, not a copy of its id, which is why setPricingRule
		// can update it later.
		pnlPagedSearch.addFilter("ID", pricingRuleIDData, 10);
	}

	/**
	 * A null rule resets the filter id to 0 but leaves the label and table as they were and runs
	 * no search. Example: after showing rule 12, setPricingRule(null) still displays rule 12's
	 * text and rows.
	 */
	public void setPricingRule(PricingRule newPricingRule)
	{
		pricingRule = newPricingRule;
		if (pricingRule != null)
		{
			pricingRuleIDData.setId(pricingRule.getId());
		}
		else
		{
			pricingRuleIDData.setId(0);
		}
		if (pricingRule != null)
		{
			pricingRuleLabel.setText( pricingRule.toString() );
			pnlPagedSearch.executeSearch(10);
	    }
	}

	public PricingRule getPricingRule()
	{
		return pricingRule;
	}

	public List<ProductPriceRowData> getProductPriceRowDataList()
	{
		// Reads the rows held by the search panel's table model, so it reflects whatever the last
		// search loaded.
		return pnlPagedSearch.getTblModel().getTableData();
	}

	/**
	 * Calls stopEditing on the table model before saving the search panel's GUI settings; an
	 * FbiException from either call reaches the caller.
	 */
	public void lockdown() throws FbiException
	{
		pnlPagedSearch.getTblModel().stopEditing();
		pnlPagedSearch.saveGUISettings();
	}

	public void clearComponents()
	{
		pricingRuleLabel.setText("");
		pnlPagedSearch.clearData();
	}

	public JPanel getContents()
	{
		return this;
	}

	public void saveGuiSettings()
	{
		pnlPagedSearch.saveGUISettings();
	}

	public void loadGuiSettings()
	{
		pnlPagedSearch.loadGUISettings();
	}

	/**
	 * Hiding the panel disables the search panel, and nothing in this class enables it again.
	 */
	private void thisComponentHidden()
	{
		pnlPagedSearch.setEnabled(false);
	}

  private void initComponents()
  {
    ResourceBundle bundle = ResourceBundle.getBundle("swing");
    label1 = new JLabel();
    pricingRuleLabel = new JLabel();
    // Subclass of the generic search panel that maps fetched records to table rows one for one, in
    // order.
    pnlPagedSearch = new PnlPagedSearch<ProductPriceRowData, ProductPriceFlo>()
    {
        @Override
        protected ArrayList<ProductPriceRowData> getRowData(ArrayList<ProductPriceFlo> newDataList)
        {
            ArrayList<ProductPriceRowData> list = new ArrayList<ProductPriceRowData>();
            // A null result list yields an empty row list rather than null.
            if (newDataList != null)
            {
                for (ProductPriceFlo data : newDataList)
                {
                    ProductPriceRowData row = new ProductPriceRowData(data);
                    list.add(row);
                }
            }
            return list;
        }

    };

    setName("this");
    addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentHidden(ComponentEvent e)
            {
                thisComponentHidden();
            }
        });
    setLayout(new GridBagLayout());
    ((GridBagLayout) getLayout()).columnWidths = new int[]
        { 0, 0, 0 };
    ((GridBagLayout) getLayout()).rowHeights = new int[]
        { 0, 0, 0 };
    ((GridBagLayout) getLayout()).columnWeights = new double[]
        { 0.0, 1.0, 1.0E-4 };
    ((GridBagLayout) getLayout()).rowWeights = new double[]
        { 0.0, 0.0, 1.0E-4 };

    //---- label1 ----
    label1.setText(bundle.getString("NewPricesPanel.label1.text"));
    label1.setName("label1");
    add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 5, 5), 0, 0));

    //---- pricingRuleLabel ----
    pricingRuleLabel.setName("pricingRuleLabel");
    // Weight 1.0 in column 1 lets the rule text take the spare width next to the fixed caption.
    add(pricingRuleLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 5, 0), 0, 0));

    //---- pnlPagedSearch ----
    pnlPagedSearch.setName("pnlPricingRulesPagedSearch");
    // Spans both columns in row 1 and fills both ways, so the table takes the panel's remaining
    // area.
    add(pnlPagedSearch, new GridBagConstraints(0, 1, 2, 1, 0.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
  }

  private JLabel label1;
  private JLabel pricingRuleLabel;
  private PnlPagedSearch<ProductPriceRowData, ProductPriceFlo> pnlPagedSearch;
}
