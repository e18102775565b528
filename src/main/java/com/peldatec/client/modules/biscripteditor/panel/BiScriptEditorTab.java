/*
 * Swing editor tab for a single BI script. loadScript copies a script object into the name,
 * description, code and note fields, and setValues copies the fields back. saveBiScript sends the
 * edited script to the server through the event manager and reloads the tab from the server's
 * reply. A side toolbar inserts include tags and snippets into the code, previews pages,
 * lint-checks scripts after removing template markup, and exports the script to JSON files. The
 * loaded script is shared state that most handlers read, so init and loadScript must run before
 * previewing, saving, downloading or toggling Published.
 */
package com.peldatec.client.modules.biscripteditor.panel;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.biscripteditor.BiEditorModuleClient;
import com.peldatec.client.modules.biscripteditor.dialog.BiPreviewDialog;
import com.peldatec.client.modules.biscripteditor.dialog.IncludeJsDialog;
import com.peldatec.client.modules.biscripteditor.dialog.IncludeParamDialog;
import com.peldatec.client.modules.biscripteditor.dialog.IncludeScriptDialog;
import com.peldatec.common.AccessRights;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.fbdata.bi.BiReportAccessFpo;
import com.dortevia.fbdata.bi.BiScriptFpo;
import com.dortevia.fbdata.general.BiScriptSearch;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.exception.DlgExceptionMain;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FbCodeEditor;
import com.dortevia.gui.util.CSSTokenMarker;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.json.FishbowlJsonMapper;
import com.dortevia.sdk.constants.bi.BiScriptTypeConst;
import com.dortevia.sdk.constants.bi.JsFunctionConst;
import com.dortevia.sdk.constants.bi.QueryParamTypeConst;
import com.dortevia.util.PropertyConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.util.ComponentController;
import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.editor.tokenmarker.HTMLTokenMarker;
import com.jidesoft.editor.tokenmarker.JavaScriptTokenMarker;
import com.jidesoft.editor.tokenmarker.TokenMarker;
import com.jidesoft.swing.JideTabbedPane;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A code script editor.
 */
public class BiScriptEditorTab extends BiScriptTab {

    /**
     * The BI script.
     */
    private BiScriptFpo biScriptFpo;

    /**
     * The client module.
     */
    private BiEditorModuleClient clientModule;

    /**
     * The Json Mapper.
     */
    private ObjectMapper jsonMapper;

    /**
     * The controller.
     */
    private ComponentController componentController;

    /**
     * The access list.
     */
    private List<BiReportAccessFpo> accessList;

    /**
     * Instantiates a new BiScriptEditorTab.
     */
    public BiScriptEditorTab() {
        // The buttons and fields are created inside initComponents, so it must run before the key
        // bindings below; registering earlier would pass null buttons.
        initComponents();

        // init wires every editable field to this controller, and loadScript resets its modified
        // flag after filling the fields.
        componentController = new ComponentController();

        // Ctrl+Enter previews the page, and Ctrl+Shift with I, P, J, L and S trigger include
        // script, include setting, include JavaScript, lint and download.
        ButtonAction.registerCtrlKeyEvent(btnView, KeyEvent.VK_ENTER);
        ButtonAction.registerCtrlShiftKeyEvent(btnIncludeScript, KeyEvent.VK_I);
        ButtonAction.registerCtrlShiftKeyEvent(btnIncludeParam, KeyEvent.VK_P);
        ButtonAction.registerCtrlShiftKeyEvent(btnIncludeJs, KeyEvent.VK_J);
        ButtonAction.registerCtrlShiftKeyEvent(btnLintCheck, KeyEvent.VK_L);
        ButtonAction.registerCtrlShiftKeyEvent(btnDownload, KeyEvent.VK_S);

        // The mapper writes only the exported script lists, and INDENT_OUTPUT spreads the JSON
        // across indented lines.
        jsonMapper = new FishbowlJsonMapper();
        jsonMapper.enable(SerializationFeature.INDENT_OUTPUT);
    }

