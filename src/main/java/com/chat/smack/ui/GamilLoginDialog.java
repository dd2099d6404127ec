/*
 * A modal login dialog loads a saved account from the configuration file, fills the user, password
 * and remember-me fields from it, and repaints its curved background every 50 ms. The login
 * button, or the password field's own action, runs LogInAction: it shows the fading glass pane,
 * then on a worker thread registers a listener with the LoginService, saves the credentials if
 * remember-me is selected, and starts authentication. On success, a GmailChatFrame is built on the
 * event thread and the dialog is hidden. The glass pane reports back through fadeInFinished and
 * fadeOutFinished, and the second swaps in a wait animation.
 */
package com.chat.smack.ui;

import com.chat.smack.account.pojo.MyGmailAccount;
import com.chat.smack.connection.manager.SessionManager;
import com.drarelix.task.gui.configuration.ChatConfigurationManager;
import com.drarelix.task.gui.login.CirclesPanel;
import com.drarelix.task.gui.login.CurvesPanel;
import com.drarelix.task.gui.login.FadeListener;
import com.drarelix.task.gui.login.FadingPanel;
import com.drarelix.task.gui.login.LoginTextField;
import com.drarelix.task.gui.login.PasswordTextField;
import com.drarelix.task.gui.login.WaitAnimation;
import com.drarelix.task.gui.resources.UIHelper;
import com.drarelix.task.gui.swing.worker.OpenStringUrlViewWork;
import com.drarelix.task.gui.ui.SwingEDTManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.auth.LoginEvent;
import org.jdesktop.swingx.auth.LoginListener;
import org.jdesktop.swingx.auth.LoginService;
import org.jdesktop.swingx.util.WindowUtils;

/**
 * Implements FadeListener so the FadingPanel glass pane can call back into this dialog when each
 * fade ends.
 */
public class GamilLoginDialog extends JDialog implements FadeListener {

	private static final long serialVersionUID = 3791409917456100897L;

	/**
	 * Read on every timer tick, so after fadeOutFinished replaces it, the animation repaints the
	 * new panel.
	 */
	private JComponent contentPane;
	private LoginTextField loginField;
	private PasswordTextField passwordField;
	private JRadioButton rememberMe;
	private Timer animation;
	private JButton loginBtn;
	private FadingPanel glassPane;
	private LoginService loginService;
	/**
	 * Set to true only in loginSucceeded; windowClosing reads it to decide whether to dispose.
	 */
	private boolean logInSuccess = false;
	/**
	 * Shared by the form fields, the remember-me listener, GmailAction and the login thread, which
	 * writes the typed credentials back into it.
	 */
	private MyGmailAccount account;
	
	public GamilLoginDialog(LoginService service,SessionManager sessionManager) {
		// With a null owner and modal set to true, a setVisible(true) call blocks its caller until
		// the dialog is hidden or disposed.
		super((Frame) null, true);
		this.loginService = service;
		// Must be loaded before buildLoginForm, which reads the account's user, password and
		// remember-me values.
		account = ChatConfigurationManager.getInstance().createObjectFromFile();
		glassPane = new FadingPanel(this);
		setGlassPane(glassPane);
		// Order matters: the content pane must exist before the form is added to it and before the
		// timer starts repainting it.
		buildContentPane();
		buildLoginForm();
		startAnimation();
		setSize(new Dimension(400, 300));
		setResizable(false);
		setLocationRelativeTo(null);
		addWindowListener(new WindowListener(){
			@Override
			public void windowActivated(WindowEvent e) {	
			}
			@Override
			public void windowClosed(WindowEvent e) {
				
			}
			@Override
			public void windowClosing(WindowEvent e) {
				// Disposes only when no login has succeeded.
				if(!logInSuccess){
					// means the user dont success log in to the app
					GamilLoginDialog.this.dispose() ;
				}
			}
			@Override
			public void windowDeactivated(WindowEvent e) {
			}
			@Override
			public void windowDeiconified(WindowEvent e) {
			}
			@Override
			public void windowIconified(WindowEvent e) {
			}
			@Override
			public void windowOpened(WindowEvent e) {
			}
		});
	}

	/***
	 * contentPane, the form will be integrated to this container
	 */
	private void buildContentPane() {
		contentPane = new CurvesPanel();
		contentPane.setLayout(new BorderLayout());
		setContentPane(contentPane);
	}
	
	/**
	 * Hyperlink action whose label and tooltip are set here; clicking it opens the account's
	 * new-account URL off the event thread.
	 */
	private static class GmailAction extends AbstractAction
	  {
		private static final long serialVersionUID = 3549353483858148571L;
		private MyGmailAccount account;
	      public GmailAction(MyGmailAccount account){
			  super.putValue(NAME, "<html><u>create a gmail account</u></html>");
			  super.putValue(SHORT_DESCRIPTION, "Chat with friends and never miss an important email");
			  this.account = account ;
		  }

	      public void actionPerformed(ActionEvent e){
	    	  OpenStringUrlViewWork workWeb = new OpenStringUrlViewWork(account.getNewAccountUrl());
	    	  // A single-thread pool runs the one task; shutdown lets that task finish and then
	    	  // the thread ends.
	    	  ExecutorService pool = Executors.newSingleThreadExecutor();
	    	  pool.execute(workWeb);
	    	  pool.shutdown();
	      }
	  }

