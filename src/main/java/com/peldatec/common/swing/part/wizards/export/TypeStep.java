/*
 * A wizard step that lists export types from an ExportManager, shows the description of the
 * selected type, and on Next hands the selected type name back to the manager. The constructor
 * builds the UI, loads the type list, selects the first entry, adds wildcard search that can match
 * anywhere in an entry, and fills the description. Double-clicking an entry finds the dialog's
 * Next button and clicks it.
 */
package com.peldatec.common.swing.part.wizards.export;

import com.peldatec.common.data.part.ExportManager;
import com.jdc.components.wizard.WizardStep;
import com.jidesoft.grid.ListShrinkSearchableSupport;
import com.jidesoft.list.JideList;
import com.jidesoft.swing.ListSearchable;
import com.jidesoft.swing.SearchableUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TypeStep extends WizardStep {
	
	private ExportManager exportManager;
    
	public TypeStep(ExportManager exportManager) {
		this.exportManager = exportManager;
		initComponents();
		// Runs after initComponents because typeList is created there; the selection listener is
		// already attached, so selecting index 0 also updates the description.
		typeList.setModel(exportManager.getTypes());
		typeList.setSelectedIndex(0);
		
		ListSearchable searchable = SearchableUtils.installSearchable(typeList);
		searchable.setWildcardEnabled(true);
		searchable.setFromStart(false);
		new ListShrinkSearchableSupport(searchable);
		
		// Called directly as well, so the description is filled from the current selection even if
		// setting index 0 changed nothing.
		this.typeListValueChanged();
	}
	
	private void typeListMouseClicked(MouseEvent e) {
		// Only double clicks advance; a single click just changes the selection.
		if(e.getClickCount() == 2){
			this.callNextButton(this.getWizardDialog());
		}
	}

	// Searches the container tree for the "Next" button and clicks it.
	private void callNextButton(Container container){
		// Walks the dialog's component tree depth first and clicks each button whose text contains
		// "ext", such as "Next". It keeps scanning after a match.
		for(Component c : container.getComponents()){
			if(c instanceof JButton){
				JButton btnNext = (JButton)c;
				if(btnNext.getText().contains("ext")){
					btnNext.doClick();
				}
			}else if(c instanceof Container){
				this.callNextButton((Container)c);
			}
		}
	}
	
	
	/**
	 * Returns -1 when nothing is selected, which typeListValueChanged and isStepValid test for.
	 */
	public int getType(){
		return typeList.getSelectedIndex();
	}
	
	/**
	 * Overrides Component.getName, so it returns the selected type string rather than the name set
	 * by setName("this"). It is null when nothing is selected.
	 */
	public String getName(){
		return (String)typeList.getSelectedValue();
	}
	
	private void typeListValueChanged() {
		// Skips the lookup when the selection is cleared or the list is empty, so getDescription
		// is never given a null name.
		if(this.getType()< 0){
			return ;
		}
		String descText = exportManager.getDescription(getName());
		descriptionTextArea.setText(descText);
	}
	
	
	public String getStepContentTitle() {
		return "Export Type";
	}
	
	public String getStepTitle() {
		return this.getStepContentTitle();
	}
	
	public String getStepInstructions() {
		return "Select the type of export to be done.";
	}
	
	public boolean isStepValid() {
		// Accepts indices from 0 through getMaxExports inclusive. For example, a maximum of 5
		// allows indices 0 to 5.
		if(this.getType()>=0 && this.getType()<=this.exportManager.getMaxExports()){
			return true;
		}
		setInvalidStepReason("A valid Export type must be selected");
		return false;
	}
	
	public void showHelp() {
		//nothing
	}
	
	public void onShow() {
		typeList.requestFocus();
	}
	
	public void onHide() {
		//nothing
	}
	
	public void onNext() {
		// The manager receives the type by its name, not by its list index.
		exportManager.setType(this.getName());
	}
	
	public void onBack() {
		//nothing
	}
	
	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		jScrollPane2 = new JScrollPane();
		typeList = new JideList();
		jPanel2 = new JPanel();
		jScrollPane1 = new JScrollPane();
		descriptionTextArea = new JTextArea();
		
		setName("this"); // NOI18N
		setLayout(new GridBagLayout());
		
		jPanel1.setBorder(new TitledBorder(new EtchedBorder(), "Types", TitledBorder.LEADING, TitledBorder.TOP)); // NOI18N
		jPanel1.setName("jPanel1"); // NOI18N
		jPanel1.setLayout(new GridBagLayout());
		
		((GridBagLayout)jPanel1.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)jPanel1.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)jPanel1.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)jPanel1.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};
		jScrollPane2.setName("jScrollPane2"); // NOI18N
		
		typeList.setName("PartExportTypeLst"); // NOI18N
		typeList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent e) {
				typeListValueChanged();
			}
		});
		typeList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(final MouseEvent e) {
				typeListMouseClicked(e);
			}
		});
		
		jScrollPane2.setViewportView(typeList);
		
		jPanel1.add(jScrollPane2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		// The type panel and the description panel below it (row 1) both have weight 1.0, so they
		// share any extra height equally.
		add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		jPanel2.setBorder(new TitledBorder(new EtchedBorder(), "Description", TitledBorder.LEADING, TitledBorder.TOP)); // NOI18N
		jPanel2.setMinimumSize(new Dimension(34, 100));
		jPanel2.setPreferredSize(new Dimension(115, 100));
		jPanel2.setName("jPanel2"); // NOI18N
		jPanel2.setLayout(new BorderLayout());
		
		jScrollPane1.setName("jScrollPane1"); // NOI18N
		
		descriptionTextArea.setEditable(false);
		descriptionTextArea.setLineWrap(true);
		descriptionTextArea.setWrapStyleWord(true);
		descriptionTextArea.setName("PartExportDescriptiontxa"); // NOI18N
		// A non-opaque text area shows the panel background behind its read-only text.
		descriptionTextArea.setOpaque(false);
		jScrollPane1.setViewportView(descriptionTextArea);
		
		jPanel2.add(jScrollPane1, BorderLayout.CENTER);
		
		add(jPanel2, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
	}
	
	private JPanel jPanel1;
	private JScrollPane jScrollPane2;
	private JideList typeList;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JTextArea descriptionTextArea;
	
}
