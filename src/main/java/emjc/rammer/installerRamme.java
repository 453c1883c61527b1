/*
 * Builds a fixed-size Swing form that adds one frame template to emp.ini. The constructor lays out
 * the widgets, then myInit reads two base paths from BildeView.rammeParametersVO and loads emp.ini
 * into iVO, the templates list and the checkboxes. Picking a file with FilVelger sets templatefil,
 * shows its destination under inipath/emp/rammer and enables Install; Install checks the name and
 * size fields and calls saveEmpIni. saveEmpIni copies the picked file to that destination when the
 * paths differ, then writes a fresh emp.ini holding the loaded settings, the loaded template
 * sections, the checkbox flags and the new template as the highest-numbered section. A successful
 * save or Cancel hides this window and shows the application's main frame.
 */
package emjc.rammer;

import emjc.BildeApp;
import emjc.BildeView;
import emjc.FilFunksjoner;
import emjc.InnstillingerRammerVO;
import emjc.InnstillingerVO;
import emjc.importer.FilVelger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import org.ini4j.Config;
import org.ini4j.Ini;
import org.ini4j.Wini;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Holds the loaded settings in iVO and the loaded template sections in templates; loadEmpIni fills
 * both once, and saveEmpIni reads them back when it rewrites emp.ini.
 */
public class installerRamme extends JFrame {
    /**
     * Carries each EMPublisering key read from emp.ini so saveEmpIni can write the same values
     * back; its antTemplates is raised by one during a save.
     */
    private InnstillingerVO iVO = new InnstillingerVO();
    /**
     * Position i-1 holds section rammetemplate-i, in the order loadEmpIni read them; saveEmpIni
     * depends on that mapping when it rewrites the sections.
     */
    private ArrayList<InnstillingerRammerVO> templates = new ArrayList<InnstillingerRammerVO>();
    private static String inipath; /* base directory for the emp/rammer folder */
    private static String emppath; /* directory containing emp.ini */
    private Integer antTemplates;
    private Integer brukeRammer;
    private Integer viseRammer;
    /**
     * Source file picked in the chooser; it stays null until the first pick, and Install stays
     * disabled until then.
     */
    private File templatefil = null;

    /**
     * The widgets are built first so that myInit can set checkbox state from emp.ini on components
     * that already exist.
     */
    public installerRamme() {
	initComponents();
	myInit();
    }