    /**
     * Initializes this object.
     *
     * @param clientModule The parent module.
     */
    @Override
    public void init(BiEditorModuleClient clientModule) {
        // The module is kept for preview dialogs and for reporting server exceptions in save and
        // download, so init must run before either.
        this.clientModule = clientModule;

        // Each editable control reports its edits to the shared controller, so typing marks the
        // tab modified.
        UtilGui.addComponentListener(getController(), txtName);
        UtilGui.addComponentListener(getController(), txtDescription);
        UtilGui.addComponentListener(getController(), txtCode);
        UtilGui.addComponentListener(getController(), txtNote);
        UtilGui.addComponentListener(getController(), chkActive);
        UtilGui.addComponentListener(getController(), chkPublished);
    }

    /**
     * Returns the component controller.
     */
    @Override
    public ComponentController getController() {
        return componentController;
    }

    /**
     * Clears all the controls.
     */
    @Override
    public void clearControls() {
        // With no script referenced, enableAllControls disables every toolbar button and hides
        // Published until loadScript sets a new one. The Published box and the access list are not
        // reset here.
        biScriptFpo = null;

        lblBuiltIn.setVisible(false);
        txtName.setText("");
        txtDescription.setText("");
        txtCode.setText("");
        txtNote.setText("");
        // Active goes back to checked, the same default initComponents sets.
        chkActive.setSelected(true);
    }

    /**
     * Enables or disables all the controls.
     *
     * @param enable True if controls should be enabled, false otherwise.
     */
    @Override
    public void enableAllControls(boolean enable) {
        // Every button needs both the enable flag and a loaded script. Preview also needs a PAGE
        // script and lint a SCRIPT script; for example, a STYLE script with enable true gets
        // include and download but not preview or lint.
        btnView.setEnabled(enable && biScriptFpo != null && biScriptFpo.getType() == BiScriptTypeConst.PAGE);
        btnIncludeScript.setEnabled(enable && biScriptFpo != null);
        btnIncludeParam.setEnabled(enable && biScriptFpo != null);
        btnIncludeJs.setEnabled(enable && biScriptFpo != null);
        btnLintCheck.setEnabled(enable && biScriptFpo != null && biScriptFpo.getType() == BiScriptTypeConst.SCRIPT);
        btnDownload.setEnabled(enable && biScriptFpo != null);

        // The toolbar buttons above do not depend on edit rights; only the fields handled by
        // enableControls do.
        enableControls(enable);
    }

    /**
     * Enables or disables the text fields and check-boxes.
     *
     * @param enable True if controls should be enabled, false otherwise.
     */
    @Override
    public void enableControls(boolean enable) {
        // Rights are read on every call, so fields stay read-only for users without script edit
        // access even when enable is true.
        boolean hasEditRights = AccessRights.BI_SCRIPT_EDIT.hasAccess();

        txtName.setEnabled(enable && hasEditRights);
        txtDescription.setEnabled(enable && hasEditRights);
        txtCode.setEnabled(enable && hasEditRights);
        txtNote.setEnabled(enable && hasEditRights);
        chkActive.setEnabled(enable && hasEditRights);
        chkPublished.setEnabled(enable && hasEditRights);
        // Visibility of Published depends only on the loaded type, not on the enable flag or
        // rights, so it is hidden when no script is loaded.
        chkPublished.setVisible(biScriptFpo != null && biScriptFpo.getType() == BiScriptTypeConst.PAGE);
    }

    /**
     * Handles previewing the page.
     */
    private void btnViewActionPerformed() {
        // The type is checked again inside the handler, apart from the button's enabled state;
        // this dereferences the loaded script, so one must be loaded.
        if (biScriptFpo.getType() != BiScriptTypeConst.PAGE) {
            UtilGui.showErrorMessageDialog("Unable to preview scripts, styles, or templates.", "Unable to Preview");
            return;
        }

        // The preview gets a new object filled from the current, possibly unsaved, fields. The
        // loaded script is left untouched, and setValues copies its type id so the preview is
        // typed as a page.
        BiScriptFpo previewScript = new BiScriptFpo();
        setValues(previewScript);

        // The dialog is built and shown on a later event-dispatch pass, capturing the filled
        // preview object.
        SwingUtilities.invokeLater(() -> {
            BiPreviewDialog dlgPreview = new BiPreviewDialog(clientModule, previewScript, true);
            dlgPreview.setLocationRelativeTo(UtilGui.getParentFrame());
            dlgPreview.setVisible(true);
        });
    }

