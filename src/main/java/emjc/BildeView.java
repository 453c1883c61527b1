package emjc;

import emjc.rammer.installerRamme;

import javax.swing.JButton;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main frame. Its one action hides it and opens installerRamme, which shows it again when
 * it is done.
 */
public class BildeView extends FrameView {
    public static RammeParametersVO rammeParametersVO = new RammeParametersVO();

    public BildeView(SingleFrameApplication app) {
	super(app);
	JButton btnInstallerRamme = new JButton(app.getContext().getActionMap(this)
		.get("installerRamme"));
	btnInstallerRamme.setName("btnInstallerRamme");
	setComponent(btnInstallerRamme);
    }

    @Action
    public void installerRamme() {
	getFrame().setVisible(false);
	new installerRamme().setVisible(true);
    }
}