    /**
     * Creates each widget, sets its starting state and its texts from the BildeApp resource map,
     * wires the listeners, and places everything with GroupLayout.
     */
    private void initComponents() {
	jLabel1 = new JLabel();
	txtTemplatefil = new JTextField();
	btnFinnFil = new JButton();
	jLabel2 = new JLabel();
	txtNavn = new JTextField();
	jLabel3 = new JLabel();
	cmbRammepos = new JComboBox();
	jLabel4 = new JLabel();
	txtRammestr = new JTextField();
	jLabel5 = new JLabel();
	cmbRammebakgrunn = new JComboBox();
	btnInstaller = new JButton();
	jLabel6 = new JLabel();
	jLabel7 = new JLabel();
	jLabel8 = new JLabel();
	jLabel9 = new JLabel();
	jLabel10 = new JLabel();
	jLabel11 = new JLabel();
	chkDefaultRamme = new JCheckBox();
	jLabel12 = new JLabel();
	chkBrukeRammer = new JCheckBox();
	jLabel13 = new JLabel();
	chkViseRammer = new JCheckBox();
	btnAvbryt = new JButton();
	// The window's close button does nothing; the window is hidden only by Cancel or by a
	// successful save.
	setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	// Only the 200,200 location survives; pack() at the end replaces the zero width and height
	// with the layout's preferred size.
	setBounds(new java.awt.Rectangle(200, 200, 0, 0));
	setName("Form");
	setResizable(false);
	jLabel1.setName("jLabel1");
	// Disabled so the user can't type a destination; btnFinnFilActionPerformed fills it in.
	txtTemplatefil.setEnabled(false);
	txtTemplatefil.setName("txtTemplate");

	// Button and label texts are looked up under keys such as btnFinn.text in the resource map
	// that BildeApp's application context holds for this class.
	ResourceMap resourceMap = Application
		.getInstance(BildeApp.class).getContext().getResourceMap(
		installerRamme.class);
	btnFinnFil.setText(resourceMap.getString("btnFinn.text"));
	btnFinnFil.setName("btnFinn");
	btnFinnFil.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		btnFinnFilActionPerformed(evt);
	    }
	});

	jLabel2.setName("jLabel2");
	txtNavn.setName("txtNavn");
	jLabel3.setName("jLabel3");

	// Index 0 is Topp and index 1 is Bunn; cmbRammeposItemStateChanged tests the index, so
	// reordering these items changes which choice locks the size field.
	cmbRammepos.setModel(new javax.swing.DefaultComboBoxModel(
		new String[] { "Topp", "Bunn" }));
	cmbRammepos.setName("cmbRammepos");
	cmbRammepos
		.addItemListener(new java.awt.event.ItemListener() {
		    public void itemStateChanged(java.awt.event.ItemEvent evt) {
			cmbRammeposItemStateChanged(evt);
		    }
		});

	jLabel4.setName("jLabel4");

	// Starts with the resource text; the first change of cmbRammepos replaces it with 50 or 200.
	txtRammestr.setText(resourceMap.getString("txtRammestr.text"));
	txtRammestr.setName("txtRammestr");
	jLabel5.setName("jLabel5");

	cmbRammebakgrunn.setModel(new javax.swing.DefaultComboBoxModel(
		new String[] { "Hvit", "Svart" }));
	cmbRammebakgrunn.setName("cmbRammebakgrunn");

	btnInstaller.setText(resourceMap.getString("btnInstaller.text"));
	// Stays disabled until a file has been picked.
	btnInstaller.setEnabled(false);
	btnInstaller.setName("btnInstaller");
	btnInstaller
		.addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(java.awt.event.ActionEvent evt) {
			btnInstallerActionPerformed(evt);
		    }
		});

	jLabel6.setText(resourceMap.getString("jLabel6.text")); // NOI18N
	jLabel6.setName("jLabel6");

	jLabel7.setText(resourceMap.getString("jLabel7.text"));
	jLabel7.setName("jLabel7");

	jLabel8.setText(resourceMap.getString("jLabel8.text"));
	jLabel8.setName("jLabel8");

	jLabel9.setText(resourceMap.getString("jLabel9.text"));
	jLabel9.setName("jLabel9");

	jLabel10.setText(resourceMap.getString("jLabel10.text")); // NOI18N
	jLabel10.setName("jLabel10");

	jLabel11.setText(resourceMap.getString("jLabel11.text")); // NOI18N
	jLabel11.setName("jLabel11");

	// Ticked by default, so a new template becomes the default unless the user unticks it.
	chkDefaultRamme.setSelected(true);
	chkDefaultRamme.setText(resourceMap.getString("chkDefaultRamme.text"));
	chkDefaultRamme.setName("chkDefaultRamme");

	jLabel12.setText(resourceMap.getString("jLabel12.text")); // NOI18N
	jLabel12.setName("jLabel12");

	chkBrukeRammer.setText(resourceMap.getString("chkBrukeRammer.text"));
	chkBrukeRammer.setName("chkBrukeRammer");
	chkBrukeRammer
		.addChangeListener(new javax.swing.event.ChangeListener() {
		    public void stateChanged(javax.swing.event.ChangeEvent evt) {
			chkBrukeRammerStateChanged(evt);
		    }
		});

	jLabel13.setText(resourceMap.getString("jLabel13.text")); // NOI18N
	jLabel13.setName("jLabel13");

	chkViseRammer.setText(resourceMap.getString("chkViseRammer.text"));
	// Starts disabled; chkBrukeRammerStateChanged and loadEmpIni enable it only while
	// chkBrukeRammer is ticked.
	chkViseRammer.setEnabled(false);
	chkViseRammer.setName("chkViseRammer");

	btnAvbryt.setText(resourceMap.getString("btnAvbryt.text"));
	btnAvbryt.setName("btnAvbryt");
	btnAvbryt.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		btnAvbrytActionPerformed(evt);
	    }
	});

	// Horizontally, the labels sit in columns left of the field column, btnFinnFil sits beside the
	// fields, and Install and Cancel form a bottom row. Vertically, fixed pixel gaps such as 72
	// and 78 line the combos and the size field up with their labels, so moving a widget means
	// adjusting those gaps too.
	GroupLayout layout = new GroupLayout(getContentPane());

	getContentPane().setLayout(layout);
	layout
		.setHorizontalGroup(layout
			.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(
				layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(
						layout
							.createParallelGroup(
								GroupLayout.Alignment.LEADING)
							.addGroup(
								layout
									.createSequentialGroup()
									.addGroup(
										layout
											.createParallelGroup(
												GroupLayout.Alignment.LEADING)
											.addComponent(
												jLabel3)
											.addComponent(
												jLabel2))
									.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(
										jLabel4)
									.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(
										jLabel1)
									.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
									.addGroup(
										layout
											.createParallelGroup(
												GroupLayout.Alignment.LEADING)
											.addGroup(
												layout
													.createParallelGroup(
														GroupLayout.Alignment.LEADING)
													.addGroup(
														layout
															.createSequentialGroup()
															.addGroup(
																layout
																	.createParallelGroup(
																		GroupLayout.Alignment.LEADING)
																	.addComponent(
																		jLabel6,
																		GroupLayout.PREFERRED_SIZE,
																		124,
																		GroupLayout.PREFERRED_SIZE)
																	.addComponent(
																		jLabel7)
																	.addComponent(
																		jLabel8,
																		GroupLayout.PREFERRED_SIZE,
																		112,
																		GroupLayout.PREFERRED_SIZE))
															.addPreferredGap(
																LayoutStyle.ComponentPlacement.RELATED))
													.addGroup(
														layout
															.createSequentialGroup()
															.addComponent(
																jLabel9,
																GroupLayout.DEFAULT_SIZE,
																142,
																Short.MAX_VALUE)
															.addGap(
																64,
																64,
																64))
													.addGroup(
														javax.swing.GroupLayout.Alignment.TRAILING,
														layout
															.createSequentialGroup()
															.addComponent(
																jLabel5)
															.addPreferredGap(
																LayoutStyle.ComponentPlacement.RELATED,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
															.addGroup(
																layout
																	.createParallelGroup(
																		GroupLayout.Alignment.LEADING)
																	.addComponent(
																		jLabel12)
																	.addComponent(
																		jLabel11)
																	.addComponent(
																		jLabel13))
															.addGap(
																80,
																80,
																80)))
											.addGroup(
												layout
													.createSequentialGroup()
													.addComponent(
														jLabel10)
													.addGap(
														60,
														60,
														60)))
									.addGroup(
										layout
											.createParallelGroup(
												GroupLayout.Alignment.LEADING)
											.addGroup(
												layout
													.createParallelGroup(
														GroupLayout.Alignment.LEADING)
													.addGroup(
														layout
															.createSequentialGroup()
															.addComponent(
																chkBrukeRammer)
															.addContainerGap())
													.addGroup(
														javax.swing.GroupLayout.Alignment.TRAILING,
														layout
															.createParallelGroup(
																GroupLayout.Alignment.LEADING)
															.addGroup(
																layout
																	.createSequentialGroup()
																	.addComponent(
																		chkDefaultRamme)
																	.addContainerGap())
															.addGroup(
																javax.swing.GroupLayout.Alignment.TRAILING,
																layout
																	.createSequentialGroup()
																	.addGroup(
																		layout
																			.createParallelGroup(
																				GroupLayout.Alignment.TRAILING)
																			.addComponent(
																				cmbRammebakgrunn,
																				javax.swing.GroupLayout.Alignment.LEADING,
																				0,
																				315,
																				Short.MAX_VALUE)
																			.addComponent(
																				txtRammestr,
																				javax.swing.GroupLayout.Alignment.LEADING,
																				GroupLayout.DEFAULT_SIZE,
																				315,
																				Short.MAX_VALUE)
																			.addComponent(
																				cmbRammepos,
																				javax.swing.GroupLayout.Alignment.LEADING,
																				0,
																				315,
																				Short.MAX_VALUE)
																			.addComponent(
																				txtNavn,
																				GroupLayout.DEFAULT_SIZE,
																				315,
																				Short.MAX_VALUE)
																			.addComponent(
																				txtTemplatefil,
																				GroupLayout.DEFAULT_SIZE,
																				315,
																				Short.MAX_VALUE))
																	.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																	.addComponent(
																		btnFinnFil,
																		GroupLayout.PREFERRED_SIZE,
																		103,
																		GroupLayout.PREFERRED_SIZE)
																	.addContainerGap())))
											.addGroup(
												layout
													.createSequentialGroup()
													.addComponent(
														chkViseRammer)
													.addContainerGap())))
							.addGroup(
								layout
									.createSequentialGroup()
									.addComponent(
										btnInstaller,
										GroupLayout.PREFERRED_SIZE,
										103,
										GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(
										btnAvbryt,
										GroupLayout.PREFERRED_SIZE,
										103,
										GroupLayout.PREFERRED_SIZE)
									.addContainerGap()))));

	// Install and Cancel share a baseline row below a flexible gap of at least 20 pixels, which
	// absorbs any extra height.
	layout
		.setVerticalGroup(layout
			.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(
				layout
					.createSequentialGroup()
					.addGroup(
						layout
							.createParallelGroup(
								GroupLayout.Alignment.LEADING)
							.addGroup(
								layout
									.createSequentialGroup()
									.addContainerGap()
									.addGroup(
										layout
											.createParallelGroup(
												GroupLayout.Alignment.LEADING)
											.addComponent(
												btnFinnFil,
												GroupLayout.PREFERRED_SIZE,
												26,
												GroupLayout.PREFERRED_SIZE)
											.addGroup(
												layout
													.createSequentialGroup()
													.addGroup(
														layout
															.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
															.addComponent(
																txtTemplatefil,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
															.addComponent(
																jLabel6))
													.addPreferredGap(
														LayoutStyle.ComponentPlacement.RELATED)
													.addGroup(
														layout
															.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
															.addComponent(
																jLabel7)
															.addComponent(
																txtNavn,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
													.addGroup(
														layout
															.createParallelGroup(
																GroupLayout.Alignment.LEADING)
															.addGroup(
																layout
																	.createSequentialGroup()
																	.addGap(
																		11,
																		11,
																		11)
																	.addGroup(
																		layout
																			.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																			.addGroup(
																				layout
																					.createSequentialGroup()
																					.addGap(
																						34,
																						34,
																						34)
																					.addComponent(
																						jLabel1)
																					.addPreferredGap(
																						LayoutStyle.ComponentPlacement.UNRELATED)
																					.addComponent(
																						jLabel2)
																					.addPreferredGap(
																						LayoutStyle.ComponentPlacement.UNRELATED)
																					.addComponent(
																						jLabel3))
																			.addGroup(
																				layout
																					.createSequentialGroup()
																					.addGap(
																						1,
																						1,
																						1)
																					.addComponent(
																						jLabel8,
																						GroupLayout.PREFERRED_SIZE,
																						14,
																						GroupLayout.PREFERRED_SIZE)
																					.addGap(
																						52,
																						52,
																						52)
																					.addComponent(
																						jLabel10))))
															.addGroup(
																layout
																	.createSequentialGroup()
																	.addGap(
																		72,
																		72,
																		72)
																	.addComponent(
																		cmbRammebakgrunn,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)))
													.addGap(
														30,
														30,
														30)
													.addGroup(
														layout
															.createParallelGroup(
																GroupLayout.Alignment.LEADING)
															.addGroup(
																layout
																	.createSequentialGroup()
																	.addComponent(
																		jLabel4)
																	.addPreferredGap(
																		LayoutStyle.ComponentPlacement.UNRELATED)
																	.addComponent(
																		jLabel5))
															.addGroup(
																layout
																	.createParallelGroup(
																		GroupLayout.Alignment.BASELINE)
																	.addComponent(
																		jLabel11)
																	.addComponent(
																		chkDefaultRamme)))
													.addPreferredGap(
														LayoutStyle.ComponentPlacement.RELATED)
													.addGroup(
														layout
															.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
															.addComponent(
																chkBrukeRammer)
															.addComponent(
																jLabel12))
													.addGap(9, 9,
														9)
													.addGroup(
														layout
															.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
															.addComponent(
																chkViseRammer)
															.addComponent(
																jLabel13)))))
							.addGroup(
								layout
									.createSequentialGroup()
									.addGap(78,
										78,
										78)
									.addComponent(
										cmbRammepos,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
									.addGroup(
										layout
											.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
											.addComponent(
												txtRammestr,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
											.addComponent(
												jLabel9))))
					.addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED,
						20, Short.MAX_VALUE)
					.addGroup(
						layout
							.createParallelGroup(
								GroupLayout.Alignment.BASELINE)
							.addComponent(
								btnInstaller,
								GroupLayout.PREFERRED_SIZE,
								26,
								GroupLayout.PREFERRED_SIZE)
							.addComponent(
								btnAvbryt,
								GroupLayout.PREFERRED_SIZE,
								26,
								GroupLayout.PREFERRED_SIZE))
					.addContainerGap()));

	// Sizes the window to the layout's preferred size; because resizing is off, this is its final
	// size.
	pack();
    }

    /**
     * An ItemEvent fires for both the deselected and the selected item, but each run reads the
     * current index, so both runs give the same result. Bunn (index 1) fixes the size at 200 and
     * locks the field; any other choice, here Topp, resets it to 50 and unlocks it, discarding
     * whatever was typed.
     */
    private void cmbRammeposItemStateChanged(java.awt.event.ItemEvent evt) {
	if (cmbRammepos.getSelectedIndex() == 1) {
	    txtRammestr.setText("200");
	    txtRammestr.setEditable(false);
	    txtRammestr.setEnabled(false);
	}else {
	    txtRammestr.setText("50");
	    txtRammestr.setEditable(true);
	    txtRammestr.setEnabled(true);
	}
    }

    /**
     * Makes sure inipath/emp/rammer exists before the chooser opens, so the copy in saveEmpIni has
     * a directory to write into.
     */
    private void btnFinnFilActionPerformed(java.awt.event.ActionEvent evt) {
	boolean exists = FilFunksjoner.CheckIfExists(inipath+File.separator+"emp"+File.separator+"rammer");
	if (!exists ) {
	    FilFunksjoner.createDirectory(inipath+File.separator+"emp"+File.separator+"rammer");
	}
	FilVelger filVelger = new FilVelger();
	File valgtFil = filVelger.createAndShowGUIsingle("");
	
	if (valgtFil!=null) {
	    templatefil = valgtFil;
	    // Only the file name is kept: picking /pics/a.png shows inipath/emp/rammer/a.png, which
	    // saveEmpIni uses both as the copy target and as the stored template path.
	    txtTemplatefil.setText(inipath+File.separator+"emp"+File.separator+"rammer"+File.separator+templatefil.getName());
	    // Install becomes possible only once a file has been picked, and a cancelled chooser keeps
	    // the earlier pick, so templatefil is set when saveEmpIni runs from the button.
	    btnInstaller.setEnabled(true);
	}
    }

    /**
     * Checks only that both fields are non-empty, so a size such as abc or a name made of spaces
     * passes and is stored as typed.
     */
    private void btnInstallerActionPerformed(java.awt.event.ActionEvent evt) {
	if (!txtNavn.getText().isEmpty() && !txtRammestr.getText().isEmpty()) {
	    saveEmpIni();
	}
	else {
	    // Nothing is saved in this case, and the form stays open for another try.
	    JOptionPane.showMessageDialog(null,"Du må gi en verdi i feltet for Rammenavn og Rammestørrelse");
	} 
    }

    /**
     * Hides the window rather than disposing it, so the form keeps its values and emp.ini is not
     * written.
     */
    private void btnAvbrytActionPerformed(java.awt.event.ActionEvent evt) {
	this.setVisible(false);
        BildeApp.getApplication().getMainFrame().setVisible(true);
    }

       
    /**
     * Keeps chkViseRammer usable only while chkBrukeRammer is ticked. Unticking disables it
     * without clearing its tick, and in that case saveEmpIni writes viseRammer as 0 anyway.
     */
    private void chkBrukeRammerStateChanged(javax.swing.event.ChangeEvent evt) {
        if (chkBrukeRammer.isSelected()) {
            chkViseRammer.setEnabled(true);
        }
        else {
            chkViseRammer.setEnabled(false);
        }
    }
    /**
     * Requires getArgs() to return at least two entries: index 0 becomes inipath and index 1
     * becomes emppath. Both fields are static, so all instances share them.
     */
    private static void getParameters() {
	    String[] params  = BildeView.rammeParametersVO.getArgs();
	    inipath  = params[0];
	    emppath  = params[1];
	    System.out.println("installerRamme: inipath: "+inipath);
	    System.out.println("installerRamme: emppath: "+emppath);
	} 
    /**
     * Reads emp.ini from emppath, so getParameters must run first. Each numbered section is
     * appended to templates without clearing the list, so this should run once per form, before
     * any save.
     */
    public void loadEmpIni() {
        String empinifile = emppath + File.separator + "emp.ini";
        boolean exists = FilFunksjoner.CheckIfExists(empinifile);
        if (exists) {
            try {
                // Only this read throws IOException. When it does, the stack trace goes to
                // standard output, nothing is copied into iVO or templates, and the form opens
                // with no message.
                Wini ini = new Wini(new File(empinifile));
		iVO.setAntTemplates(ini.get("EMPublisering", "antTemplates"));
		iVO.setBrukeRammer(ini.get("EMPublisering", "brukeRammer"));
		iVO.setViseRammer(ini.get("EMPublisering", "viseRammer"));
		iVO.setBildepath(ini.get("EMPublisering", "bildepath"));
                System.out.println("load bildepath: "+iVO.getBildepath());
		iVO.setImportpath(ini.get("EMPublisering", "importpath"));
		iVO.setPhotoEditor(ini.get("EMPublisering", "photoeditor"));
		System.out.println("antTemplates: "+iVO.getAntTemplates());
		// A count of 0 or empty skips the sections and leaves defaultTemplate unset. A count of 3
		// reads sections rammetemplate-1 to rammetemplate-3, in that order.
		if (!iVO.getAntTemplates().equals("0") && !iVO.getAntTemplates().isEmpty()) {
		    iVO.setDefaultTemplate(ini.get("EMPublisering", "defaultTemplate"));
		    System.out.println("defaultTemplate: "+iVO.getDefaultTemplate());
		    for (int i=1; i<=Integer.parseInt(iVO.getAntTemplates());i++) {
			InnstillingerRammerVO vo = new InnstillingerRammerVO();
			vo.setId("rammetemplate-"+i);
			vo.setNavn(ini.get(vo.getId(), "navn"));
			vo.setTemplate(ini.get(vo.getId(), "template"));
			vo.setRammestr(ini.get(vo.getId(), "rammestr"));
			vo.setRammepos(ini.get(vo.getId(), "rammepos"));
			vo.setRammebakgrunn(ini.get(vo.getId(), "rammebakgrunn"));
			// defaultTemplate is compared as text with the section number, so only an exact match
			// such as "2" marks that template as chosen, and a missing one marks none.
			if (Integer.toString(i).equals(iVO.getDefaultTemplate()))
			    vo.setValgt(1);
			else
			    vo.setValgt(0);

			templates.add(vo);
		    }
		}
		// A brukeRammer of 0 clears and disables both boxes, and 1 ticks chkBrukeRammer and
		// enables chkViseRammer. Any other value keeps the initComponents state: both boxes
		// unticked and chkViseRammer disabled. With 1, a viseRammer other than 0 or 1 leaves
		// chkViseRammer unticked.
		if (iVO.getBrukeRammer().equals("0")) {
		    chkBrukeRammer.setSelected(false);
		    chkViseRammer.setSelected(false);
		    chkViseRammer.setEnabled(false);
		}
		else if (iVO.getBrukeRammer().equals("1")){
		    chkBrukeRammer.setSelected(true);
		    chkViseRammer.setEnabled(true);
		    if (iVO.getViseRammer().equals("0"))
			chkViseRammer.setSelected(false);
		    else if (iVO.getViseRammer().equals("1"))
			chkViseRammer.setSelected(true);
		}
		// These keys don't appear on the form; iVO holds them only so that saveEmpIni can write
		// them back.
		iVO.setWsAddress(ini.get("EMPublisering","wsaddress"));
		iVO.setEditor(ini.get("EMPublisering", "editor"));
		iVO.setViseThumbnails(ini.get("EMPublisering","viseThumbnails"));
		iVO.setPixres(ini.get("EMPublisering", "pixres"));
		iVO.setModellFilnavn(ini.get("EMPublisering", "modellFilnavn"));
            }
            catch (IOException ex) {
                ex.printStackTrace(System.out);
            }
        } else {
            // ** INI file not found **
            JOptionPane.showMessageDialog(null,
                    "Finner ikke emp.ini filen: " + empinifile);
        }
    }
     /**
      * Builds the whole file anew rather than editing it, so afterwards emp.ini holds only the
      * keys put below. Requires templatefil to be set and templates to hold the sections that
      * loadEmpIni read.
      */
     public void saveEmpIni() {
        
         String antTemplatesLastet = iVO.getAntTemplates();
         try {
             String empinifile = emppath+File.separator+"emp.ini";
             File file = new File(empinifile);
	     System.out.println("pre -antTemplates: "+iVO.getAntTemplates());
	     // Raises the count before anything is written. The loop below stops one short of the new
	     // count, and the new entry takes the new count as its number. For example, 2 stored
	     // templates make the count 3: the loop writes rammetemplate-1 and -2 from the list, and
	     // the form is written as rammetemplate-3. A missing emp.ini or an empty count counts as 0
	     // templates, as in loadEmpIni. If the copy or store below throws, the catch sets the loaded
	     // value back and tells the user.
	     boolean ingenTemplates = antTemplatesLastet == null || antTemplatesLastet.isEmpty();
	     iVO.setAntTemplates(Integer.toString((ingenTemplates ? 0 : Integer.parseInt(antTemplatesLastet))+1));
	     System.out.println("post-antTemplates: "+iVO.getAntTemplates());
	     // Copies only when source and destination differ, compared without regard to case, so a
	     // file picked from inside inipath/emp/rammer isn't copied onto itself. The copy runs
	     // before the store, so a failed store leaves the copied file in place.
	     if (!templatefil.getAbsolutePath().equalsIgnoreCase(txtTemplatefil.getText())) {
		 System.out.println("Copy templatefil til rammekatalogen: "+templatefil.getAbsolutePath()+" -> "+txtTemplatefil.getText());
		 FilFunksjoner.copyfile(templatefil.getAbsolutePath(),txtTemplatefil.getText());

	     }
             // A fresh Ini; the store call below replaces the file's contents with it.
             Ini ini = new Ini();
	     System.out.println("save bildepath: "+iVO.getBildepath());
             ini.put("EMPublisering", "bildepath", iVO.getBildepath());
             ini.put("EMPublisering", "importpath", iVO.getImportpath());
             ini.put("EMPublisering", "wsaddress", iVO.getWsAddress());
             ini.put("EMPublisering", "viseThumbnails", iVO.getViseThumbnails());
             ini.put("EMPublisering", "editor", iVO.getEditor());
             ini.put("EMPublisering", "pixres", iVO.getPixres());
	     ini.put("EMPublisering", "modellFilnavn", iVO.getModellFilnavn());
	     ini.put("EMPublisering", "photoeditor", iVO.getPhotoEditor());
	     ini.put("EMPublisering", "antTemplates", iVO.getAntTemplates());
	     // Section i comes from list position i-1, so the list must hold at least count-1 entries.
	     // That holds when a single loadEmpIni filled it from the same count. The five fields are
	     // written back exactly as loaded.
	     for (int i=1;i<Integer.parseInt(iVO.getAntTemplates());i++) {
		 InnstillingerRammerVO vo = templates.get(i-1);
		 System.out.println("save navn: "+vo.getNavn());
		 ini.put("rammetemplate-"+Integer.toString(i), "navn", vo.getNavn());
		 ini.put("rammetemplate-"+Integer.toString(i), "template", vo.getTemplate());
		 ini.put("rammetemplate-"+Integer.toString(i), "rammestr", vo.getRammestr());
		 ini.put("rammetemplate-"+Integer.toString(i), "rammepos", vo.getRammepos());
		 ini.put("rammetemplate-"+Integer.toString(i), "rammebakgrunn", vo.getRammebakgrunn());
	     }
	     // brukeRammer and viseRammer are written as the integers 1 or 0. With chkBrukeRammer
	     // unticked, viseRammer is 0 whatever chkViseRammer shows.
	     if (chkBrukeRammer.isSelected()) {
		 ini.put("EMPublisering", "brukeRammer", 1);
		 if (chkViseRammer.isSelected()) {
		     ini.put("EMPublisering", "viseRammer", 1);
		 }
		 else {
		     ini.put("EMPublisering","viseRammer",0);
		 }
	     }
	     else {
		 ini.put("EMPublisering", "brukeRammer", 0);
		 ini.put("EMPublisering", "viseRammer", 0);
	     }
	     // When ticked, the new section becomes the default, for example defaultTemplate 3 after
	     // two loaded templates. Otherwise the loaded default is kept, which loadEmpIni leaves
	     // unset when the count was 0 or empty.
	     if (chkDefaultRamme.isSelected()) {
		 ini.put("EMPublisering", "defaultTemplate", iVO.getAntTemplates());
	     }
	     else {
		 ini.put("EMPublisering", "defaultTemplate", iVO.getDefaultTemplate());
	     }
	     // The new section stores the destination path from txtTemplatefil and the combo texts as
	     // shown, such as Topp or Hvit; loadEmpIni reads these back as plain strings.
	     ini.put("rammetemplate-"+iVO.getAntTemplates(), "navn", txtNavn.getText());
	     ini.put("rammetemplate-"+iVO.getAntTemplates(), "template", txtTemplatefil.getText());
	     ini.put("rammetemplate-"+iVO.getAntTemplates(), "rammestr", txtRammestr.getText());
	     ini.put("rammetemplate-"+iVO.getAntTemplates(), "rammepos", cmbRammepos.getSelectedItem().toString());
	     ini.put("rammetemplate-"+iVO.getAntTemplates(), "rammebakgrunn", cmbRammebakgrunn.getSelectedItem().toString());
	     
	     // The window is hidden and the main frame shown only after a successful store. If an
	     // IOException occurs, the stack trace is printed, a message is shown and this window stays
	     // open for another try.
	     ini.store(file);
	     this.setVisible(false);
	     BildeApp.getApplication().getMainFrame().setVisible(true);
         } catch (IOException ex) {
             iVO.setAntTemplates(antTemplatesLastet);
             ex.printStackTrace(System.out);
             JOptionPane.showMessageDialog(null, "Kunne ikke installere rammen: " + ex.getMessage());
         }

    }
     /**
      * Order matters: escaping is turned off before any Wini or Ini is built, and getParameters
      * sets emppath before loadEmpIni reads it. Because the method is final, it can't be
      * overridden while the constructor calls it.
      */
     public final void myInit() {
         System.out.println("myInit()");
	 // With escaping off, ini4j reads and writes values such as Windows paths with backslashes
	 // literally, instead of treating the backslash as an escape character.
	 Config.getGlobal().setEscape(false);
	 getParameters();
	 loadEmpIni();
     }
   
    
    /**
     * Starts the form on the Swing event thread. The constructor still needs
     * BildeView.rammeParametersVO filled, and reads emp.ini from its emppath.
     */
    public static void main(String args[]) {
	java.awt.EventQueue.invokeLater(new Runnable() {

	    public void run() {
		new installerRamme().setVisible(true);
	    }
	});
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAvbryt;
    private JButton btnFinnFil;
    private JButton btnInstaller;
    private JCheckBox chkBrukeRammer;
    private JCheckBox chkDefaultRamme;
    private JCheckBox chkViseRammer;
    private JComboBox cmbRammebakgrunn;
    private JComboBox cmbRammepos;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JTextField txtNavn;
    private JTextField txtRammestr;
    /**
     * Holds the destination path inside inipath/emp/rammer, not the path of the picked file, which
     * is kept in templatefil.
     */
    private JTextField txtTemplatefil;
    // End of variables declaration//GEN-END:variables
}
