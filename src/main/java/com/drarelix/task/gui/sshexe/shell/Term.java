package com.drarelix.task.gui.sshexe.shell;

/**
 * The surface an emulator draws on: character cell metrics, cursor, areas, text, colours and
 * attributes, all in pixels. jcterm's Term declares every call the emulator and ShellPanel make.
 */
public interface Term extends com.jcraft.jcterm.Term {
}
