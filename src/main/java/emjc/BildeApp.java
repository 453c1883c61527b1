package emjc;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The program's start. Takes two arguments, inipath (base of the emp/rammer folder) and emppath
 * (the folder holding emp.ini), and hands them to installerRamme through
 * BildeView.rammeParametersVO.
 */
public class BildeApp extends SingleFrameApplication {

    @Override
    protected void startup() {
	show(new BildeView(this));
    }

    public static BildeApp getApplication() {
	return Application.getInstance(BildeApp.class);
    }

    public static void main(String[] args) {
	BildeView.rammeParametersVO.setArgs(args);
	launch(BildeApp.class, args);
    }
}
