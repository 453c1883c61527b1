/*
 * End-to-end Swing tests for the frame installer. Each test writes emp.ini into the temporary
 * emppath, opens the installer from the main frame, and drives it on the event thread. It then
 * checks emp.ini, the copied frame file and which windows are visible. Clicks that open a modal
 * dialog go through klikkSenere so the test thread can go on, and ventDialog, lukkMelding or
 * velgFil then answer the dialog. påEdt runs each Swing read or change on the event thread, and
 * vent polls through it until a condition holds.
 */
package emjc.rammer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import emjc.BildeApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.ini4j.Wini;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the program once with a temporary inipath and emppath, and drives the windows by the
 * names installerRamme gives its components.
 */
public class InstallerRammeTest {
    /**
     * As a class rule the folder is made before the single program start and deleted by JUnit
     * after the last test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Passed as args[0]; the tests expect copied frames under inipath/emp/rammer.
     */
    private static File inipath;
    /**
     * Passed as args[1]; every test reads and writes emp.ini in this folder.
     */
    private static File emppath;
    /**
     * Three-byte source image; the install test compares the copy against these bytes.
     */
    private static File rammefil;

    /**
     * Two templates, frames used but not shown, default 1. Template 1 is at Topp with size 50 and
     * template 2 at Bunn with size 200. The trailing empty string ends the joined text with a
     * newline, so lesEmpIni can compare whole text when nothing was written.
     */
    private static final String EMP_TO_RAMMER = String.join("\n", "[EMPublisering]",
	    "antTemplates = 2", "brukeRammer = 1", "viseRammer = 0", "defaultTemplate = 1",
	    "bildepath = C:\\bilder", "importpath = C:\\import", "photoeditor = foto",
	    "wsaddress = ws", "editor = ed", "viseThumbnails = 1", "pixres = 72",
	    "modellFilnavn = modell.txt",
	    "[rammetemplate-1]", "navn = En", "template = t1", "rammestr = 50",
	    "rammepos = Topp", "rammebakgrunn = Hvit",
	    "[rammetemplate-2]", "navn = To", "template = t2", "rammestr = 200",
	    "rammepos = Bunn", "rammebakgrunn = Svart", "");

    @BeforeClass
    public static void startProgram() throws Exception {
	inipath = tmp.newFolder("ini");
	emppath = tmp.newFolder("emp");
	rammefil = tmp.newFile("ramme.png");
	Files.write(rammefil.toPath(), new byte[] { 1, 2, 3 });
	// main stores the args before launching; the frame is shown later on the event thread, so the
	// wait below must pass before any test clicks.
	BildeApp.main(new String[] { inipath.getPath(), emppath.getPath() });
	vent(() -> BildeApp.getApplication().getMainFrame().isVisible());
    }

    @After
    public void ryddOpp() throws Exception {
	// Disposing every installerRamme and JDialog clears windows left by a failed test, so
	// synligVindu does not pick up a stale one.
	påEdt(() -> {
	    for (Window w : Window.getWindows()) {
		if (w instanceof installerRamme || w instanceof JDialog) {
		    w.dispose();
		}
	    }
	    // Opening the installer hides the main frame, so it is shown again for the next test's
	    // click on btnInstallerRamme.
	    BildeApp.getApplication().getMainFrame().setVisible(true);
	    return null;
	});
    }

    @Test
    public void startViserHovedvinduetOgInstallerenMedInnstillingene() throws Exception {
	// Without emp.ini the button shows a message naming the expected path.
	Files.deleteIfExists(new File(emppath, "emp.ini").toPath());
	klikkSenere(BildeApp.getApplication().getMainFrame(), "btnInstallerRamme");
	assertEquals("Finner ikke emp.ini filen: " + new File(emppath, "emp.ini"), lukkMelding());
	// Called directly to close what that open left behind and show the main frame again.
	ryddOpp();

	skrivEmpIni(EMP_TO_RAMMER);
	installerRamme vindu = åpneInstaller();
	assertFalse(påEdt(() -> BildeApp.getApplication().getMainFrame().isVisible()));
	// brukeRammer = 1 is expected to check chkBrukeRammer and enable chkViseRammer, while
	// viseRammer = 0 leaves it unchecked.
	assertTrue(påEdt(() -> knapp(vindu, "chkBrukeRammer").isSelected()));
	assertTrue(påEdt(() -> knapp(vindu, "chkViseRammer").isEnabled()));
	assertFalse(påEdt(() -> knapp(vindu, "chkViseRammer").isSelected()));
    }

