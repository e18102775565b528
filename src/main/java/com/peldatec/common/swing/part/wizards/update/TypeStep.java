/*
 * Lets the user choose an import or update type in a wizard step and shows a description for
 * whichever type is selected. The constructor builds the two stacked panels, loads the type list
 * from the import manager, selects the first entry and adds type-ahead search that narrows the
 * list as the user types. Selection changes update the description text. isStepValid checks the
 * selected position and limits the "ImportPartCost" type to the "admin" user. onNext passes the
 * selected name back to the manager, and a double-click on the list acts as pressing Next.
 */
package com.peldatec.common.swing.part.wizards.update;

import com.peldatec.common.data.part.ImportManager;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.importexport.impl.IEUtil;
import com.jdc.components.wizard.WizardStep;
import com.jidesoft.grid.ListShrinkSearchableSupport;
import com.jidesoft.list.JideList;
import com.jidesoft.swing.ListSearchable;
import com.jidesoft.swing.SearchableUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TypeStep extends WizardStep {
  private ImportManager 	importManager 	= null;
  /**
   * List built by IEUtil for "Import" with both flags false; it is used only in isStepValid to
   * look up the ID of the "ImportPartCost" bean.
   */
  private DefaultListModel listModelMap 	= IEUtil.getImportExportList("Import", false, false);
  private IconTitleBorderPanel jPanel1;
  private JScrollPane jScrollPane2;
  private JideList typeList;
  private IconTitleBorderPanel jPanel2;
  private JScrollPane jScrollPane1;
  private JTextArea descriptionTextArea;

  public TypeStep(ImportManager importManager) {
    this.importManager 	= importManager;
    
    initComponents();
    // The model must be set before selecting index 0, and the selection listener from
    // initComponents is already attached at this point.
    typeList.setModel(importManager.getTypes());
    typeList.setSelectedIndex(0);
    
    //----------------------------------------------------------
    //add a searchable object to the jList
    ListSearchable searchable = SearchableUtils.installSearchable(typeList);
    searchable.setWildcardEnabled(true);
    searchable.setFromStart(false);
    //enable shrink search behavior
    new ListShrinkSearchableSupport(searchable);
    //----------------------------------------------------------        
    typeListValueChanged();
  }


  /**
   * Only a click count of exactly 2 counts: single clicks just select, and a third rapid click
   * (count 3) is ignored.
   */
  private void typeListMouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			callNextButton(getWizardDialog());
		}
	}
	
	/**
	 * Walks the component tree of the wizard dialog depth-first and clicks every JButton whose
	 * text contains "ext". A button is never searched for children, because the JButton test runs
	 * before the Container test.
	 */
	private void callNextButton(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof JButton) {
				JButton btnNext = (JButton)component;
				if (btnNext.getText().contains("ext")) {
					btnNext.doClick();
				}
			} else if (component instanceof Container) {
				callNextButton((Container)component);
			}
		}
	}

  /**
   * Returns -1 when nothing is selected. With shrink search active this is still the position in
   * the full, unfiltered list.
   */
  public int getImportType() {
    // Looks up the selected value in the manager's full type list, so with types [A, B, C] and "C"
    // selected the result is 2.
    return importManager.getTypes().indexOf(typeList.getSelectedValue());
  }
  
  public String getImportName() {
    // The cast assumes the type model holds strings; the result is null when nothing is selected.
    return (String) typeList.getSelectedValue();
  }

  private void typeListValueChanged() {
  	// Runs on every selection event and once from the constructor, so the description always
  	// follows the current selection.
  	String descText = importManager.getDescription(getImportName());
    descriptionTextArea.setText(descText);
  }


  @Override
  public String getStepContentTitle() {
    return "Import Type";
  }


  @Override
  public String getStepTitle() {
    return getStepContentTitle();
  }


  @Override
  public String getStepInstructions() {
    return "Select the type of import (or update) to be done.";
  }


  @Override
  public boolean isStepValid() {
    // Accepts positions from 0 to getMaxImports inclusive; no selection gives -1, which fails here
    // and sets the reason text.
    if ((this.getImportType() < 0) ||
        (this.getImportType() > this.importManager.getMaxImports())) {
      this.setInvalidStepReason("A valid Import/Update type must be selected");
      return false;
    }
    // Compares the selected list position with the ID IEUtil returns for the "ImportPartCost"
    // bean; that type is accepted only when the user name equals "admin", ignoring case.
    if (this.getImportType() == IEUtil.getIETypeIDByBeanName("ImportPartCost", listModelMap) &&
    	!importManager.getEVEManager().getUserCredentials().getUsername().equalsIgnoreCase("admin")) {
      this.setInvalidStepReason("Only ADMIN can Import this Information.");
      return false;
    }
    return true;
  } 


  public void onShow() {
    // Moving focus to the list lets the user start the type-ahead search at once.
    this.typeList.requestFocus();      
  }


  public void onNext() {
    // The manager receives the type's name, not its list position.
    this.importManager.setType(this.getImportName());
  }

  private void initComponents() {
    this.jPanel1 = new IconTitleBorderPanel();
    this.jScrollPane2 = new JScrollPane();
    this.typeList = new JideList();
    this.jPanel2 = new IconTitleBorderPanel();
    this.jScrollPane1 = new JScrollPane();
    this.descriptionTextArea = new JTextArea();
    
    //======== this ========
    setName("this");
    // Two rows with minimum heights 252 and 171 and equal weights, so extra height is split evenly
    // between the types and description panels.
    setLayout(new GridBagLayout());
    ((GridBagLayout)getLayout()).rowHeights = new int[] {252, 171};
    ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0};
    ((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 1.0};
    
    //======== jPanel1 ========
    this.jPanel1.setBorder(new TitledBorder(new EtchedBorder(), "Types", TitledBorder.LEADING, TitledBorder.TOP));
    this.jPanel1.setTitle("Types");
    this.jPanel1.setType(IconTitleBorderPanel.IconConst.Order_Type);
    this.jPanel1.setName("jPanel1");
    this.jPanel1.setLayout(new GridBagLayout());
    ((GridBagLayout)this.jPanel1.getLayout()).columnWidths = new int[] {0, 0};
    ((GridBagLayout)this.jPanel1.getLayout()).rowHeights = new int[] {0, 0};
    ((GridBagLayout)this.jPanel1.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
    ((GridBagLayout)this.jPanel1.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};
    
    //======== jScrollPane2 ========
    this.jScrollPane2.setName("jScrollPane2");
    
    //---- typeList ----
    this.typeList.setName("PartUpdateTypeTypelst");
    // Keeps the description text in step with every selection change, including changes caused by
    // the shrink search.
    this.typeList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        typeListValueChanged();
      }
    });
    this.typeList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        typeListMouseClicked(e);
      }
    });
    this.jScrollPane2.setViewportView(this.typeList);
    this.jPanel1.add(this.jScrollPane2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this.add(this.jPanel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    
    //======== jPanel2 ========
    this.jPanel2.setBorder(new TitledBorder(new EtchedBorder(), "Description", TitledBorder.LEADING, TitledBorder.TOP));
    this.jPanel2.setTitle("Description");
    this.jPanel2.setType(IconTitleBorderPanel.IconConst.Description);
    this.jPanel2.setName("jPanel2");
    this.jPanel2.setLayout(new GridBagLayout());
    ((GridBagLayout)this.jPanel2.getLayout()).columnWidths = new int[] {0, 0};
    ((GridBagLayout)this.jPanel2.getLayout()).rowHeights = new int[] {0, 0};
    ((GridBagLayout)this.jPanel2.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
    ((GridBagLayout)this.jPanel2.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};
    
    //======== jScrollPane1 ========
    this.jScrollPane1.setName("jScrollPane1");
    
    //---- descriptionTextArea ----
    this.descriptionTextArea.setEditable(false);
    // Wraps long descriptions at word boundaries instead of scrolling sideways.
    this.descriptionTextArea.setLineWrap(true);
    this.descriptionTextArea.setWrapStyleWord(true);
    this.descriptionTextArea.setName("PartUpdateTypeDescriptionTxa");
    // Non-opaque, so the read-only text shows the panel's background rather than an input-field
    // background.
    this.descriptionTextArea.setOpaque(false);
    this.jScrollPane1.setViewportView(this.descriptionTextArea);
    this.jPanel2.add(this.jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this.add(this.jPanel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }


}
