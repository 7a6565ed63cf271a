/*
 * Builds a Swing window that drives a speech recognizer through the JChantSR1 object. jbInit lays
 * out the controls, fills the list with the available recognizer engines and the combobox with
 * dialog names, then defines and enables resources for the window, the engine list, the combobox
 * and a message-box button. Recognition results come back through hasEvent, which appends them to
 * the text area. The buttons turn the dictation vocabulary on and off or show the chosen dialog,
 * and a list click switches recognizer. Every handler uses the JChantSR1 field, so jbInit must
 * have created it first. Closing the window finalizes the recognizer and exits the process.
 */
package recognition;

import com.speechkit.JChantSR;
import com.speechkit.JChantSREngine;
import com.speechkit.JChantSREvent;
import com.speechkit.JChantSREvents;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Implementing JChantSREvents lets jbInit pass this frame to setCallbackFunction, so every
 * registered callback arrives in hasEvent.
 */
public class Frame1 extends JFrame implements JChantSREvents
{
  JPanel jContentPane;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JLabel jLabel2 = new JLabel();
  JScrollPane jScrollPane2 = new JScrollPane();
  JList<Object> jList1 = new JList<>();
  JLabel jLabel3 = new JLabel();
  JButton jButton3 = new JButton();
  JComboBox<Object> jComboBox1 = new JComboBox<>();
  /**
   * Stays null if jbInit throws before creating it, which is why processWindowEvent checks it
   * before finalizing.
   */
  JChantSR JChantSR1;
  /**
   * The id returned by defineResource(15, "text"). The Start and Stop handlers pass it back with
   * the same type code 15, and a mismatched type and id pair would address a different resource.
   */
  int dictationVocabID;
  /**
   * Defined at the end of jbInit but enabled only while the "not available" message box is open in
   * jButton3_mouseClicked.
   */
  int messageBoxResourceID;


