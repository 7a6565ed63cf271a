/*
 * Drives the recognition window by piping lines into standard input, which JChantSR reads as heard
 * speech and handles in order on the Swing event thread. Tests say lines, then poll the text area
 * until the expected report ends it; a later marker line appearing proves that earlier lines were
 * already handled.
 */
package recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ui.Gui.await;
import static ui.Gui.click;
import static ui.Gui.clickLater;
import static ui.Gui.messageBox;
import static ui.Gui.onEdt;

import com.speechkit.JChantSR;

import java.awt.Component;
import java.awt.Point;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ui.Gui;

/** The jobs of the recognition window, with what it hears typed into its standard input. */
public class RecognitionTest
{
  private static final String US = "Stand-in Recognizer (English - US)";
  private static final String UK = "Stand-in Recognizer (English - UK)";

  private PipedOutputStream typed;
  private Frame1 frame;

  @Before
  public void start() throws Exception
  {
    typed = new PipedOutputStream();
    // JChantSR wraps System.in when it is built, so the pipe must replace it before main creates
    // the window.
    System.setIn(new PipedInputStream(typed));
    Application1.main(new String[0]);
    frame = Gui.showing(Frame1.class);
  }

  @After
  public void close() throws Exception
  {
    onEdt(() ->
    {
      // Stops JChantSR handling lines, so anything still piped does nothing after the window is
      // gone.
      frame.JChantSR1.finalize();
      frame.dispose();
    });
    typed.close();
  }

  private void say(String line) throws Exception
  {
    // The newline ends the utterance, since JChantSR reads one utterance per line.
    typed.write((line + "\n").getBytes());
    typed.flush();
  }

  /** Says the line, then waits until the text area ends with the line that it is to add. */
  private String hear(String line, String added) throws Exception
  {
    say(line);
    await(() -> frame.jTextArea1.getText().endsWith(added + "\r\n"));
    return frame.jTextArea1.getText();
  }

  private void press(Component button) throws Exception
  {
    onEdt(() -> click(button, new Point(1, 1)));
  }

  @Test
  public void startListsTheRecognizersAndTheDialogs() throws Exception
  {
    assertEquals(2, frame.jList1.getModel().getSize());
    assertEquals(US, frame.jList1.getSelectedValue());
    assertEquals(42, frame.jComboBox1.getItemCount());
  }

  @Test
  public void dictationWritesWhatIsHeardBetweenStartAndStop() throws Exception
  {
    press(frame.jButton1);
    String text = hear("Hello world", "CCSRHasText: Hello world");
    assertEquals(text.length(), frame.jTextArea1.getCaretPosition());
    press(frame.jButton2);
    // With dictation stopped, nothing takes this line; the later scroll down is a marker proving
    // it was dropped.
    say("not written");
    assertEquals("CCSRHasText: Hello world\r\nCCSRHasCommand: scroll down\r\n",
        hear("scroll down", "CCSRHasCommand: scroll down"));
  }

  @Test
  public void voiceCommandsMoveAndSelect() throws Exception
  {
    hear("scroll down", "CCSRHasCommand: scroll down");
    assertEquals(1, frame.jList1.getSelectedIndex());
    // Blanks and case are ignored, since JChantSR trims and matches ignoring case, and the report
    // carries the command's defined name.
    hear(" Scroll Up ", "CCSRHasCommand: scroll up");
    assertEquals(0, frame.jList1.getSelectedIndex());
    // A list or combo line is its name then an item; the report keeps the line as said.
    hear("select dialog About", "CCSRHasPhrase: select dialog About");
    assertEquals("About", frame.jComboBox1.getSelectedItem());
    hear("select engine " + UK, "CCSRHasPhrase: select engine " + UK);
    assertEquals(UK, frame.jList1.getSelectedValue());
  }

  @Test
  public void clickingARecognizerMakesItCurrent() throws Exception
  {
    onEdt(() -> click(frame.jList1, frame.jList1.indexToLocation(1)));
    assertEquals(UK, frame.JChantSR1.getStringProperty(JChantSR.RECOGNIZER));
  }

  @Test
  public void showDialogShowsAboutOrANoticeThatOkCloses() throws Exception
  {
    assertTrue(Gui.about(frame.jComboBox1, frame.jButton3).contains("Recognizer: " + US));

    onEdt(() -> frame.jComboBox1.setSelectedItem("Transcribe"));
    // clickLater, not onEdt, because the modal box blocks the click until it closes.
    clickLater(frame.jButton3);
    assertEquals("The dialog you have selected is not available for the current recognizer.",
        messageBox().getMessage());
    // Saying OK presses OK on every showing option pane, closing the notice.
    hear("OK", "CCSRHasCommand: OK");
    Gui.awaitNoMessageBox();
    // Once the box is closed, a second OK is expected to go unreported, as the marker's text
    // shows.
    say("OK");
    assertEquals("CCSRHasCommand: OK\r\nCCSRHasCommand: scroll down\r\n",
        hear("scroll down", "CCSRHasCommand: scroll down"));
  }
}
