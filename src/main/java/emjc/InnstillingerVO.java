/*
 * Carries the general settings as plain text. Counts and flags such as antTemplates, brukeRammer,
 * viseRammer and viseThumbnails are Strings too, so any reader must parse them itself. An empty or
 * non-numeric value is stored unchanged by its setter. No field has a default, so a value never
 * set reads back as null.
 */
package emjc;

/**
 * The EMPublisering section of emp.ini, each value as read from the file.
 */
public class InnstillingerVO {
    /**
     * Number of rammetemplate-N sections, as text; the tests expect an install to raise it by one,
     * from 2 to 3.
     */
    private String antTemplates;
    /**
     * Flag text; the tests expect "1" to check chkBrukeRammer and "0" to disable chkViseRammer.
     */
    private String brukeRammer;
    private String viseRammer;
    private String bildepath;
    private String importpath;
    private String photoEditor;
    /**
     * Number of the default rammetemplate section, as text; the tests expect it to become 3 when a
     * third default frame is installed.
     */
    private String defaultTemplate;
    private String wsAddress;
    private String editor;
    private String viseThumbnails;
    private String pixres;
    private String modellFilnavn;

    public String getAntTemplates() {
	return antTemplates;
    }

    public void setAntTemplates(String antTemplates) {
	this.antTemplates = antTemplates;
    }

    public String getBrukeRammer() {
	return brukeRammer;
    }

    public void setBrukeRammer(String brukeRammer) {
	this.brukeRammer = brukeRammer;
    }

    public String getViseRammer() {
	return viseRammer;
    }

    public void setViseRammer(String viseRammer) {
	this.viseRammer = viseRammer;
    }

    public String getBildepath() {
	return bildepath;
    }

    public void setBildepath(String bildepath) {
	this.bildepath = bildepath;
    }

    public String getImportpath() {
	return importpath;
    }

    public void setImportpath(String importpath) {
	this.importpath = importpath;
    }

    public String getPhotoEditor() {
	return photoEditor;
    }

    public void setPhotoEditor(String photoEditor) {
	this.photoEditor = photoEditor;
    }

    public String getDefaultTemplate() {
	return defaultTemplate;
    }

    public void setDefaultTemplate(String defaultTemplate) {
	this.defaultTemplate = defaultTemplate;
    }

    public String getWsAddress() {
	return wsAddress;
    }

    public void setWsAddress(String wsAddress) {
	this.wsAddress = wsAddress;
    }

    public String getEditor() {
	return editor;
    }

    public void setEditor(String editor) {
	this.editor = editor;
    }

    public String getViseThumbnails() {
	return viseThumbnails;
    }

    public void setViseThumbnails(String viseThumbnails) {
	this.viseThumbnails = viseThumbnails;
    }

    public String getPixres() {
	return pixres;
    }

    public void setPixres(String pixres) {
	this.pixres = pixres;
    }

    public String getModellFilnavn() {
	return modellFilnavn;
    }

    public void setModellFilnavn(String modellFilnavn) {
	this.modellFilnavn = modellFilnavn;
    }
}
