package emjc;

/**
 * The program arguments: index 0 is inipath, index 1 is emppath.
 */
public class RammeParametersVO {
    private String[] args;

    public String[] getArgs() {
	return args;
    }

    public void setArgs(String[] args) {
	this.args = args;
    }
}