    /**
     * Handles including another script.
     */
    private void btnIncludeScriptActionPerformed() {
        // The chosen script is read once setVisible returns; null means nothing was picked, and
        // the code is left as is.
        IncludeScriptDialog dlgInclude = new IncludeScriptDialog();
        dlgInclude.setVisible(true);

        BiScriptSearch biScriptSearch = dlgInclude.getBiScript();
        if (biScriptSearch != null) {
            txtCode.requestFocusInWindow();
            // Focus is requested first so the insert lands at the editor's caret. The tag is "{%
            // ", the type name, a space, the include name and " %}"; for example, type name
            // "style" and include name "base" give "{% style base %}".
            txtCode.insertChar("{% " + biScriptSearch.getType().getName() + " " + biScriptSearch.getIncludeName() + " %}");
        }
    }

    /**
     * Handles including a report setting.
     */
    private void btnIncludeParamActionPerformed() {
        IncludeParamDialog dlgIncludeParam = new IncludeParamDialog();
        dlgIncludeParam.setVisible(true);

        String code = dlgIncludeParam.getCode();
        // A null or empty result from the dialog inserts nothing.
        if (!Util.isEmpty(code)) {
            txtCode.requestFocusInWindow();
            txtCode.insertChar(code);
        }
    }

    /**
     * Handles building an example for a built-in JavaScript.
     */
    private void btnIncludeJsActionPerformed() {
        IncludeJsDialog dlgIncludeJs = new IncludeJsDialog();
        dlgIncludeJs.setVisible(true);

        String example = dlgIncludeJs.getExample();
        // As with the other include buttons, an empty example leaves the code unchanged.
        if (!Util.isEmpty(example)) {
            txtCode.requestFocusInWindow();
            txtCode.insertChar(example);
        }
    }

    /**
     * Handles linting the JavaScript.
     */
    private void btnLintCheckActionPerformed() {
        // Report parameters, include tags and built-in function names are rewritten first so the
        // linter receives plain JavaScript.
        String jsCode = removeFishbowlParams(txtCode.getText());
        // The cleaned code travels as a single form field named data.
        List<NameValuePair> paramList = Collections.singletonList(new BasicNameValuePair("data", jsCode));

        try {
            String response = Util.postToUrl(URLConst.FB_JS_LINT_CHECK, paramList);
            // An empty reply counts as a pass; any other text is shown as the lint findings.
            if (Util.isEmpty(response)) {
                UtilGui.showMessageDialog("Lint check successful.");
            } else {
                // The reply is placed in a transparent label inside a borderless 600x400 scroll
                // pane, so long output scrolls inside the warning dialog instead of stretching it.
                JLabel text = new JLabel();
                text.setText(response);
                text.setOpaque(false);
                JScrollPane pane = new JScrollPane(text);
                pane.setPreferredSize(new Dimension(600, 400));
                pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                pane.setOpaque(false);
                pane.getViewport().setOpaque(false);
                pane.setBorder(null);
                JideOptionPane.showMessageDialog(UtilGui.getParentFrame(), pane, "Lint Result", JOptionPane.WARNING_MESSAGE);
            }
        } catch (ExceptionMainFree e) {
            // A failed post is shown in the exception dialog, and no lint result appears.
            DlgExceptionMain.showError(e);
        }
    }

    /**
     * Requests focus in the window.
     *
     * @return True if successful, false otherwise.
     */
    @Override
    public boolean requestFocusInWindow() {
        // Focus for the whole tab goes to the name field.
        return txtName.requestFocusInWindow();
    }

