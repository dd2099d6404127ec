package com.drarelix.task.gui.sshexe.shell;

import com.jcraft.jsch.ChannelSftp;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Line based sftp prompt over a terminal: jcterm's Sftp reads the typed keys from in, runs the
 * commands on the channel and writes the prompt, echo and results to out. kick() starts it on its
 * own thread. The channel and the output are kept here as well, for ShellPanel ends the session
 * through them.
 */
public class Sftp extends com.jcraft.jcterm.Sftp {

	final ChannelSftp c;
	final OutputStream out;

	public Sftp(ChannelSftp c, InputStream in, OutputStream out) {
		super(c, in, out);
		this.c = c;
		this.out = out;
	}
}