  public Frame1 ()
  {
    // Without this mask, and with no window listener added, AWT would never call
    // processWindowEvent, and closing the frame would not release the recognizer or exit.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      // The exception is only printed and construction carries on, so the frame may appear partly
      // built with JChantSR1 still null.
      e.printStackTrace();
    }
  }

  /**
   * Initialize the GUI.
   */
  private void jbInit() throws Exception
  {
    jContentPane = (JPanel)this.getContentPane();
    jContentPane.setLayout(borderLayout1);
    this.setSize(new Dimension(365, 355));
    this.setTitle("Speech Recognition");
    // With no layout manager, each component below is placed only by its setBounds call; a
    // component added without bounds would have zero size.
    jPanel1.setLayout(null);
    jLabel1.setText("Press the Start Dictation button to begin dictation.");
    jButton1.setText("Start Dictation");
    // Handlers are mouse listeners, so they run on mouse clicks only, not when a button is pressed
    // from the keyboard.
    jButton1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jButton1_mouseClicked(e);
      }
    });
    jButton2.setText("Stop Dictation");
    jButton2.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jButton2_mouseClicked(e);
      }
    });
    jLabel2.setText("To change recognizer, select one from the list.");
    jLabel3.setText("Select the dialog to display and press the Show Dialog button.");
    jButton3.setText("Show Dialog");
    jButton3.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jButton3_mouseClicked(e);
      }
    });
    jList1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jList1_mouseClicked(e);
      }
    });
    jContentPane.add(jPanel1, BorderLayout.CENTER);
    jButton1.setBounds(new Rectangle(36, 133, 115, 28));
    jPanel1.add(jButton1, null);
    jScrollPane1.setBounds(new Rectangle(10, 26, 340, 92));
    jPanel1.add(jScrollPane1, null);
    jScrollPane1.getViewport().add(jTextArea1, null);
    jLabel1.setBounds(new Rectangle(10, 7, 350, 20));
    jPanel1.add(jLabel1, null);
    jLabel2.setBounds(new Rectangle(10, 172, 350, 20));
    jPanel1.add(jLabel2, null);
    jScrollPane2.setBounds(new Rectangle(10, 195, 340, 68));
    jPanel1.add(jScrollPane2, null);
    jScrollPane2.getViewport().add(jList1, null);
    jLabel3.setBounds(new Rectangle(10, 272, 350, 20));
    jPanel1.add(jLabel3, null);
    jButton2.setBounds(new Rectangle(188, 133, 120, 28));
    jPanel1.add(jButton2, null);
    jButton3.setBounds(new Rectangle(234, 294, 115, 28));
    jPanel1.add(jButton3, null);
    jComboBox1.setBounds(new Rectangle(10, 294, 213, 23));
    jPanel1.add(jComboBox1, null);

    //***********************************************************
    // Create the JChantSR object with the "autoInit" constructor
    // argument set to true.
    //***********************************************************
    JChantSR1 = new JChantSR(true);

    //***********************************************************
    // Populate the list of engines by simply looping through the
    // available engines.
    //***********************************************************
    Vector vEngines = new Vector();
    // The count is the loop bound for getChantSREngine(i), so valid indexes run from 0 to count
    // minus 1. A count of zero leaves the list empty and nothing gets selected.
    int numberOfEngines = JChantSR1.getResourceCount(18, 0, 0);
    for (int i = 0; i < numberOfEngines; i++)
    {
      JChantSREngine engine = JChantSR1.getChantSREngine(i);
      vEngines.add(engine.getEngine());
    }
    //***********************************************************
    // Display the list of engines on the dialog. Then select the
    // current engine.
    //***********************************************************
    jList1.setListData(vEngines.toArray());

    // The name is matched by equals against the list entries. With no match, setSelectedValue
    // clears the selection; with a match it selects and scrolls to the entry.
    String currentRecognizer = JChantSR1.getStringProperty(5);
    jList1.setSelectedValue( currentRecognizer, true);

    //***********************************************************
    // Add the items to the dialog combobox.
    //***********************************************************
    jComboBox1.addItem("Select Dialog");
    // Each item's index is the index used into cdDialogs in jButton3_mouseClicked, so inserting or
    // reordering items here changes which dialog opens. There are 42 items, including the
    // placeholder at 0, and 42 constants, so "Accuracy Center" at index 2 passes cdDialogs[2] = 2.
    jComboBox1.addItem("About");
    jComboBox1.addItem("Accuracy Center");
    jComboBox1.addItem("Accuracy Assistant");
    jComboBox1.addItem("Add Remove Word");
    jComboBox1.addItem("Add Word From List");
    jComboBox1.addItem("Add Words From Docs");
    jComboBox1.addItem("Audio Properties");
    jComboBox1.addItem("Audio Volume");
    jComboBox1.addItem("Command Browser");
    jComboBox1.addItem("Dictation Macro Editor");
    jComboBox1.addItem("Dictation Shortcuts");
    jComboBox1.addItem("Edit Command Wizard");
    jComboBox1.addItem("Engine Properties");
    jComboBox1.addItem("Help Topics");
    jComboBox1.addItem("Import DVC");
    jComboBox1.addItem("Mic Training");
    jComboBox1.addItem("Mobile Training");
    jComboBox1.addItem("New Command Wizard");
    jComboBox1.addItem("New Vocabulary");
    jComboBox1.addItem("Open Vocabulary");
    jComboBox1.addItem("Recognition History");
    jComboBox1.addItem("Reco Profile Properties");
    jComboBox1.addItem("Remove DVC");
    jComboBox1.addItem("Select Alternate");
    jComboBox1.addItem("Select Engine");
    jComboBox1.addItem("Speaker New");
    jComboBox1.addItem("Speaker Open");
    jComboBox1.addItem("Speaker Save");
    jComboBox1.addItem("Train Phrases");
    jComboBox1.addItem("Transcribe");
    jComboBox1.addItem("User Backup");
    jComboBox1.addItem("User Migration");
    jComboBox1.addItem("User Restore");
    jComboBox1.addItem("User Training");
    jComboBox1.addItem("User Wizard");
    jComboBox1.addItem("Vocabulary Editor");
    jComboBox1.addItem("Vocabulary Builder");
    jComboBox1.addItem("Vocabulary Manager");
    jComboBox1.addItem("Vocabulary Topic Installer");
    jComboBox1.addItem("What Can I Say");
    jComboBox1.addItem("Where Can I Go");
    // Starting on the placeholder means getSelectedIndex returns 0 rather than -1 until the user
    // picks an item.
    jComboBox1.setSelectedIndex(0);

    //***********************************************************
    // Create the dictation vocabulary resource.
    //***********************************************************
    dictationVocabID = JChantSR1.defineResource(15, "text");

    //***********************************************************
    // Register the callbacks that will be used to receive
    // recognized text, commands and phrases.
    //***********************************************************
    JChantSR1.registerCallback(38);
    // These three codes match the three cases in hasEvent; a code registered here without a case
    // there would still append a blank line.
    JChantSR1.registerCallback(33);
    JChantSR1.registerCallback(35);
    //***********************************************************
    // Set the callback function to this object.
    //***********************************************************
    JChantSR1.setCallbackFunction(this,null,null);

    //***********************************************************
    // Create a window resource associated with the app's main
    // frame.
    //***********************************************************
    int windowResourceID = JChantSR1.defineResource(46, "mainWindow", 2, null, this, 0, 0);

    //***********************************************************
    // Create a listbox resource and scroll commands for the
    // engine list.
    //***********************************************************
    int selectEngineResourceID = JChantSR1.defineResource(32, "select engine", 17, jList1, this, 1, 0);
    // Both scroll commands are defined on jList1 with the same type arguments. They differ only in
    // the sixth argument: 0 for "scroll up" and 1 for "scroll down".
    int scrollUpCmdID = JChantSR1.defineResource(6, "scroll up", 15, jList1, this, 0, 0);
    int scrollDownCmdID = JChantSR1.defineResource(6, "scroll down", 15, jList1, this, 1, 0);

    //***********************************************************
    // Create a combobox resource for the dialog list.
    //***********************************************************
    int selectDialogResourceID = JChantSR1.defineResource(5, "select dialog", 16, jComboBox1, this, 1, 0);

    //***********************************************************
    // Enable the resources created above.
    //***********************************************************
    JChantSR1.enableResource(46, windowResourceID);
    // Each enable passes the type code used when that resource was defined. These ids are locals,
    // so nothing else in the class can disable these resources later.
    JChantSR1.enableResource(6, scrollUpCmdID);
    JChantSR1.enableResource(6, scrollDownCmdID);
    JChantSR1.enableResource(32, selectEngineResourceID);
    JChantSR1.enableResource(5, selectDialogResourceID);

    //***********************************************************
    // Create resource for the "not available" message box.
    //***********************************************************
    messageBoxResourceID = JChantSR1.defineResource(6, "OK", 5, null, null, 13, 0);
  }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e)
  {
    // The superclass runs first so registered window listeners still see the event before the
    // process exits.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      if (JChantSR1 != null)
      {
        // Called explicitly because System.exit does not run finalizers, so this is the only point
        // where the recognizer is released.
        JChantSR1.finalize();
      }
      System.exit(0);
    }
  }

  /**
   * This routine handles all callbacks.
   * @param sender Not used in this context.
   * @param data Not used in this context.
   * @see com.speechkit.JChantSREvents#hasEvent(java.lang.Object, java.lang.Object)
   */
  public void hasEvent(Object sender, Object data)
  {
    //Get the event object containing the recognition result.
    JChantSREvent jevent = JChantSR1.getChantSREvent(0);

    // Starting empty means a null event or an unhandled callback code still appends an empty line
    // to the text area.
    String result = "";
    if (jevent != null)
    {
      // Each registered code picks a prefix. For example, a command event with code 33 appends
      // "CCSRHasCommand: " followed by the recognized command.
      switch (jevent.getChantCallback())
      {
        case 38:
          result = "CCSRHasText: "+jevent.getText();
          break;

        case 33:
          result = "CCSRHasCommand: "+jevent.getCommand();
          break;

        case 35:
          result = "CCSRHasPhrase: "+jevent.getPhrase();
          break;
      }
    }
    //***********************************************************
    // Append resulting text to the existing text.
    //***********************************************************
    jTextArea1.append(result+'\r'+'\n');

    //***********************************************************
    // Set the view position to the end of the text. This will
    // cause the output to follow the dictation.
    //***********************************************************
    jTextArea1.setCaretPosition(jTextArea1.getText().length());

    //***********************************************************
    // Remove the event resources once the event is handled.
    //***********************************************************
    JChantSR1.removeResource(19, 0, "");
  }

  /**
   * Enable the dictation vocabulary (jbutton1).
   * @param e Contains the source object.
   */
  void jButton1_mouseClicked(MouseEvent e)
  {
    // Dictated text only produces code 38 callbacks while this vocabulary is enabled. The type
    // code must stay 15, the same as in defineResource.
    JChantSR1.enableResource(15, dictationVocabID);
  }

  /**
   * Disable the dictation vocabulary (jbutton2).
   * @param e Contains the source object.
   */
  void jButton2_mouseClicked(MouseEvent e)
  {
    // Same type and id pair as the enable call, so Start and Stop toggle the one vocabulary
    // defined in jbInit.
    JChantSR1.disableResource(15, dictationVocabID);
  }

  /**
   * Turns the combobox index into a dialog constant through cdDialogs. It checks the recognizer
   * supports that dialog, then shows it, or else shows a message box.
   */
  void jButton3_mouseClicked(MouseEvent e)
  {
    //***********************************************************
    // Define a list of dialog constants. This list matches the
    // combobox content in the same order.
    //***********************************************************
    int[] cdDialogs = {
                        0,
                        1,
                        2,
                        3,
                        4,
                        5,
                        6,
                        7,
                        8,
                        9,
                        10,
                        11,
                        12,
                        13,
                        14,
                        15,
                        16,
                        17,
                        18,
                        19,
                        20,
                        21,
                        22,
                        23,
                        24,
                        25,
                        26,
                        27,
                        28,
                        29,
                        30,
                        31,
                        32,
                        33,
                        34,
                        35,
                        36,
                        37,
                        38,
                        39,
                        40,
                        41,
                      };
    //***********************************************************
    // Get the selection, convert it to an id, then show the
    // dialog.
    //***********************************************************
    int idx = jComboBox1.getSelectedIndex();

    // Nothing selected
    if(idx == -1)
    {
      // With no selection there is no index into cdDialogs, so no dialog is shown.
      return;
    }

    //***********************************************************
    // Verify that the recognizer supports the specified dialog.
    //***********************************************************
    boolean dialogAvailable = JChantSR1.isSupported(3, cdDialogs[idx]);

    // Only dialogs reported as supported under query type 3 are shown; anything else falls through
    // to the message box.
    if (dialogAvailable)
    {
      // Passing this frame as the owner ties the dialog to the main window.
      JChantSR1.showDialog(cdDialogs[idx], this,"","");
    }
    else
    {
      // showMessageDialog blocks until dismissed, so the "OK" resource is enabled exactly while
      // the box is open and disabled right after it closes.
      JChantSR1.enableResource(6, messageBoxResourceID);

      JOptionPane.showMessageDialog(null,"The dialog you have selected is not available for the current recognizer.","Show Dialog",JOptionPane.INFORMATION_MESSAGE);

      //***********************************************************
      // Disable the message box resource.
      //***********************************************************
      JChantSR1.disableResource(6, messageBoxResourceID);
    }
  }

  /**
   * Sets the recognizer to the clicked engine name through property 5, the same property jbInit
   * reads to preselect the list.
   */
  void jList1_mouseClicked(MouseEvent e)
  {
    String recognizer = (String)jList1.getSelectedValue();
    // A null selection leaves the current recognizer unchanged.
    if (recognizer != null)
    {
      //***********************************************************
      // Set the specified engine.
      //***********************************************************
      JChantSR1.setStringProperty(5,recognizer);
    }
  }
}
