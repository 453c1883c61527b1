/*
 * Holds one frame template's settings, filled through setters and read back through getters. Name,
 * template path, size, position and background are kept as text, while valgt alone is an int.
 */
package emjc;

/**
 * One rammetemplate-N section of emp.ini; valgt is 1 when it is the default template.
 */
public class InnstillingerRammerVO {
    private String id;
    private String navn;
    private String template;
    private String rammestr;
    private String rammepos;
    private String rammebakgrunn;
    /**
     * An int, unlike the text fields beside it, and reachable here only through setValgt, which
     * stores whatever value it is given.
     */
    private int valgt;

    public String getId() {
	return id;
    }

    public void setId(String id) {
	this.id = id;
    }

    public String getNavn() {
	return navn;
    }

    public void setNavn(String navn) {
	this.navn = navn;
    }

    public String getTemplate() {
	return template;
    }

    public void setTemplate(String template) {
	this.template = template;
    }

    public String getRammestr() {
	return rammestr;
    }

    public void setRammestr(String rammestr) {
	this.rammestr = rammestr;
    }

    public String getRammepos() {
	return rammepos;
    }

    public void setRammepos(String rammepos) {
	this.rammepos = rammepos;
    }

    public String getRammebakgrunn() {
	return rammebakgrunn;
    }

    public void setRammebakgrunn(String rammebakgrunn) {
	this.rammebakgrunn = rammebakgrunn;
    }

    public void setValgt(int valgt) {
	this.valgt = valgt;
    }
}
