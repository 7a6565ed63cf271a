/*
 * Builds a Swing window that drives a speech synthesizer through the JChantTTS1 object. jbInit
 * lays out a text area, a voice list and a dialog combobox, registers callback 29, fills the list
 * with the available engines and speaks the instruction label. Speak sends the text area's
 * contents, or a greeting naming the selected voice if it is empty, to startPlayback. The
 * synthesizer then calls hasEvent, which works out the current word's position and length and
 * selects it in the text area. List clicks change the voice through property 5, Show Dialog maps
 * the combobox index through a table of dialog constants, and closing the window finalizes the
 * synthesizer and exits.
 */
package synthesis;

import com.speechkit.JChantTTS;
import com.speechkit.JChantTTSEngine;
import com.speechkit.JChantTTSEvent;
import com.speechkit.JChantTTSEvents;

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
import javax.swing.ListSelectionModel;

/**
 * Implementing JChantTTSEvents lets jbInit hand this frame to setCallbackFunction, so
 * word-position callbacks arrive in hasEvent.
 */
public class Frame1 extends JFrame implements JChantTTSEvents
{
  JPanel jContentPane;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JTextArea jTextArea1 = new JTextArea();
  JButton jButton1 = new JButton();
  JLabel jLabel2 = new JLabel();
  JList<Object> jList1 = new JList<>();
  JLabel jLabel3 = new JLabel();
  JComboBox<Object> jComboBox1 = new JComboBox<>();
  JButton jButton2 = new JButton();
  /**
   * Null until jbInit creates it, and it stays null if jbInit fails first; processWindowEvent
   * checks for that before finalizing.
   */
  JChantTTS JChantTTS1;
  JScrollPane jScrollPane1 = new JScrollPane();

