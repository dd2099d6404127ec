/*
 * A window drawn without opaque background that shows a splash image from the gui folder under the
 * working directory. It is sized to the image, centred and brought to the front on construction.
 * disposeSplash, or any action event it receives, hides and disposes it.
 */
package com.drarelix.main;

import com.sun.awt.AWTUtilities;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JWindow;

import org.jdesktop.swingx.util.WindowUtils;

public class SplashScreen extends JWindow  implements ActionListener {

	private static final long serialVersionUID = -7841565787568686783L;

	private static final String USER_DIR = System.getProperty("user.dir");
	private static final String GUI_APP_PATH = new StringBuilder(USER_DIR).append(File.separator).append("gui").toString();

    ImageIcon imageIcon;
    
    public SplashScreen() {
    	
    	 try {
    	      // Any exception during setup is caught and ignored, and the constructor returns
    	      // normally.
    	      AWTUtilities.setWindowOpaque(this, false);
    	      buildPanel();
    	      setLocationRelativeTo(null);
    	      // Centring uses the window size, so this has to follow buildPanel, which sizes the
    	      // window from the image.
    	      setLocation(WindowUtils.getPointForCentering(this));
    	      setVisible(true);
    	      toFront();
    	    } catch (Exception exc) {}
	}
    
    private void buildPanel(){
    	try{
    		  imageIcon = new ImageIcon(new StringBuilder(GUI_APP_PATH).append(File.separator).append("BACK_HELPER-MONKEY-LOGO-SPLASH.png").toString());
    		  setSize(imageIcon.getIconWidth(),imageIcon.getIconHeight());
    		
    	}catch(Exception ex){
    		
    	}		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		disposeSplash();
		
	}
	
	public void disposeSplash(){
		this.setVisible(false);
		this.dispose();
	}

	@Override
	public void paint(Graphics g) {
	    // Draws only the image at the origin without calling super.paint, so no child components
	    // are painted.
	    g.drawImage(imageIcon.getImage(), 0, 0, this);
	}
}
