/*
 * Modal dialog that asks for a file name, creates an empty-headed CSV file with that name in the
 * given directory, and hands the new File to one attached Subscriber. The OK action runs
 * validation, which trims the input and rejects a blank name. Its existence check also creates the
 * file and stores it in newFile for the OK action to publish. Errors appear both in a report list
 * and as an icon beside the field, linked through the CSV message key. A subscriber must be
 * attached before OK can succeed, because publishing dereferences it.
 */
package com.drarelix.task.gui.dialogs;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jgoodies.validation.view.ValidationResultViewFactory;
import com.drarelix.ssh.subscriber.pattern.Subscribable;
import com.drarelix.ssh.subscriber.pattern.Subscriber;
import com.drarelix.task.gui.models.HostsTableModel;
import com.drarelix.task.ssh.util.ValidationUtilsCustom;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTitledPanel;

public class NewCSVFileDialog extends JDialog implements Subscribable {

    private static final long serialVersionUID = -4524953867747408424L;
    /**
     * Message key that ties the text field to the validation errors, so IconFeedbackPanel can put
     * the error icon beside that field.
     */
    private final static Object CSV = "CSV";
    private final ValidationResultModel resultModel = new DefaultValidationResultModel();
    private JTextField CSVF;
    private Subscriber subscribObj;
    /**
     * Directory in which the new file is created.
     */
    private File dir;
    /**
     * Set by isFileExist to the created file and read by OkAction right after validation; it is
     * reset to null after every OK click.
     */
    private File newFile;
    private JButton okBtn;
    private JButton cancelBtn;
    private static JPanel panel;
    private static transient Logger logger = Logger.getLogger(NewCSVFileDialog.class);

    /**
     * Order matters here. initComponents creates mainPnl and initComponentAnnotations creates the
     * text field before buildPanel places both. pack then sizes the dialog to the finished layout.
     */
    public NewCSVFileDialog(Frame parent, boolean modal, File dir) {
        super(parent, modal);
        this.dir = dir;
        initComponents();
        initComponentAnnotations();
        mainPnl.add(buildPanel(), BorderLayout.CENTER);
        pack();
    }

    private void initComponentAnnotations() {
        ValidationComponentUtils.setMessageKey(CSVF = new JTextField(30), CSV);
    }

    /**
     * Three columns: a label, a 4dlu gap and a growing field. The rows hold the field, a button
     * bar spanning all three columns, and the report list. The form is wrapped in
     * IconFeedbackPanel to get the field-level icons.
     */
    public JComponent buildPanel() {
        okBtn = new JButton(new OkAction());
        cancelBtn = new JButton(new CancelAction());
        resultModel.setResult(ValidationResult.EMPTY);
        FormLayout layout = new FormLayout(
                "right:max(65dlu;pref), 4dlu, 160dlu:grow",
                "p, 3dlu, p,3dlu, p, 9dlu:grow, p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        builder.addLabel("New File Name", cc.xy(1, 1));
        builder.add(CSVF, cc.xy(3, 1));
        builder.add(buildButtonBar(), cc.xyw(1, 3, 3));
        builder.addLabel("", cc.xy(1, 5, "r, t"));
        builder.add(ValidationResultViewFactory.createReportList(resultModel),
                cc.xy(3, 5));
        panel = builder.getPanel();
        return new IconFeedbackPanel(resultModel, panel);
    }

    private JComponent buildButtonBar() {
        return ButtonBarFactory.buildRightAlignedBar(okBtn, cancelBtn);
    }

    /**
     * Validates the input and, when it is valid, passes the new file to the
     * subscriber and closes the dialog.
     */
    private final class OkAction extends AbstractAction {

        private static final long serialVersionUID = -8419956913797128490L;

        private OkAction() {
            super("OK");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Clearing first drops the icons and messages from the previous attempt before the new
            // result is set.
            resultModel.setResult(ValidationResult.EMPTY);
            ValidationResult validationResult = validateResult();
            resultModel.setResult(validationResult);
            if (!resultModel.hasErrors()) {
                // Publishes the file created during validation, then releases the subscriber and
                // closes the dialog.
                updateAll(newFile);
                newFile = null;
                detach(subscribObj);
                dispose();
            }
            // Also runs after a successful close. On an error the dialog stays open with its
            // messages, and revalidate lays the panels out again for the changed report list.
            newFile = null;
            panel.revalidate();
            mainPnl.revalidate();
        }
    }

    /**
     * Checks and answers whether the input is valid.
     *
     * @return a validationResult that describes any validation errors
     */
    private ValidationResult validateResult() {

        ValidationResult validationResult = new ValidationResult();
        // Example: the input " hosts " becomes "hosts" and is checked as hosts.csv in dir.
        String newf = CSVF.getText().trim();
        logger.debug(CSVF.getText());
        if (ValidationUtilsCustom.isBlank(newf)) {
            validationResult.addError("The Mandatory file field can not be blank.", CSV.toString());
        } else if (isFileExist(newf)) {
            validationResult.addError("The file already exist.", CSV.toString());
        }
        return validationResult;
    }

    private boolean isFileExist(String newf) {
        // The name "hosts" maps to dir/hosts.csv. An existing file returns true and clears
        // newFile. Otherwise the file is created and holds the HostsTableModel column names in
        // List.toString form: two names a and b give [a, b].
        newFile = new File(dir, new StringBuilder(newf).append(".csv").toString());
        if (newFile.exists()) {
            newFile = null;
            return true;
        }
        try {
            newFile.createNewFile();
            newFile.setWritable(true);
            FileUtils.writeStringToFile(newFile, Arrays.asList(HostsTableModel.columnNames).toString());
          } catch (Exception e) {
            logger.error(e);
            newFile.delete();
            return true;
        }
        return false;
    }

    private final class CancelAction extends AbstractAction {

        private static final long serialVersionUID = 326202710416757411L;
        private CancelAction() {
            super("Cancel");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Closes without creating a file or notifying the subscriber.
            dispose();
        }
    }

    /**
     * The titled panel wraps mainPnl, and the constructor later adds the form from buildPanel to
     * mainPnl. The dialog has a minimum size of 450x180 and cannot be resized.
     */
    private void initComponents() {
        tiltlelbl = new JLabel();
        mainPnl = new JXPanel();
        newFileDialog = new JXTitledPanel();

        tiltlelbl.setText("d");
        tiltlelbl.setName("tiltlelbl"); // NOI18N

        mainPnl.setLayout(new java.awt.BorderLayout());
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        setMinimumSize(new Dimension(450, 180));
        setResizable(false);

        newFileDialog.setContentContainer(mainPnl);
        newFileDialog.setTitle(" New Excel file");

        getContentPane().add(newFileDialog, BorderLayout.CENTER);
        pack();
    }

    private JLabel tiltlelbl;
    private JXPanel mainPnl;
    private JXTitledPanel newFileDialog;

    @Override
    public void attach(Subscriber sub) {
        subscribObj = sub;
    }

    @Override
    public void detach(Subscriber sub) {
        // Clears the subscriber whatever argument is passed.
        subscribObj = null;
    }

    @Override
    public void updateAll(Object obj) {
        // Forwards obj to the attached subscriber, which must be set because it is dereferenced
        // directly.
        subscribObj.update(obj);
    }
}