    @Test
    public void finnFilLagerRammekatalogenOgViserMålet() throws Exception {
	skrivEmpIni(EMP_TO_RAMMER);
	File rammer = new File(inipath, "emp" + File.separator + "rammer");
	// listFiles runs only when the folder exists, and the files go first because a folder can be
	// deleted only when empty.
	for (File f : rammer.exists() ? rammer.listFiles() : new File[0]) {
	    f.delete();
	}
	rammer.delete();
	installerRamme vindu = åpneInstaller();
	velgFil(vindu, rammefil);
	assertTrue(rammer.isDirectory());
	// The chosen file is expected to appear as its target path inside the new folder, and
	// Installer becomes enabled.
	assertEquals(new File(rammer, "ramme.png").getPath(),
		påEdt(() -> felt(vindu, "txtTemplate").getText()));
	assertTrue(påEdt(() -> knapp(vindu, "btnInstaller").isEnabled()));
    }

    @Test
    public void rammeposisjonStyrerRammestørrelsen() throws Exception {
	skrivEmpIni(EMP_TO_RAMMER);
	installerRamme vindu = åpneInstaller();
	påEdt(() -> {
	    JComboBox pos = (JComboBox) finn(vindu, "cmbRammepos");
	    JTextField str = felt(vindu, "txtRammestr");
	    // The test expects index 1 to fill template 2's size 200 and lock the field, and index 0
	    // to bring back template 1's 50 and unlock it.
	    pos.setSelectedIndex(1);
	    assertEquals("200", str.getText());
	    assertFalse(str.isEditable());
	    pos.setSelectedIndex(0);
	    assertEquals("50", str.getText());
	    assertTrue(str.isEditable());
	    return null;
	});
    }

    @Test
    public void brukeRammerStyrerViseRammer() throws Exception {
	// brukeRammer starts at 0 so chkViseRammer starts disabled; each click of chkBrukeRammer flips
	// that state.
	skrivEmpIni(EMP_TO_RAMMER.replace("brukeRammer = 1", "brukeRammer = 0"));
	installerRamme vindu = åpneInstaller();
	påEdt(() -> {
	    assertFalse(knapp(vindu, "chkViseRammer").isEnabled());
	    knapp(vindu, "chkBrukeRammer").doClick();
	    assertTrue(knapp(vindu, "chkViseRammer").isEnabled());
	    knapp(vindu, "chkBrukeRammer").doClick();
	    assertFalse(knapp(vindu, "chkViseRammer").isEnabled());
	    return null;
	});
    }

    @Test
    public void installerUtenRammenavnLarEmpIniStå() throws Exception {
	skrivEmpIni(EMP_TO_RAMMER);
	installerRamme vindu = åpneInstaller();
	velgFil(vindu, rammefil);
	klikkSenere(vindu, "btnInstaller");
	// The name is left empty, so Installer must show this message, keep emp.ini byte for byte as
	// written and keep the window open.
	assertEquals("Du må gi en verdi i feltet for Rammenavn og Rammestørrelse", lukkMelding());
	assertEquals(EMP_TO_RAMMER, lesEmpIni());
	assertTrue(påEdt(() -> vindu.isVisible()));
    }