    /**
     * Handles downloading the code to file.
     */
    private void btnDownloadActionPerformed() {
        // The export below is fetched from the server by the script's id, not from the fields, so
        // current edits are saved first.
        saveBiScript();

        JFileChooser saveFileChooser = new JFileChooser();
        // The chooser opens in the last used directory from client properties and allows only
        // directories, because file names are built in code.
        saveFileChooser.setCurrentDirectory(new File(ClientProperties.getProperty(PropertyConst.LAST_FILE_PATH)));
        saveFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (saveFileChooser.showSaveDialog(UtilGui.getParentFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File saveDirectory = saveFileChooser.getSelectedFile();
        // The chosen directory is stored and written out so the next download starts there.
        ClientProperties.setProperty(PropertyConst.LAST_FILE_PATH, saveDirectory.getAbsolutePath());
        ClientProperties.saveProperties();

        // The server returns the export list for the loaded script's id; an exception reply goes
        // to the module and stops the export before anything is written.
        EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_BI_SCRIPT_EXPORT_DATA);
        request.add(KeyConst.ID, biScriptFpo.getId());
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            clientModule.handleException(response);
            return;
        }

        // The default is one file per script. The single-file question is asked only when the
        // named environment variable is set to a non-empty value.
        int result = JOptionPane.NO_OPTION;

        if (!Util.isEmpty(System.getenv("FishbowlDev"))) {
            result = UtilGui.showConfirmDialog("Save to single file?", "Save File Behavior", JOptionPane.YES_NO_OPTION);
        }

        // The export can hold several scripts, which the loop below writes separately when the
        // single-file layout is not chosen.
        List<BiScriptFpo> scriptList = response.getList(KeyConst.BI_SCRIPT_LIST, BiScriptFpo.class);
        try {
            if (result == JOptionPane.YES_OPTION) {
                // In single-file mode the file is named from the name field plus ".json" and holds
                // the whole list as one JSON array.
                File file = new File(saveDirectory, txtName.getText() + ".json");
                if (confirmOverwrite(file)) {
                    jsonMapper.writeValue(file, scriptList);
                }
            } else {
                // Each script gets its own file named name, dash, type name, ".json"; for example,
                // script "Sales" with type name "Page" becomes "Sales-Page.json". Each file holds
                // a one-element array, so both layouts share the same array format.
                for (BiScriptFpo scriptFpo : scriptList) {
                    File file = new File(saveDirectory, scriptFpo.getName() + "-" + scriptFpo.getType().getName() + ".json");
                    // A declined overwrite skips only that file; the loop continues, and "File
                    // saved." is still shown afterward.
                    if (confirmOverwrite(file)) {
                        jsonMapper.writeValue(file, Collections.singletonList(scriptFpo));
                    }
                }
            }
        } catch (IOException e) {
            // The first write error ends the loop, so files already written stay on disk and later
            // ones are not written.
            FBLogger.error(e.getMessage(), e);
            UtilGui.showErrorMessageDialog("Unable to save as a file.", "Error");
            return;
        }

        UtilGui.showMessageDialog("File saved.");
    }

    /**
     * Prompt the user to overwrite the file.
     *
     * @param file The file to overwrite.
     * @return True if overwriting the file, false otherwise.
     */
    private boolean confirmOverwrite(File file) {
        // A file that does not exist yet needs no prompt and returns true.
        if (file.exists()) {
            int result = UtilGui.showConfirmDialog("The file " + file.getName() + " already exists.\n\nOverride file?", "Override File", JOptionPane.YES_NO_OPTION);
            return result == JOptionPane.YES_OPTION;
        }

        return true;
    }

    /**
     * Removes all report parameters and include code from the text.
     *
     * @param text The text to parse.
     * @return The text without report parameters or include code.
     */
    private String removeFishbowlParams(String text) {
        // replace any params with lint values
        Matcher matcherParams = Pattern.compile(QueryParamTypeConst.getRegex()).matcher(text);
        // Each match is parsed into a QueryParameter, and every occurrence of its parameter text
        // is replaced with that type's lint value. The matcher scans the original input, so edits
        // to text do not shift its positions, and a repeated parameter is simply replaced again
        // with no further change.
        while (matcherParams.find()) {
            QueryParameter parameter = new QueryParameter(matcherParams.group());
            text = text.replace(parameter.getParam(), parameter.getType().getLintValue());
        }

        // Include tags matched by the script-type pattern are deleted outright.
        text = text.replaceAll(BiScriptTypeConst.getRegex(), "");

        // replace built in js functions
        for (JsFunctionConst jsConst : JsFunctionConst.values()) {
            // Each built-in function name matched by its pattern becomes an empty arrow function
            // in parentheses, so the call that follows still parses as JavaScript.
            text = text.replaceAll(jsConst.getRegex(), "(()=>{})");
        }

        // manual
        text = text.replaceAll("runPickStatusHelper(?=\\()", "(()=>{})"); // status pick report
        text = text.replaceAll("getHighValueReport(?=\\()", "(()=>{})");  // high value report

        return text;
    }

