package com.drarelix.task.editor;

import org.oxbow.swingbits.dialog.task.TaskDialogs;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import org.apache.commons.io.FileUtils;

/**
 * A plain text editor window: shows a text file, edits it, saves and prints it. Used when the
 * desktop cannot open or print a file.
 */
public class Editor extends JFrame {

	private static final long serialVersionUID = -1503812367457102335L;

	private static final String NEW_DOCUMENT = "new document";

	private final JTextArea textArea = new JTextArea(30, 80);

	private File file;

	/** Folder the file choosers start in. */
	private File dir;

	private Editor(File file) {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
		JMenu menu = new JMenu("File");
		menu.add(new AbstractAction("New") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				getEditor(null);
			}
		});
		menu.add(new AbstractAction("Open...") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser(dir);
				if (chooser.showOpenDialog(Editor.this) == JFileChooser.APPROVE_OPTION) {
					load(chooser.getSelectedFile());
				}
			}
		});
		menu.add(new AbstractAction("Save") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				save(Editor.this.file);
			}
		});
		menu.add(new AbstractAction("Save As...") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				save(null);
			}
		});
		menu.add(new AbstractAction("Print") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				new PrintClass(textArea, Editor.this).print();
			}
		});
		menu.addSeparator();
		menu.add(new AbstractAction("Close") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		setJMenuBar(bar);
		load(file);
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Opens an editor window on the file; a null file opens an empty new document, and so does a
	 * folder, whose files the Open dialog then shows.
	 */
	public static Editor getEditor(File file) {
		Editor editor = new Editor(file);
		editor.setVisible(true);
		return editor;
	}

	/**
	 * Loads the file into an editor and prints it; the editor is shown once printing is done.
	 */
	public static Editor getEditorPrint(File file) {
		Editor editor = new Editor(file);
		new PrintClass(editor.textArea, editor).print();
		return editor;
	}

	public File getFile() {
		return file;
	}

	public String getText() {
		return textArea.getText();
	}

	private void load(File newFile) {
		String text = "";
		if (newFile != null && newFile.isDirectory()) {
			dir = newFile;
			newFile = null;
		}
		if (newFile != null) {
			try {
				text = FileUtils.readFileToString(newFile, Charset.defaultCharset());
			} catch (IOException e) {
				TaskDialogs.showException(e);
				return;
			}
		}
		file = newFile;
		if (file != null) {
			dir = file.getParentFile();
		}
		textArea.setText(text);
		textArea.setCaretPosition(0);
		setTitle(file == null ? NEW_DOCUMENT : file.getPath());
	}

	/**
	 * Writes the text to the file; a null file asks for one first.
	 */
	private void save(File target) {
		if (target == null) {
			JFileChooser chooser = new JFileChooser(dir);
			if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
				return;
			}
			target = chooser.getSelectedFile();
		}
		try {
			FileUtils.writeStringToFile(target, textArea.getText(), Charset.defaultCharset());
			file = target;
			dir = file.getParentFile();
			setTitle(file.getPath());
		} catch (IOException e) {
			TaskDialogs.showException(e);
		}
	}
}
