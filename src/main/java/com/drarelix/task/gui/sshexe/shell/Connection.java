/*
 * Groups a terminal's input and output streams, resize requests and closing into one interface.
 */
package com.drarelix.task.gui.sshexe.shell;

import java.io.InputStream;
import java.io.OutputStream;

public interface Connection {
   InputStream getInputStream(); 
   
   OutputStream getOutputStream();
   
   void requestResize(Term term); 
   
   void close();
}
