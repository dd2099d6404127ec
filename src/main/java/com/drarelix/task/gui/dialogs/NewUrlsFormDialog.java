/*
 * Builds a Swing dialog that collects a named URL entry with its environment and credentials,
 * checks it, and passes the resulting UrlPojo to one attached Subscriber. The constructor follows
 * the same build order as the host dialog, and the form is again wrapped in an IconFeedbackPanel
 * fed by resultModel. Each OK press copies the five text fields into a new UrlPojo. A blank URL, a
 * URL without an http or https scheme and a host, or a blank name adds an error. Only error-free
 * input is published, after which the dialog is disposed; Cancel and window close discard the
 * input.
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
import com.drarelix.ssh.subscriber.pattern.Subscribable;
import com.drarelix.ssh.subscriber.pattern.Subscriber;
import com.drarelix.task.gui.models.OSComboBoxModel;
import com.drarelix.task.ssh.util.ValidationUtilsCustom;
import com.drarelix.task.url.pojo.UrlPojo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTitledPanel;

public class NewUrlsFormDialog extends JDialog implements Subscribable
{
    /**
     * Message keys linking fields to validation messages. Note that PASSWORD uses the string
     * "PASS", and only URL and URLNAME are passed with errors.
     */
    private static final Object URL = "URL";
    private static final Object URLNAME = "URLNAME";
    private static final Object URLENV = "URLENV";
    private static final Object PASSWORD = "PASS";
    private static final Object USER = "USER";
    

    private final ValidationResultModel resultModel = new DefaultValidationResultModel();

    private JTextField URLF;
    private JTextField URLNAMEF;
    private JTextField URLENVF;
    private JTextField USERF;
    private JTextField PASSWORDF;
    

    private Subscriber subscribObj;
    /**
     * Rebuilt on every OK press and handed to the subscriber once validation finds no errors.
     */
    private UrlPojo urlInfo;

    private static transient Logger logger = Logger.getLogger(NewUrlsFormDialog.class);

    private static final long serialVersionUID = 1L;
    private JComboBox OsComboBox;
    private JButton cancelBtn;
    private JXPanel formPnl;
    private JXTitledPanel newHostTitledPanel;
    private JButton okBtn;

    /**
     * buildPanel must run after initComponents and initComponentAnnotations, because it places the
     * buttons and text fields those calls create.
     */
    public NewUrlsFormDialog(final Frame parent, final boolean modal)
    {
        super(parent, modal);
        initComponents();
        buildRadioBar();
        initComponentAnnotations();
        formPnl.add(buildPanel(), BorderLayout.CENTER);
    }

    public JComponent buildPanel()
    {
        this.resultModel.setResult(ValidationResult.EMPTY);
        // Same column layout as the host form. The five fields take odd rows 1 to 9, and the
        // button bar takes row 11.
        final FormLayout layout = new FormLayout("right:max(65dlu;pref), 4dlu, 160dlu:grow",
                                                 "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p,3dlu, p,3dlu, p, 9dlu:grow, p");
        final PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();

        final CellConstraints cc = new CellConstraints();
        builder.addLabel("Entry Name", cc.xy(1, 1));
        builder.add(this.URLNAMEF, cc.xy(3, 1));
        builder.addLabel("Url", cc.xy(1, 3));
        builder.add(this.URLF, cc.xy(3, 3));
        builder.addLabel("Environment", cc.xy(1, 5));
        builder.add(this.URLENVF, cc.xy(3, 5));
        builder.addLabel("User Name", cc.xy(1, 7));
        builder.add(this.USERF, cc.xy(3, 7));
        builder.addLabel("Password", cc.xy(1, 9));
        builder.add(this.PASSWORDF, cc.xy(3, 9));
        builder.add(buildButtonBar(), cc.xyw(1, 11, 3));
        final IconFeedbackPanel iconFeedbackPanel = new IconFeedbackPanel(this.resultModel, builder.getPanel());
        return iconFeedbackPanel;
    }

    private void initComponentAnnotations()
    {

        // Creates each 30-column field and tags it with its message key at once.
        ValidationComponentUtils.setMessageKey(this.URLNAMEF = new JTextField(30), NewUrlsFormDialog.URLNAME);
        ValidationComponentUtils.setMessageKey(this.URLF = new JTextField(30), NewUrlsFormDialog.URL);
        ValidationComponentUtils.setMessageKey(this.URLENVF = new JTextField(30), NewUrlsFormDialog.URLENV);
        ValidationComponentUtils.setMessageKey(this.USERF = new JTextField(30), NewUrlsFormDialog.USER);
        ValidationComponentUtils.setMessageKey(this.PASSWORDF = new JTextField(30), NewUrlsFormDialog.PASSWORD);
        

    }

    /**
     * Collects errors only and adds no warnings. A blank URL gets two errors: one for being blank
     * and one from validateHTTP_URI, which rejects it because it has no http or https scheme.
     */
    private ValidationResult validateResult()
    {
        final ValidationResult validationResult = new ValidationResult();
        this.urlInfo = createNewUrlInfoObject();
        if(ValidationUtilsCustom.isBlank(this.urlInfo.getURL()))
        {
            validationResult.addError("The Mandatory url field can not be blank.", NewUrlsFormDialog.URL.toString());
        }
        if(validateHTTP_URI(this.urlInfo.getURL()) == false)
        {
            validationResult.addError("The Mandatory url field is not valid.", NewUrlsFormDialog.URL.toString());
            
        }
        if(ValidationUtilsCustom.isBlank(this.urlInfo.getURLNAME()))
        {
            validationResult.addError("The Mandatory name field can not be blank.", NewUrlsFormDialog.URLNAME.toString());
        }
        
        
        //return
        return validationResult;
    }

    /**
     * Unlike the host form, the text is stored untrimmed. A URL typed with a leading space
     * therefore fails URI parsing and is reported as invalid.
     */
    private UrlPojo createNewUrlInfoObject()
    {
        final UrlPojo pojo = new UrlPojo();
        pojo.setURLNAME(this.URLNAMEF.getText());
        pojo.setURL(this.URLF.getText());
        pojo.setURLENV(this.URLENVF.getText());
        pojo.setUSER(this.USERF.getText());
        pojo.setPASS(this.PASSWORDF.getText());
        logger.debug(pojo.getCsvFormat());
        return pojo;
    }
    public boolean validateHTTP_URI(String uri){
        try {
            final URI parsed = URI.create(uri);
            final String scheme = parsed.getScheme();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && parsed.getHost() != null;
        } catch (Exception e1) {
            return false;
        }
    }

    /**
     * Installs the OS model and selects its first entry.
     */
    private void buildRadioBar()
    {
        this.OsComboBox.setModel(new OSComboBoxModel());
        this.OsComboBox.setSelectedIndex(0);
    }

    private JComponent buildButtonBar()
    {
        return ButtonBarFactory.buildRightAlignedBar(this.okBtn, this.cancelBtn);
    }

    // ///////////////////////
    // Buttons Actions //
    // ///////////////////////
    private final class OkAction extends AbstractAction
    {
        private static final long serialVersionUID = -8419956913797128490L;

        private OkAction()
        {
            super("OK");
        }

        @Override
        public void actionPerformed(final ActionEvent e)
        {
            // Create validation result
            final ValidationResult validationResult = validateResult();
            // Update result
            NewUrlsFormDialog.this.resultModel.setResult(validationResult);
            // if no errors
            if(!NewUrlsFormDialog.this.resultModel.hasErrors())
            {
                // Requires attach() to have been called first; with no subscriber, subscribObj is
                // null and this throws before dispose runs.
                NewUrlsFormDialog.this.updateAll(NewUrlsFormDialog.this.urlInfo);
                NewUrlsFormDialog.this.dispose();
            }

        }
    }

    private final class CancelAction extends AbstractAction
    {
        private static final long serialVersionUID = 326202710416757411L;

        private CancelAction()
        {
            super("Cancel");
        }

        @Override
        public void actionPerformed(final ActionEvent e)
        {
            // Disposes without validating or notifying the subscriber.
            NewUrlsFormDialog.this.dispose();
        }
    }

    /**
     * Wires the dialog to newHostTitledPanel and then to formPnl. formPnl's BorderLayout lets the
     * constructor add the finished form at its centre.
     */
    private void initComponents() {
        formPnl = new JXPanel();
        okBtn = new JButton(new OkAction());
        cancelBtn = new JButton(new CancelAction());
        OsComboBox = new JComboBox<>();
        newHostTitledPanel = new JXTitledPanel();

        //======== formPnl ========
        {
            formPnl.setLayout(new BorderLayout());
        }

        //---- okBtn ----
        okBtn.setText("Ok");

        //---- cancelBtn ----
        cancelBtn.setText("Cancel");

        //======== this ========
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("");
        // A smaller minimum height than the host form, matching its five fields, with resizing
        // disabled.
        setMinimumSize(new Dimension(450, 250));
        setResizable(false);

        //======== newHostTitledPanel ========
        {

            //---- newHostTitledPanel ----
            newHostTitledPanel.setContentContainer(formPnl);
            newHostTitledPanel.setTitle(" New url form");
        }

        getContentPane().add(newHostTitledPanel, BorderLayout.CENTER);
        pack();
    }


    @Override
    public void attach(Subscriber sub)
    {
        // Overwrites any previous subscriber, so only one is ever notified.
        this.subscribObj = sub;
    }


    @Override
    public void detach(Subscriber sub)
    {
        // Clears the current subscriber regardless of which one is passed.
        this.subscribObj = null;

    }


    @Override
    public void updateAll(Object obj)
    {
        // Delivers obj to the single attached subscriber.
        this.subscribObj.update(obj);
    }

}