    /**
     * Loads the BI script into the controls.
     *
     * @param biScriptFpo The script to load into the controls.
     */
    @Override
    public void loadScript(BiScriptFpo biScriptFpo) {
        // Clearing first drops the previous state. The new reference is then set before
        // enableAllControls and setCodeCompletion, which both read its type.
        clearControls();

        this.biScriptFpo = biScriptFpo;

        // The built-in marker shows only when getFbName is non-empty.
        lblBuiltIn.setVisible(!Util.isEmpty(biScriptFpo.getFbName()));
        txtName.setText(biScriptFpo.getName());
        txtDescription.setText(biScriptFpo.getDescription());
        txtCode.setText(biScriptFpo.getData());
        txtNote.setText(biScriptFpo.getNote());
        chkActive.setSelected(biScriptFpo.isActive());
        chkPublished.setSelected(biScriptFpo.isPublished());

        // The tab title changes only for named scripts. The cast requires this tab to sit directly
        // in a JideTabbedPane, and anything else throws ClassCastException.
        if (!Util.isEmpty(biScriptFpo.getName())) {
            JideTabbedPane parent = (JideTabbedPane) getParent();
            parent.setTitleAt(parent.indexOfComponent(this), biScriptFpo.getName());
        }

        // Title and icon follow the script type, replacing the "Page" defaults set in
        // initComponents.
        BiScriptTypeConst scriptType = biScriptFpo.getType();
        pnlCode.setTitle(scriptType.getName());
        pnlCode.setIcon(scriptType.getIcon24());

        setCodeCompletion();

        // The flag is reset after the fields are filled, so the load's own text changes do not
        // count as edits; controls are enabled last, once the script and its type are in place.
        getController().setModified(false);
        enableAllControls(true);
    }

    /**
     * Returns the BI script.
     */
    @Override
    public BiScriptFpo getBiScriptFpo() {
        return biScriptFpo;
    }

    /**
     * Sets the syntax highlighting based on the BI script type.
     */
    private void setCodeCompletion() {
        // SCRIPT gets JavaScript highlighting and STYLE gets CSS; every other type, pages
        // included, falls to HTML.
        switch (biScriptFpo.getType()) {
            case SCRIPT:
                txtCode.setTokenMarker(new JavaScriptTokenMarker());
                break;
            case STYLE:
                txtCode.setTokenMarker(new CSSTokenMarker());
                break;
            default:
                txtCode.setTokenMarker(new HTMLTokenMarker());
                break;
        }
    }

    /**
     * Sets the values of the fields on the temporary script.
     *
     * @param tempFpo The temporary script.
     */
    @Override
    public void setValues(BiScriptFpo tempFpo) {
        // Field text is copied into the target, which may be the loaded script itself (save) or a
        // new object (preview).
        tempFpo.setName(txtName.getText());
        tempFpo.setDescription(txtDescription.getText());
        tempFpo.setData(txtCode.getText());
        tempFpo.setNote(txtNote.getText());
        tempFpo.setActive(chkActive.isSelected());

        // The type id is copied only when a script is loaded; otherwise the target keeps its own
        // type, which the published rule below depends on.
        if (biScriptFpo != null) {
            tempFpo.setTypeId(biScriptFpo.getTypeId());
        }

        // only pages can save the published flag
        tempFpo.setPublished(tempFpo.getType() == BiScriptTypeConst.PAGE && chkPublished.isSelected());
    }

