/*
 * Builds a Swing dialog that collects a new host's details, checks them, and passes the resulting
 * ConnectionInfo to one attached Subscriber. The constructor creates the buttons and OS combo,
 * then the message-keyed text fields, then lays them out in a JGoodies FormLayout wrapped in an
 * IconFeedbackPanel. Each OK press reads the form into a fresh ConnectionInfo, checks it, and
 * publishes the ValidationResult to resultModel. Only when that result has no errors is the object
 * sent to the subscriber and the dialog disposed; warnings alone never block. Cancel and the
 * window's close button dispose the dialog without notifying anyone.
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
import com.drarelix.task.ssh.pojo.ConnectionInfo;
import com.drarelix.task.ssh.util.ValidationUtilsCustom;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTitledPanel;

public class NewHostsFormDialog extends JDialog implements Subscribable
{
    /**
     * Message keys. initComponentAnnotations attaches the same objects to the fields, and
     * validateResult passes their toString() with each error or warning, so a message and its
     * field share one key.
     */
    private static final Object SERVER = "SERVER";
    private static final Object IP = "IP";
    private static final Object USER = "USER";
    private static final Object PASSWORD = "PASSWORD";
    private static final Object OS = "OS";
    private static final Object DOMAIN = "DOMAIN";
    private static final Object ENV = "ENV";
    private static final Object PORT = "PORT";

    /**
     * Holds the latest validation outcome. buildPanel resets it to EMPTY, and each OK press
     * replaces it, so hasErrors() reflects only the last attempt.
     */
    private final ValidationResultModel resultModel = new DefaultValidationResultModel();

    private JTextField SERVERF;
    private JTextField IPF;
    private JTextField USERF;
    private JTextField PASSWORDF;
    private JTextField OSF;
    private JTextField DOMAINF;
    private JTextField ENVF;
    private JTextField PORTF;

    /**
     * Only one subscriber is kept. attach overwrites it and detach clears it.
     */
    private Subscriber subscribObj;
    /**
     * Rebuilt by validateResult on every OK press. OkAction hands this object to the subscriber,
     * so it must be assigned before updateAll runs.
     */
    private ConnectionInfo connection;

    private static transient Logger logger = Logger.getLogger(NewHostsFormDialog.class);

    private static final long serialVersionUID = 1L;
    private JComboBox OsComboBox;
    private JButton cancelBtn;
    private JXPanel formPnl;
    private JXTitledPanel newHostTitledPanel;
    private JButton okBtn;

    /**
     * The call order matters. initComponents creates formPnl, the buttons and the combo.
     * buildRadioBar needs the combo, and initComponentAnnotations creates the text fields.
     * buildPanel places all of them, so it must run last or it would meet null fields.
     */
    public NewHostsFormDialog(final Frame parent, final boolean modal)
    {
        super(parent, modal);
        initComponents();
        buildRadioBar();
        initComponentAnnotations();
        formPnl.add(buildPanel(), BorderLayout.CENTER);
    }

    public JComponent buildPanel()
    {
        // Clears any messages left in the shared result model before a fresh form is shown.
        this.resultModel.setResult(ValidationResult.EMPTY);
        // Columns hold a right-aligned label at least 65dlu wide, a 4dlu gap, and a field starting
        // at 160dlu that takes extra width. Components sit in the odd rows, with 3dlu gap rows
        // between them.
        final FormLayout layout = new FormLayout("right:max(65dlu;pref), 4dlu, 160dlu:grow",
                                                 "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p,3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p,3dlu, p, 9dlu:grow, p");
        final PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();

        final CellConstraints cc = new CellConstraints();
        builder.addLabel("Server Name", cc.xy(1, 1));
        builder.add(this.SERVERF, cc.xy(3, 1));
        builder.addLabel("Address", cc.xy(1, 3));
        builder.add(this.IPF, cc.xy(3, 3));
        builder.addLabel("User Name", cc.xy(1, 5));
        builder.add(this.USERF, cc.xy(3, 5));
        builder.addLabel("Password", cc.xy(1, 7));
        builder.add(this.PASSWORDF, cc.xy(3, 7));
        builder.addLabel("OS", cc.xy(1, 9));
        builder.add(this.OsComboBox, cc.xy(3, 9));
        builder.addLabel("Domain", cc.xy(1, 11));
        builder.add(this.DOMAINF, cc.xy(3, 11));
        builder.addLabel("Environment", cc.xy(1, 13));
        builder.add(this.ENVF, cc.xy(3, 13));
        builder.addLabel("Port", cc.xy(1, 15));
        builder.add(this.PORTF, cc.xy(3, 15));
        // The button bar takes row 17 and spans all three columns, so it lines up under both
        // labels and fields.
        builder.add(buildButtonBar(), cc.xyw(1, 17, 3));
        // The IconFeedbackPanel receives resultModel along with the built form panel.
        final IconFeedbackPanel iconFeedbackPanel = new IconFeedbackPanel(this.resultModel, builder.getPanel());
        return iconFeedbackPanel;
    }

    /**
     * Creates each text field 30 columns wide and tags it with its message key in the same
     * statement. This must happen before buildPanel reads these fields.
     */
    private void initComponentAnnotations()
    {

        ValidationComponentUtils.setMessageKey(this.SERVERF = new JTextField(30), NewHostsFormDialog.SERVER);
        ValidationComponentUtils.setMessageKey(this.IPF = new JTextField(30), NewHostsFormDialog.IP);
        ValidationComponentUtils.setMessageKey(this.USERF = new JTextField(30), NewHostsFormDialog.USER);
        ValidationComponentUtils.setMessageKey(this.PASSWORDF = new JTextField(30), NewHostsFormDialog.PASSWORD);
        ValidationComponentUtils.setMessageKey(this.OSF = new JTextField(30), NewHostsFormDialog.OS);
        ValidationComponentUtils.setMessageKey(this.DOMAINF = new JTextField(30), NewHostsFormDialog.DOMAIN);
        ValidationComponentUtils.setMessageKey(this.ENVF = new JTextField(30), NewHostsFormDialog.ENV);
        ValidationComponentUtils.setMessageKey(this.PORTF = new JTextField(30), NewHostsFormDialog.PORT);

    }

    /**
     * Snapshots the form into connection, then checks it. A blank server name or address is an
     * error and keeps the dialog open; a blank user, environment, password or domain is only a
     * warning. It also normalises the port as a side effect.
     */
    private ValidationResult validateResult()
    {
        final ValidationResult validationResult = new ValidationResult();
        this.connection = createNewConnectionInfoObject();
        logger.debug(this.SERVERF.getText());
        if(ValidationUtilsCustom.isBlank(this.connection.getServerName()))
        {
            validationResult.addError("The Mandatory Server field can not be blank.", NewHostsFormDialog.SERVER.toString());

        }
        logger.debug(this.IPF.getText());
        if(ValidationUtilsCustom.isBlank(this.connection.getServerIp()))
        {
            validationResult.addError("The Mandatory Address field can not be blank.", NewHostsFormDialog.IP.toString());

        }

        // IF user is empty
        if(ValidationUtilsCustom.isBlank(this.connection.getServerUser())) validationResult.addWarning("The User field should not be blank.",
                                                                                                       NewHostsFormDialog.USER.toString());
        if(ValidationUtilsCustom.isBlank(this.connection.getEnvironment()))
        {
            validationResult.addWarning("The Env field should not be blank.", NewHostsFormDialog.ENV.toString());

        }

        if(ValidationUtilsCustom.isBlank(this.connection.getServerPassword()))
        {
            validationResult.addWarning("The Password field should not be blank.", NewHostsFormDialog.PASSWORD.toString());
        }
        if(ValidationUtilsCustom.isBlank(this.connection.getDomain()))
        {
            validationResult.addWarning("The Domain field should not be blank.", NewHostsFormDialog.DOMAIN.toString());
        }
        // The port depends on the OS selection. If Windows is picked with 22 typed, both the field
        // and connection become "3389". For any other OS, the field is rewritten with the trimmed
        // value, so " 22 " shows as "22".
        if(this.OsComboBox.getSelectedItem().toString().equalsIgnoreCase("windows"))
        {
            this.PORTF.setText("3389");
            this.connection.setPort("3389");
        } else
        {
            this.PORTF.setText(this.connection.getPort());
        }

        return validationResult;
    }

    /**
     * Every text value is trimmed before it is stored, and the OS type is the selected combo
     * item's toString(). An input made only of spaces therefore reaches the blank checks as an
     * empty string.
     */
    private ConnectionInfo createNewConnectionInfoObject()
    {
        final ConnectionInfo pojo = new ConnectionInfo();
        pojo.setServerName(this.SERVERF.getText().trim());
        pojo.setServerIp(this.IPF.getText().trim());
        pojo.setServerUser(this.USERF.getText().trim());
        pojo.setServerPassword(this.PASSWORDF.getText().trim());
        pojo.setType(this.OsComboBox.getSelectedItem().toString());
        pojo.setDomain(this.DOMAINF.getText().trim());
        pojo.setEnvironment(this.ENVF.getText().trim());
        pojo.setPort(this.PORTF.getText().trim());
        logger.debug(pojo.getCsvFormat());
        return pojo;
    }

    /**
     * Installs the OS model and preselects its first entry, so later getSelectedItem() calls start
     * from that choice.
     */
    private void buildRadioBar()
    {
        this.OsComboBox.setModel(new OSComboBoxModel());
        this.OsComboBox.setSelectedIndex(0);
    }

    private JComponent buildButtonBar()
    {
        // Places OK and Cancel together, right-aligned, in one bar.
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
            NewHostsFormDialog.this.resultModel.setResult(validationResult);
            // if no errors
            if(!NewHostsFormDialog.this.resultModel.hasErrors())
            {
                // Needs a prior attach(). Otherwise subscribObj is null and this call throws a
                // NullPointerException before the dialog is disposed.
                NewHostsFormDialog.this.updateAll(NewHostsFormDialog.this.connection);
                NewHostsFormDialog.this.dispose();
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
            // Closes the dialog without validating and without notifying the subscriber, so
            // whatever was typed is dropped.
            NewHostsFormDialog.this.dispose();
        }
    }

    /**
     * Builds the container chain: this dialog holds newHostTitledPanel, whose content is formPnl.
     * formPnl uses a BorderLayout so the form added later in the constructor fills its centre.
     */
    private void initComponents() {
                JXPanel bubblePanel = new JXPanel();
                bubblePanel.setBackground(new Color(0, 0, 51));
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
                // The minimum size, together with setResizable(false), keeps the window at least
                // 450 by 320 pixels.
                setMinimumSize(new Dimension(450, 320));
                setResizable(false);

                //======== newHostTitledPanel ========
                {

                    //---- newHostTitledPanel ----
                    newHostTitledPanel.setContentContainer(formPnl);
                    newHostTitledPanel.setTitle(" New host form");
                }

                getContentPane().add(newHostTitledPanel, BorderLayout.CENTER);
                pack();
    }


    @Override
    public void attach(Subscriber sub)
    {
        // Replaces any earlier subscriber rather than adding a second one.
        this.subscribObj = sub;
    }


    @Override
    public void detach(Subscriber sub)
    {
        // Ignores its argument and clears whichever subscriber is attached.
        this.subscribObj = null;

    }


    @Override
    public void updateAll(Object obj)
    {
        // Forwards obj to the single attached subscriber.
        this.subscribObj.update(obj);
    }

}