	private void startAnimation() {
		// A 50 ms delay gives about 20 repaints per second of the animated background.
		animation = new Timer(50, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				contentPane.repaint();
			}
		});
		animation.start();
	}

	private void buildLoginForm() {
		JPanel form = new JPanel(new GridBagLayout());
		// The title's weighty of 0.3 and the button's 0.7 split the spare vertical space in a 3:7
		// ratio; the other rows take none.
		form.add(new JLabel(UIHelper.readImageIcon("title.png"), JLabel.LEFT), new GridBagConstraints(0, 0, 1, 1, 0, 0.3, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(5, 36, 11, 7), 0, 0));
		loginField = new LoginTextField();
		loginField.setText(account.getAccount());
		form.add(loginField, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 36, 5, 11), 0, 0));
		passwordField = new PasswordTextField();
		passwordField.setText(account.getPassword());
		form.add(passwordField, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 36, 5, 11), 0, 0));
		rememberMe = new JRadioButton("Remember Me");
		rememberMe.setForeground(Color.WHITE);
		rememberMe.setOpaque(false);
		rememberMe.setSelected(account.isLogMeIn());	
		form.add(rememberMe, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 36, 5, 11), 0, 0));
		JXHyperlink hyperlink = new JXHyperlink(new GmailAction(account));
		hyperlink.setUnclickedColor(Color.WHITE);
		hyperlink.setClickedColor(Color.WHITE);
		form.add(hyperlink, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 36, 5, 11), 0, 0));
		loginBtn = new JButton(UIHelper.readImageIcon("monkey.big.png"));
		loginBtn.setOpaque(true);
		loginBtn.setBackground(Color.GREEN);
		loginBtn.setToolTipText("login");
	    loginBtn.addActionListener(new LogInAction());
		form.add(loginBtn, new GridBagConstraints(0, 5, 1, 1, 0, 0.7, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 36, 5, 11), 0, 0));
		// Writes the toggle straight into the account, so the login thread's isLogMeIn check sees
		// the current choice.
		rememberMe.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				account.setLogMeIn(rememberMe.isSelected());
			}
			
		});
		// Pressing the password field's action, such as Enter, logs in the same way as the button.
		passwordField.addActionListner(new LogInAction());
		form.setOpaque(false);
		contentPane.add(form, BorderLayout.CENTER);
		pack();
	}
	
/**
 * Each run makes its own thread, so the event thread is not blocked by the pause or by
 * authentication.
 */
public class LogInAction implements ActionListener {
    public void actionPerformed(final ActionEvent ev) {
    	// Making the glass pane visible starts the fade that covers the form while login runs.
    	glassPane.setVisible(true);
		new Thread() {
			public void run() {
				try {
					// Fixed pause of 2000 ms before authenticating; an interruption is swallowed
					// and the login goes ahead.
					Thread.sleep(2000);
				} catch (Exception ignored) {
				}		
				// Registered before startAuthentication so the service's result events reach this
				// listener.
				loginService.addLoginListener(new LoginListener() {
					public void loginFailed(LoginEvent source){
						glassPane.setVisible(false);
						// Failure and cancel only hide the dialog; they do not dispose it.
						GamilLoginDialog.this.setVisible(false);
					}		
					public void loginStarted(LoginEvent source) {
					}
					public void loginCanceled(LoginEvent source) {
						glassPane.setVisible(false);
						GamilLoginDialog.this.setVisible(false);
					}
					public void loginSucceeded(LoginEvent source) {
					try{
						Runnable runTask = new Runnable(){
							@Override
							public void run() {
								final  GmailChatFrame frame = new GmailChatFrame();	
	    						frame.pack();
	    						frame.setLocation(WindowUtils.getPointForCentering(frame));
	    						frame.setVisible(true);	
							}						
						};
						// The chat frame is created and shown on the event dispatch thread.
						SwingEDTManager.getInstance().invokeLaterInDispatchThreadIfNeeded(runTask);

					}finally{
						logInSuccess = true;
						glassPane.setVisible(false);
						GamilLoginDialog.this.setVisible(false);
						}	
					}
				});	
				try {
					account.setAccount(loginField.getText());
					account.setPassword(passwordField.getText());
					// Credentials go to the configuration only when remember-me is selected;
					// otherwise they stay in memory.
					if(account.isLogMeIn()){
						ChatConfigurationManager.getInstance().saveUserPassword(account);
					}
		    		loginService.startAuthentication(loginField.getText(), passwordField.getText().toCharArray(), "java.net");
				}catch(Exception ignore){
					glassPane.setVisible(false);
					GamilLoginDialog.this.setVisible(false);
				}
			}
		}.start();
    }
}

public void fadeInFinished() {
        // after fade, remove glass pane.
        glassPane.setVisible(false);
}

public void fadeOutFinished() {
        // after fadeout, draw another content pane.
    	SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                        contentPane = new CirclesPanel();
                        contentPane.setLayout(new BorderLayout());
                        WaitAnimation waitAnimation = new WaitAnimation();
                        contentPane.add(waitAnimation, BorderLayout.CENTER);
                        setContentPane(contentPane);
                        validate();
                        // then fade in again.
                        glassPane.switchDirection();
                }
        });
}

@Override
public String getTitle() {
	return "Gmail Talk Login...";
}
}