    /**
     * Validates the data.
     *
     * @return True if valid, otherwise false.
     */
    public boolean validateData() {
        // Checks run in order, and the first failure shows a message, focuses the offending field
        // and returns false. For example, a name of "my_page" fails at the underscore rule before
        // the description is looked at.
        if (Util.isEmpty(txtName)) {
            UtilGui.showErrorMessageDialog("Name is required.", "Required Fields");
            txtName.requestFocusInWindow();
            return false;
        } else if (txtName.getText().contains("_")) {
            UtilGui.showErrorMessageDialog("Name cannot contain '_'.", "Naming Restrictions");
            txtName.requestFocusInWindow();
            return false;
        } else if (Util.isEmpty(txtDescription)) {
            UtilGui.showErrorMessageDialog("Description is required.", "Required Fields");
            txtDescription.requestFocusInWindow();
            return false;
        } else if (Util.isEmpty(txtCode.getText())) {
            UtilGui.showErrorMessageDialog("Script code is required.", "Required Fields");
            txtCode.requestFocusInWindow();
            return false;
        }

        return true;
    }

    /**
     * Returns the token marker for the code text field.
     */
    public TokenMarker getTokenMarker() {
        // The editor's current highlighter is the one setCodeCompletion picked for the loaded
        // type.
        return txtCode.getTokenMarker();
    }

    /**
     * Sets the active flag on the BI script
     *
     * @param activeFlag True if active, otherwise false.
     */
    @Override
    public void setActiveFlag(boolean activeFlag) {
        // Only the checkbox changes; the script object picks up the flag at the next setValues,
        // such as during save.
        chkActive.setSelected(activeFlag);
    }

    /**
     * Sends the saveBiScript request to the server and returns the status.
     *
     * @return True if successful, otherwise false.
     */
    @Override
    public boolean saveBiScript() {
        // On a validation failure neither the loaded script nor the server is touched.
        if (!validateData()) {
            return false;
        }

        // Edits are written into the loaded script object itself, so a script must already be
        // loaded.
        setValues(biScriptFpo);

        EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.SAVE_BI_SCRIPT);
        request.addObject(KeyConst.BI_SCRIPT, biScriptFpo);

        // Access rights go out only when publishing produced a non-empty list; otherwise the
        // request carries the script alone.
        if (!Util.isEmpty(accessList)) {
            request.addList(KeyConst.BI_REPORT_ACCESS, accessList);
        }