  public Frame1()
  {
    // Needed so processWindowEvent is called at all, since no window listener is added.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      // The error is only printed, so the frame can still appear without a working synthesizer.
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
    this.setSize(new Dimension(360, 300));
    this.setTitle("Speech Synthesis");
    jLabel1.setRequestFocusEnabled(false);
    jLabel1.setDisplayedMnemonic('0');
    jLabel1.setText("Enter the text to synthesize and press the speak button.");
    jTextArea1.setText("");
    // Under the null layout the setBounds call below fixes the on-screen size, so this column
    // count only changes the preferred size.
    jTextArea1.setColumns(55);
    jButton1.setText("Speak");
    jButton1.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        jButton1_mouseClicked(e);
      }
    });
    jLabel2.setText("To change voice, select one from the list.");
    jLabel3.setText("Select the dialog to display and press the Show Dialog button.");
    jButton2.setText("Show Dialog");
    jButton2.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        jButton2_mouseClicked(e);
      }
    });
    // Components are placed only by their setBounds calls below.
    jPanel1.setLayout(null);
    jList1.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        jList1_mouseClicked(e);
      }
    });
    // Single selection means getSelectedValue always names at most one voice for the Speak and
    // list handlers.
    jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The text area sits directly on the panel with no scroll pane, so only text inside its 340 by
    // 52 bounds is visible.
    jTextArea1.setBounds(new Rectangle(5, 27, 340, 52));
    jPanel1.add(jTextArea1, null);
    jLabel1.setBounds(new Rectangle(5, 7, 354, 20));
    jPanel1.add(jLabel1, null);
    jLabel2.setBounds(new Rectangle(5, 122, 354, 20));
    jPanel1.add(jLabel2, null);
    jLabel3.setBounds(new Rectangle(5, 213, 354, 20));
    jPanel1.add(jLabel3, null);
    jComboBox1.setBounds(new Rectangle(5, 234, 210, 23));
    jPanel1.add(jComboBox1, null);
    jButton1.setBounds(new Rectangle(120, 87, 120, 28));
    jPanel1.add(jButton1, null);
    jScrollPane1.setBounds(new Rectangle(5, 142, 340, 64));
    jPanel1.add(jScrollPane1, null);
    jButton2.setBounds(new Rectangle(225, 234, 120, 28));
    jPanel1.add(jButton2, null);
    jScrollPane1.getViewport().add(jList1, null);
    jContentPane.add(jPanel1, BorderLayout.CENTER);

    //***********************************************************
    // Create the JChantTTS object with the "autoInit"
    // constructor argument set to true.
    //***********************************************************
    JChantTTS1 = new JChantTTS(true);

    //***********************************************************
    // Callback for the notifications we require.
    //***********************************************************
    JChantTTS1.registerCallback(29);

    //***********************************************************
    // Set the callback to this object.
    //***********************************************************
    JChantTTS1.setCallbackFunction(this,null,null);

    //***********************************************************
    // Populate the list of engines by simply looping through the
    // available engines.
    //***********************************************************
    Vector vEngines = new Vector();
    // The count bounds the getChantTTSEngine(i) loop; zero leaves the voice list empty.
    int numberOfEngines = JChantTTS1.getResourceCount(18, 0);
    for(int i=0; i<numberOfEngines; i++)
    {
      JChantTTSEngine engine = JChantTTS1.getChantTTSEngine(i);
      vEngines.add(engine.getEngine());
    }

    //***********************************************************
    // Display the list of engines on the dialog. Then select the
    // current engine.
    //***********************************************************
    jList1.setListData(vEngines.toArray());

    // The current voice name is matched by equals against the list entries; with no match the list
    // is left with no selection.
    String currentVoice = JChantTTS1.getStringProperty(5);
    jList1.setSelectedValue( currentVoice, true);

    //***********************************************************
    // Add the items to the dialog combobox.
    //***********************************************************
    jComboBox1.addItem("Select Dialog");
    // Item order must match cdDialogs in jButton2_mouseClicked. For example, "Audio Properties" is
    // index 3 and maps to cdDialogs[3] = 7, the same index that name has in the recognizer frame's
    // combobox.
    jComboBox1.addItem("About");
    jComboBox1.addItem("Add Remove Word");
    jComboBox1.addItem("Audio Properties");
    jComboBox1.addItem("Audio Volume");
    jComboBox1.addItem("Engine Properties");
    jComboBox1.addItem("Select Engine");
    // Starts on the placeholder, so index 0 maps to cdDialogs[0] = 0.
    jComboBox1.setSelectedIndex(0);

    //***********************************************************
    // Speak the instructions.
    //***********************************************************
    JChantTTS1.startPlayback(jLabel1.getText());
  }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e)
  {
    // The superclass handles the event first, then a close request finalizes the synthesizer and
    // ends the process.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      if (JChantTTS1 != null)
      {
        // Explicit, because System.exit does not run finalizers.
        JChantTTS1.finalize();
      }
      System.exit(0);
    }
  }

  /**
   * This routine handles all callbacks.
   * @param sender Not used in this context.
   * @param data Not used in this context.
   * @see com.speechkit.JChantTTSEvents#hasEvent(java.lang.Object, java.lang.Object)
   */
  public void hasEvent(Object sender, Object data)
  {
    // Read on every event. The value 7 selects the branch that trusts the event's own length; any
    // other value makes the code measure the word from the text.
    int engineAPI = JChantTTS1.getNumberProperty(12);

    //***********************************************************
    // Get the event object containing the word position.
    //***********************************************************
    JChantTTSEvent jevent = JChantTTS1.getChantTTSEvent(0);
    // The text is read at event time, so edits made during playback change what gets highlighted.
    String sText = jTextArea1.getText();
    // Requires more than one character in the area. While jbInit speaks the label the area is
    // empty, so none of those words are highlighted.
    if (jevent != null && sText.length() > 1)
    {
      switch (jevent.getChantCallback())
      {
        case 29:
          if (engineAPI == 7)
          {
            onWordPosition(jevent.getPosition(),jevent.getLength());
          }
          else
          {
            int wordLength = 0;
            // The byte offset is halved to get a character index, then the search finds the next
            // space. For "hello world", the word at position 0 has byte offset 0, the space is
            // found at 5, and the length is 5.
            int endOfWord = sText.indexOf(" ", jevent.getByteOffset()/2);
            // indexOf returns -1 when no space follows, so the word runs to the end. For "world"
            // at position 6 in "hello world", the length is 11 - 6 = 5. A space found at index 0
            // also takes this branch.
            if (endOfWord > 0)
            {
              wordLength = endOfWord - jevent.getPosition();
            }
            else
            {
              wordLength = sText.length() - jevent.getPosition();
            }
            onWordPosition(jevent.getPosition(),wordLength);
          }
          break;
      }
    }

    //***********************************************************
    // Remove the event resources once the event is handled.
    //***********************************************************
    JChantTTS1.removeResource(19, 0);
  }

  /**
   * Shows the spoken word as the text area's selection.
   */
  public void onWordPosition(int position, int length)
  {
    jTextArea1.getHighlighter().removeAllHighlights();
    // select clamps out-of-range values to the text, so a position past a shortened text does not
    // throw.
    jTextArea1.select(position, position+length);
    // Focus keeps the selection visibly highlighted while the word is being spoken.
    jTextArea1.requestFocus();
  }

  void jButton1_mouseClicked(MouseEvent e)
  {
    //***********************************************************
    // Speak the text in the edit control, if there is any.
    //***********************************************************
    if (jTextArea1.getText().length() > 0)
    {
      // hasEvent later measures positions against the area's text, which matches what is spoken
      // only if the area is not edited during playback.
      JChantTTS1.startPlayback(jTextArea1.getText());
    }
    else
    {
      //***********************************************************
      // If there is no text to speak, speak a greeting with the
      // selected voice name.
      //***********************************************************
      String voice = (String)jList1.getSelectedValue();

      // With no voice selected nothing is spoken. The greeting is not in the text area, so
      // hasEvent finds the area empty and highlights nothing.
      if (voice != null)
      {
        String sText = "Hello! My name is " + voice + ". What's yours?";

        JChantTTS1.startPlayback(sText);
      }
    }
  }

  /**
   * Looks up the dialog constant for the combobox index and shows the dialog if the synthesizer
   * supports it. Otherwise it speaks and shows a "not available" message.
   */
  void jButton2_mouseClicked(MouseEvent e)
  {
    //***********************************************************
    // Define a list of dialog constants. This list matches the
    // combobox content in the same order.
    //***********************************************************
    int[] cdDialogs = {
                        0,
                        1,
                        4,
                        7,
                        8,
                        13,
                        25
                      };

    //***********************************************************
    // Get the selection, convert it to an id, then show the
    // dialog.
    //***********************************************************
    int idx = jComboBox1.getSelectedIndex();

    // Nothing selected
    if(idx == -1)
    {
      // Without a selection there is no index into cdDialogs.
      return;
    }

    //***********************************************************
    // Verify that the synthesizer supports the specified
    // dialog.
    //***********************************************************
    boolean dialogAvailable = JChantTTS1.isSupported(3, cdDialogs[idx]);

    // Only dialogs reported as supported under query type 3 are shown.
    if (dialogAvailable)
    {
      JChantTTS1.showDialog(cdDialogs[idx],this,"");
    }
    else
    {
      // Callback 29 is the one hasEvent handles. It is dropped for this message, whose word
      // positions do not refer to the text area, and registered again after the modal box is
      // dismissed.
      JChantTTS1.unregisterCallback(29);

      JChantTTS1.startPlayback("The dialog you have selected is not available for the current synthesizer.");
      JOptionPane.showMessageDialog(null,"The dialog you have selected is not available for the current synthesizer.","Show Dialog", JOptionPane.INFORMATION_MESSAGE);

      JChantTTS1.registerCallback(29);
    }
  }

  /**
   * Switches the synthesizer voice to the clicked name through property 5, the same property
   * jbInit reads to preselect the list.
   */
  void jList1_mouseClicked(MouseEvent e)
  {
    String voice = (String)jList1.getSelectedValue();
    // A null selection leaves the voice unchanged.
    if (voice != null)
    {
      JChantTTS1.setStringProperty(5,voice);
    }
  }
}
