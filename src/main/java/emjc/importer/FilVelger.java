package emjc.importer;

import java.io.File;

import javax.swing.JFileChooser;

public class FilVelger {

    /**
     * Shows a file chooser for one file, starting in the given folder (empty: the default), and
     * returns the chosen file, or null when cancelled.
     */
    public File createAndShowGUIsingle(String katalog) {
	JFileChooser fc = new JFileChooser(katalog.isEmpty() ? null : katalog);
	if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
	    return fc.getSelectedFile();
	}
	return null;
    }
}