        // The call blocks until the server replies, and an exception reply is reported through the
        // module and returns false with the fields unchanged.
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            clientModule.handleException(response);
            return false;
        }

        // loadScript replaces the editor text, so the caret is saved first, then restored and
        // scrolled into view.
        int caretPosition = txtCode.getCaretPosition();
        // The server's copy replaces the local reference, refreshes every field and clears the
        // modified flag.
        loadScript(response.getObject(KeyConst.BI_SCRIPT, BiScriptFpo.class));
        txtCode.setCaretPosition(caretPosition);
        txtCode.scrollToCaret();

        return true;
    }

    /**
     * Handles changing the published flag.
     */
    private void chkPublishedActionPerformed() {
        // The box is compared with the loaded script's flag, so toggling back to the saved state
        // does nothing. Checking it opens the access dialog and keeps its list for the next save.
        // Unchecking asks for confirmation first.
        if (chkPublished.isSelected() == biScriptFpo.isPublished()) {
            // if getting same flag, no change so no warning
            return;
        } else if (chkPublished.isSelected()) {
            // publishing, need to set access rights
            accessList = showAccessRightsDialog();
        } else {
            // unpublishing
            int result = UtilGui.showConfirmDialog("Unpublishing this script will remove all associated reports.\nContinue?",
                    "Unpublish Warning", JOptionPane.OK_CANCEL_OPTION);
            if (result != JOptionPane.OK_OPTION) {
                // A cancelled unpublish re-checks the box; setSelected fires no action event, so
                // the handler is not re-entered.
                chkPublished.setSelected(true);
            }
        }
    }

    /**
     * Displays an access rights dialog for the access rights.
     *
     * @return The list of viewing access rights.
     */
    private List<BiReportAccessFpo> showAccessRightsDialog() {
        // The panel is shown in a plain message dialog, and its list is read afterward however the
        // dialog was closed.
        BiAccessRightsPanel biAccessRightsPanel = new BiAccessRightsPanel();
        biAccessRightsPanel.init();
        UtilGui.showMessageDialog(biAccessRightsPanel, "Set Access Rights", JOptionPane.PLAIN_MESSAGE);
        return biAccessRightsPanel.getAccessList();
    }

    /**
     * Initializes the components for this page.
     */
    private void initComponents() {
        // The code panel holds the name and description rows, a row of Active, the built-in marker
        // and Published, and then the editor with its side toolbar. The note area sits below it.
        pnlCode = new IconTitleBorderPanel();
        JLabel lblName = new JLabel();
        txtName = new FBTextField();
        JLabel lblDescription = new JLabel();
        txtDescription = new FBTextField();
        chkActive = new JCheckBox();
        lblBuiltIn = new JLabel();
        chkPublished = new JCheckBox();
        JPanel pnlCodeEditor = new JPanel();
        txtCode = new FbCodeEditor();
        FBSideToolbar tbrCode = new FBSideToolbar();
        btnView = new FBSideToolbarButton();
        btnIncludeScript = new FBSideToolbarButton();
        btnIncludeParam = new FBSideToolbarButton();
        btnIncludeJs = new FBSideToolbarButton();
        btnLintCheck = new FBSideToolbarButton();
        btnDownload = new FBSideToolbarButton();
        IconTitleBorderPanel pnlNote = new IconTitleBorderPanel();
        JScrollPane scrollNote = new JScrollPane();
        txtNote = new FBTextArea();

        // ======== this ========
        setName("this");
        setLayout(new BorderLayout());

        // ======== pnlCode ========
        pnlCode.setTitle("Page");
        pnlCode.setIcon(new ImageIcon(getClass().getResource("/icon24/others/page.png")));
        pnlCode.setPreferredSize(new Dimension(100, 200));
        pnlCode.setName("pnlCode");
        // Column 2 is the only column with real horizontal weight and row 3 the only row with
        // vertical weight, so the editor row takes the extra height.
        pnlCode.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlCode.getLayout()).columnWidths = new int[]{0, 0, 0, 0, 0};
        ((GridBagLayout) pnlCode.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0};
        ((GridBagLayout) pnlCode.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, 1.0E-4};
        ((GridBagLayout) pnlCode.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 1.0E-4};

        // ---- lblName ----
        lblName.setText("Name:");
        lblName.setName("lblName");
        pnlCode.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        // ---- txtName ----
        txtName.setMaxCharacters(255);
        txtName.setName("txtName");
        // Name and description span columns 1 to 3, lining up with the editor and toolbar below.
        pnlCode.add(txtName, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        // ---- lblDescription ----
        lblDescription.setText("Description:");
        lblDescription.setName("lblDescription");
        pnlCode.add(lblDescription, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        // ---- txtDescription ----
        txtDescription.setMaxCharacters(255);
        txtDescription.setName("txtDescription");
        pnlCode.add(txtDescription, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        // ---- chkActive ----
        chkActive.setText("Active");
        chkActive.setSelected(true);
        chkActive.setName("chkActive");
        pnlCode.add(chkActive, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        // ---- lblBuiltIn ----
        lblBuiltIn.setIcon(new ImageIcon(getClass().getResource("/icon16/status/commit.png")));
        lblBuiltIn.setToolTipText("This is a built in BI Script.");
        lblBuiltIn.setName("lblBuiltIn");
        pnlCode.add(lblBuiltIn, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 10), 0, 0));

        // ---- chkPublished ----
        chkPublished.setText("Published");
        chkPublished.setName("chkPublished");
        chkPublished.addActionListener(e -> chkPublishedActionPerformed());
        pnlCode.add(chkPublished, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        // ======== pnlCodeEditor ========
        pnlCodeEditor.setName("pnlCodeEditor");
        pnlCodeEditor.setLayout(new BorderLayout());

        // ---- txtCode ----
        txtCode.setTabSize(4);
        txtCode.setVirtualSpaceAllowed(false);
        txtCode.setName("txtCode");
        pnlCodeEditor.add(txtCode, BorderLayout.CENTER);
        // The editor spans columns 0 to 2 on the weighted row, leaving column 3 for the toolbar
        // beside it.
        pnlCode.add(pnlCodeEditor, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

        // ======== tbrCode ========
        tbrCode.setName("tbrCode");

        // ---- btnView ----
        btnView.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/mediacontrol/media_play_green.png")));
        btnView.setToolTipText("Preview page");
        btnView.setName("btnView");
        btnView.addActionListener(e -> btnViewActionPerformed());
        tbrCode.add(btnView);

        // ---- btnIncludeScript ----
        btnIncludeScript.setIcon(new ImageIcon(getClass().getResource("/module/biscript16.png")));
        btnIncludeScript.setToolTipText("Include script");
        btnIncludeScript.setName("btnIncludeScript");
        btnIncludeScript.addActionListener(e -> btnIncludeScriptActionPerformed());
        tbrCode.add(btnIncludeScript);

        // ---- btnIncludeParam ----
        btnIncludeParam.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/modify_report.png")));
        btnIncludeParam.setToolTipText("Include report setting");
        btnIncludeParam.setName("btnIncludeParam");
        btnIncludeParam.addActionListener(e -> btnIncludeParamActionPerformed());
        tbrCode.add(btnIncludeParam);

        // ---- btnIncludeJs ----
        btnIncludeJs.setIcon(new ImageIcon(getClass().getResource("/icon16/others/js.png")));
        btnIncludeJs.setToolTipText("Include built in JavaScript");
        btnIncludeJs.setName("btnIncludeJs");
        btnIncludeJs.addActionListener(e -> btnIncludeJsActionPerformed());
        tbrCode.add(btnIncludeJs);

        // ---- btnLintCheck ----
        btnLintCheck.setIcon(new ImageIcon(getClass().getResource("/icon16/status/check.png")));
        btnLintCheck.setToolTipText("Run JavaScript lint check");
        btnLintCheck.setName("btnLintCheck");
        btnLintCheck.addActionListener(e -> btnLintCheckActionPerformed());
        tbrCode.add(btnLintCheck);

        // ---- btnDownload ----
        btnDownload.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/download.png")));
        btnDownload.setToolTipText("Save script to file");
        btnDownload.setName("btnDownload");
        btnDownload.addActionListener(e -> btnDownloadActionPerformed());
        tbrCode.add(btnDownload);
        // The toolbar shares the editor's row in the last column and carries no weight, so it
        // keeps its preferred width.
        pnlCode.add(tbrCode, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        // The code panel fills the center and takes all space the note panel leaves.
        add(pnlCode, BorderLayout.CENTER);

        // ======== pnlNote ========
        pnlNote.setBorder(new TitledBorder(new EtchedBorder(), "Note", TitledBorder.LEADING, TitledBorder.TOP));
        pnlNote.setTitle("Note");
        pnlNote.setType(IconTitleBorderPanel.IconConst.Notes);
        // Minimum and preferred heights are both 100, so the note area keeps that height at the
        // bottom while the code panel absorbs resizing.
        pnlNote.setMinimumSize(new Dimension(18, 100));
        pnlNote.setPreferredSize(new Dimension(18, 100));
        pnlNote.setName("pnlNote");
        pnlNote.setLayout(new BorderLayout());

        // ======== scrollNote ========
        scrollNote.setName("SODetailsScrollPane");

        // ---- txtNote ----
        txtNote.setName("txtNote");
        scrollNote.setViewportView(txtNote);
        pnlNote.add(scrollNote, BorderLayout.CENTER);

        add(pnlNote, BorderLayout.SOUTH);
    }

    /**
     * These components are fields because the handlers and the load, save and enable methods use
     * them; the labels and the toolbar stay local to initComponents.
     */
    private IconTitleBorderPanel pnlCode;
    private FBTextField txtName;
    private FBTextField txtDescription;
    private JCheckBox chkActive;
    private JLabel lblBuiltIn;
    private JCheckBox chkPublished;
    private FbCodeEditor txtCode;
    private FBSideToolbarButton btnView;
    private FBSideToolbarButton btnIncludeScript;
    private FBSideToolbarButton btnIncludeParam;
    private FBSideToolbarButton btnIncludeJs;
    private FBSideToolbarButton btnLintCheck;
    private FBSideToolbarButton btnDownload;
    private FBTextArea txtNote;
}