    @Test
    public void installerLeggerTilRammenSomNesteTemplate() throws Exception {
	skrivEmpIni(EMP_TO_RAMMER);
	installerRamme vindu = åpneInstaller();
	velgFil(vindu, rammefil);
	påEdt(() -> {
	    // Sets name Ny, index 1 for position and background, and clicks chkViseRammer from
	    // unchecked to checked.
	    felt(vindu, "txtNavn").setText("Ny");
	    ((JComboBox) finn(vindu, "cmbRammepos")).setSelectedIndex(1);
	    ((JComboBox) finn(vindu, "cmbRammebakgrunn")).setSelectedIndex(1);
	    knapp(vindu, "chkViseRammer").doClick();
	    return null;
	});
	installer(vindu);

	File kopi = new File(inipath, "emp" + File.separator + "rammer" + File.separator + "ramme.png");
	assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(kopi.toPath()));
	// The written text is parsed the same way as the result, so sections compare as maps
	// regardless of spacing or key order.
	Wini før = new Wini(new java.io.StringReader(EMP_TO_RAMMER));
	Wini etter = new Wini(new File(emppath, "emp.ini"));
	// The two existing templates must come through unchanged.
	assertEquals(new HashMap<>(før.get("rammetemplate-1")), new HashMap<>(etter.get("rammetemplate-1")));
	assertEquals(new HashMap<>(før.get("rammetemplate-2")), new HashMap<>(etter.get("rammetemplate-2")));
	HashMap<String, String> ny = new HashMap<>();
	ny.put("navn", "Ny");
	ny.put("template", kopi.getPath());
	ny.put("rammestr", "200");
	ny.put("rammepos", "Bunn");
	ny.put("rammebakgrunn", "Svart");
	// The new section is numbered antTemplates + 1 = 3 and holds the copy's full path; size 200,
	// Bunn and Svart follow from the index 1 choices.
	assertEquals(ny, new HashMap<>(etter.get("rammetemplate-3")));
	// Only antTemplates, defaultTemplate and viseRammer may change; with Standardramme left as
	// opened, the new template 3 becomes the default.
	HashMap<String, String> innstillinger = new HashMap<>(før.get("EMPublisering"));
	innstillinger.put("antTemplates", "3");
	innstillinger.put("defaultTemplate", "3");
	innstillinger.put("viseRammer", "1");
	assertEquals(innstillinger, new HashMap<>(etter.get("EMPublisering")));
	// Checked on its own so the backslashed path is seen to read back unchanged.
	assertEquals("C:\\bilder", etter.get("EMPublisering", "bildepath"));
    }

    @Test
    public void avbrytViserHovedvinduet() throws Exception {
	skrivEmpIni(EMP_TO_RAMMER);
	installerRamme vindu = åpneInstaller();
	klikkSenere(vindu, "btnAvbryt");
	// Cancel must hide the installer and show the main frame again.
	vent(() -> !vindu.isVisible() && BildeApp.getApplication().getMainFrame().isVisible());
    }

    /** A second "Finn fil" that is cancelled keeps the first pick. */
    @Test
    public void avbruttFilvalgBeholderForrigeValg() throws Exception {
	skrivEmpIni(EMP_TO_RAMMER);
	installerRamme vindu = åpneInstaller();
	velgFil(vindu, rammefil);
	// null cancels the second chooser; the install below still depends on the first pick.
	velgFil(vindu, null);
	påEdt(() -> {
	    felt(vindu, "txtNavn").setText("Ny");
	    return null;
	});
	installer(vindu);
	assertTrue(lesEmpIni().contains("[rammetemplate-3]"));
    }

    /** A failed copy leaves the count as loaded, so the next try succeeds. */
    @Test
    public void mislyktKopiKanPrøvesIgjen() throws Exception {
	skrivEmpIni(EMP_TO_RAMMER);
	installerRamme vindu = åpneInstaller();
	velgFil(vindu, rammefil);
	påEdt(() -> {
	    felt(vindu, "txtNavn").setText("Ny");
	    return null;
	});
	byte[] innhold = Files.readAllBytes(rammefil.toPath());
	// Deleting the source makes the copy fail at Installer; the bytes are saved first so the
	// finally block restores the file for the retry and later tests.
	Files.delete(rammefil.toPath());
	try {
	    klikkSenere(vindu, "btnInstaller");
	    // Only the message's presence matters here, not its text.
	    lukkMelding();
	    assertTrue(påEdt(() -> vindu.isVisible()));
	} finally {
	    Files.write(rammefil.toPath(), innhold);
	}
	installer(vindu);
	Wini etter = new Wini(new File(emppath, "emp.ini"));
	// The retry writes 3, not 4, so the failed try left the count unchanged.
	assertEquals("3", etter.get("EMPublisering", "antTemplates"));
	assertEquals("Ny", etter.get("rammetemplate-3", "navn"));
    }

    /** Without Standardramme on a file with no templates, no defaultTemplate is stored. */
    @Test
    public void installerenÅpnerUtenDefaultTemplate() throws Exception {
	// No templates and no defaultTemplate key.
	skrivEmpIni("[EMPublisering]\nantTemplates = 0\nbrukeRammer = 0\nviseRammer = 0\n");
	installerRamme vindu = åpneInstaller();
	velgFil(vindu, rammefil);
	påEdt(() -> {
	    felt(vindu, "txtNavn").setText("Ny");
	    // Unchecks Standardramme, which starts checked, as the default of 3 in
	    // installerLeggerTilRammenSomNesteTemplate shows.
	    knapp(vindu, "chkDefaultRamme").doClick();
	    return null;
	});
	installer(vindu);
	assertNull(new Wini(new File(emppath, "emp.ini")).get("EMPublisering", "defaultTemplate"));
	// Opening again must find an installer on a file without defaultTemplate; synligInstaller
	// fails by timeout otherwise.
	åpneInstaller();
    }

    /** A missing emp.ini, and then an empty count, each take the frame as rammetemplate-1. */
    @Test
    public void installerUtenTemplateantallGirFørsteTemplate() throws Exception {
	Files.deleteIfExists(new File(emppath, "emp.ini").toPath());
	// After the missing-file message the test still expects an installer window, and installing
	// then creates emp.ini with rammetemplate-1.
	klikkSenere(BildeApp.getApplication().getMainFrame(), "btnInstallerRamme");
	lukkMelding();
	installerNy(synligInstaller());
	assertEquals("Ny", new Wini(new File(emppath, "emp.ini")).get("rammetemplate-1", "navn"));
	// An empty antTemplates value is expected to count as 0, so the frame becomes section 1 and
	// the count 1.
	skrivEmpIni("[EMPublisering]\nantTemplates =\nbrukeRammer = 0\nviseRammer = 0\n");
	installerNy(åpneInstaller());
	Wini etter = new Wini(new File(emppath, "emp.ini"));
	assertEquals("1", etter.get("EMPublisering", "antTemplates"));
	assertEquals("Ny", etter.get("rammetemplate-1", "navn"));
    }

    /** Picks the frame file, names it Ny and installs it. */
    private static void installerNy(installerRamme vindu) throws Exception {
	velgFil(vindu, rammefil);
	påEdt(() -> {
	    felt(vindu, "txtNavn").setText("Ny");
	    return null;
	});
	installer(vindu);
    }

    private static void skrivEmpIni(String tekst) throws Exception {
	// Replaces the whole file, which resets emp.ini between tests that share emppath.
	Files.write(new File(emppath, "emp.ini").toPath(), tekst.getBytes("UTF-8"));
    }

    private static String lesEmpIni() throws Exception {
	// Read back with the same charset as skrivEmpIni so text compares exactly.
	return new String(Files.readAllBytes(new File(emppath, "emp.ini").toPath()), "UTF-8");
    }

    private static installerRamme åpneInstaller() throws Exception {
	// The button's action may show a modal message first, so it is clicked later and the installer
	// is then found by polling.
	klikkSenere(BildeApp.getApplication().getMainFrame(), "btnInstallerRamme");
	return synligInstaller();
    }

    private static installerRamme synligInstaller() throws Exception {
	return synligVindu(installerRamme.class);
    }

    /** Presses Installer and waits for the window to close and the main frame to show. */
    private static void installer(installerRamme vindu) throws Exception {
	klikkSenere(vindu, "btnInstaller");
	vent(() -> !vindu.isVisible() && BildeApp.getApplication().getMainFrame().isVisible());
    }

    /** Presses "Finn fil" and answers the chooser with the file, or cancels it when null. */
    private static void velgFil(installerRamme vindu, File fil) throws Exception {
	// The chooser is modal, so the click goes through klikkSenere and the dialog is found by
	// polling.
	klikkSenere(vindu, "btnFinn");
	JDialog dialog = ventDialog();
	påEdt(() -> {
	    // Relies on JFileChooser being the open dialog's first content component.
	    JFileChooser fc = (JFileChooser) dialog.getContentPane().getComponent(0);
	    if (fil == null) {
		fc.cancelSelection();
	    } else {
		fc.setSelectedFile(fil);
		fc.approveSelection();
	    }
	    return null;
	});
	// Waiting for the chooser to close lets the next step see the installer's reaction to the
	// pick.
	vent(() -> !dialog.isVisible());
    }

    /** Waits for a message dialog, closes it and returns its message. */
    private static String lukkMelding() throws Exception {
	JDialog dialog = ventDialog();
	return påEdt(() -> {
	    // A JOptionPane dialog holds the pane as its first content component, and getMessage gives
	    // the shown text.
	    JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
	    String melding = pane.getMessage().toString();
	    // Closing the modal dialog lets the click still running from klikkSenere return.
	    dialog.dispose();
	    return melding;
	});
    }

    private static JDialog ventDialog() throws Exception {
	return synligVindu(JDialog.class);
    }

    /** Waits for a visible window of the given type and returns it. */
    private static <T extends Window> T synligVindu(Class<T> type) throws Exception {
	return vent(() -> {
	    for (Window w : Window.getWindows()) {
		// Hidden and disposed windows remain in getWindows, so visibility is checked too.
		if (type.isInstance(w) && w.isVisible()) {
		    return type.cast(w);
		}
	    }
	    return null;
	});
    }

    /** Clicks later on the event thread, for a click that opens a modal dialog. */
    private static void klikkSenere(Container c, String navn) {
	// invokeLater returns at once; a doClick that opens a modal dialog would otherwise block this
	// thread until the dialog closes.
	EventQueue.invokeLater(() -> knapp(c, navn).doClick());
    }

    private static AbstractButton knapp(Container c, String navn) {
	return (AbstractButton) finn(c, navn);
    }

    private static JTextField felt(Container c, String navn) {
	return (JTextField) finn(c, navn);
    }

    private static Component finn(Container c, String navn) {
	for (Component k : c.getComponents()) {
	    // Depth-first search by name: the first match in component order wins, and null is
	    // returned when there is none.
	    Component funnet = navn.equals(k.getName()) ? k
		    : k instanceof Container ? finn((Container) k, navn) : null;
	    if (funnet != null) {
		return funnet;
	    }
	}
	return null;
    }

    private static <T> T påEdt(Callable<T> c) throws Exception {
	FutureTask<T> oppgave = new FutureTask<T>(c);
	// invokeAndWait blocks until the task ends; get returns its result or rethrows an exception or
	// failed assertion from the event thread inside an ExecutionException.
	EventQueue.invokeAndWait(oppgave);
	return oppgave.get();
    }

    /** Asks on the event thread until the answer is true or not null, for at most ten seconds. */
    private static <T> T vent(Callable<T> c) throws Exception {
	// 100 tries with 100 ms sleeps give about ten seconds, plus the time of each check.
	for (int i = 0; i < 100; i++) {
	    T svar = påEdt(c);
	    // Both null and Boolean.FALSE mean not yet, so one helper serves conditions and lookups;
	    // any other value, such as a window, ends the wait.
	    if (svar != null && !Boolean.FALSE.equals(svar)) {
		return svar;
	    }
	    Thread.sleep(100);
	}
	throw new AssertionError("ventet forgjeves");
    }
}
