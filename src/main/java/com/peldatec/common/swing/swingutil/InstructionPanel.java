/*
 * Shows read-only rich-text instructions loaded from a URL through setPage, with one button that
 * prints them and another that saves a template file. Printing lays out the editor pane in pages
 * using the printer's default page format, and shows the print dialog before sending the job.
 * Exporting a template needs both an import/export manager, which only the two-argument
 * constructor supplies, and an IEBaseImpl from setIeBase. It asks the server for the header lines
 * of the manager's type and writes one line for each returned row to a file the user picks.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.common.data.part.ImportExportManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.ui.PrintableEditorPane;
import com.peldatec.util.KeyConst;
import com.peldatec.util.StringRowData;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.importexport.impl.IEBaseImpl;
import com.dortevia.util.logging.FBLogger;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The <code>InstructionPanel</code> is a panel that contains a rich-text field that can be printed. The instructions are set
 * through the setPage method.
 */
public class InstructionPanel extends JPanel {
	private static final Logger LOGGER = FBLogger.getLogger(InstructionPanel.class);
	/**
	 * Supplies the default export file name; it is null until setIeBase is called, and while it is
	 * null the export shows an error instead of running.
	 */
	private IEBaseImpl ieBase;
	/**
	 * Stays null with the no-argument constructor, so with that constructor the template export
	 * always ends in an error dialog.
	 */
	private ImportExportManager importExportManager;
	/**
	 * Sent to the server with the header request, together with the manager's type.
	 */
	private boolean isImport;

	/**
	 * Constructor
	 */
	public InstructionPanel() {
		initComponents();
	}

	public InstructionPanel(ImportExportManager importExportManager, boolean isImport) {
		this.importExportManager = importExportManager;
		this.isImport = isImport;
		initComponents();
	}

	/**
	 * Builds a Book with one entry that covers every page of the instruction pane at the default
	 * page format, so the print dialog knows the page count. Cancelling the dialog returns without
	 * printing, and a PrinterException is shown in an error dialog rather than thrown.
	 */
	private void btnPrintActionPerformed() {
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		PageFormat defaultPageFormat = printerJob.defaultPage();
		Book book = new Book();
		book.append(instructionPane, defaultPageFormat, instructionPane.getPageCount(defaultPageFormat));
		printerJob.setPageable(book);

		if (!printerJob.printDialog()) {
			return;
		}

		try {
			printerJob.print();
		} catch (PrinterException e) {
			UtilGui.showErrorMessageDialog("Unable to print:\n" + e.getMessage(), "Error printing");
		}
	}

	public void setIeBase(IEBaseImpl ieBase) {
		this.ieBase = ieBase;
	}

	/**
	 * Checks both dependencies first, because the default file name and the server request each
	 * rely on one of them.
	 */
	private void btnExportTemplateActionPerformed() {
		if (ieBase == null || importExportManager == null) {
			UtilGui.showMessageDialog("Unable to export the template.", "Template Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Specify a file");
		// Lists only .txt and .csv files, compared after lower-casing with Locale.US, so PARTS.CSV
		// matches; directories are also accepted so the user can still browse into them.
		chooser.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
				String name = f.getName().toLowerCase(Locale.US);
				return name.endsWith(".txt") || name.endsWith(".csv") || f.isDirectory();
			}

			@Override
			public String getDescription() {
				return "CSV delimited text files";
			}
		});
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setSelectedFile(new File(ieBase.getDefaultExportFilename()));
		int result = chooser.showSaveDialog(this);
		// Cancel or a dialog error ends the export before any server request is made or any file
		// is written.
		if (result != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		// Ask the server for the header lines of this import/export type
		EVEvent evEvent = importExportManager.getEveManager().createRequest("Part", "exportHeaderInfo");
		evEvent.add(KeyConst.EXPORT_TYPE, importExportManager.getType());
		evEvent.add(KeyConst.IS_IMPORT, isImport);
		EVEvent evResponse = importExportManager.getEveManager().sendAndWait(evEvent);

		// The response's EXPORT_DATA list holds the rows to write, in the order they are written.
		List<StringRowData> headerInfo = evResponse.getList(KeyConst.EXPORT_DATA, StringRowData.class);

		// Try-with-resources closes both writers even when a write fails, and FileWriter replaces
		// any existing content of the chosen file.
		try (FileWriter fileWriter = new FileWriter(file); BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
			for (StringRowData data : headerInfo) {
				bufferedWriter.write(data.toString());
				// newLine writes the platform line separator, so each row ends up on its own line.
				bufferedWriter.newLine();
			}
		} catch (IOException e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			UtilGui.showMessageDialog("Unable to save the template.", "Template Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		UtilGui.showMessageDialog("Template saved.", "Template Saved", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Loads the instructions into the pane; a URL that cannot be read throws IOException to the
	 * caller.
	 */
	public void setPage(URL page) throws IOException {
		instructionPane.setPage(page);
	}

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        btnPrint = new JButton();
        btnExportTemplate = new JButton();
        scrInstructions = new JScrollPane();
        instructionPane = new PrintableEditorPane();

        setName("this");
        // The row heights and weights set right after this give row 1 a minimum height of 100 and
        // all the extra vertical space, and give column 1 all the extra width.
        setLayout(new GridBagLayout());

        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 100};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 1.0};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 1.0};
        btnPrint.setText("Print Instructions");
        btnPrint.setName("PartUpdateInstructionsPrintbtn");
        btnPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnPrintActionPerformed();
            }
        });
        // The print button sits at column 0, row 0, anchored to the top left without stretching.
        add(btnPrint, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        btnExportTemplate.setText("Export Template");
        btnExportTemplate.setName("PartUpdateInstructionsExportTemplatebtn");
        btnExportTemplate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnExportTemplateActionPerformed();
            }
        });
        add(btnExportTemplate, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        scrInstructions.setOpaque(false);
        scrInstructions.setName("scrInstructions");

        instructionPane.setEditable(false);
        instructionPane.setName("instructionPane");
        scrInstructions.setViewportView(instructionPane);

        // The scroll pane spans both columns of row 1 and fills its cell, so it takes the space
        // that the layout weights give to row 1 and column 1.
        add(scrInstructions, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnExportTemplate;
    private JButton btnPrint;
    private PrintableEditorPane instructionPane;
    private JScrollPane scrInstructions;
    // End of variables declaration//GEN-END:variables
}
