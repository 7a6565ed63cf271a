/*
 * Drives the synthesis window while JChantTTS runs espeak-ng, which writes each speech to a
 * temporary WAV file named by a system property. Tests wait for the file and the process to
 * finish, read and delete the file, and compare its bytes; a caret listener records each word the
 * window selects while speaking.
 */
package synthesis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ui.Gui.await;
import static ui.Gui.click;
import static ui.Gui.clickLater;
import static ui.Gui.messageBox;
import static ui.Gui.onEdt;

import com.speechkit.JChantTTS;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ui.Gui;

/** The jobs of the synthesis window, spoken through espeak-ng into a WAV file. */
public class SynthesisTest
{
  private static final String TEXT = "Hello there world";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private File wav;
  private Frame1 frame;
  /** The words selected in the text area, in turn. */
  private final List<String> selected = new CopyOnWriteArrayList<>();

  @Before
  public void start() throws Exception
  {
    wav = new File(folder.getRoot(), "speech.wav");
    // Set before main, so the instructions spoken at start-up also land in the file.
    System.setProperty(JChantTTS.WAV_PROPERTY, wav.getPath());
    Application1.main(new String[0]);
    frame = Gui.showing(Frame1.class);
    spoken(); // the instructions
    // Added after the instructions were fully spoken, so their word selections are never recorded.
    onEdt(() -> frame.jTextArea1.addCaretListener(e ->
    {
      if (frame.jTextArea1.getSelectedText() != null)
      {
        selected.add(frame.jTextArea1.getSelectedText());
      }
    }));
  }

  @After
  public void close() throws Exception
  {
    onEdt(() ->
    {
      frame.JChantTTS1.finalize();
      frame.dispose();
    });
  }

  /** Waits until espeak-ng has written the speech, then takes the file away for the next one. */
  private byte[] spoken() throws Exception
  {
    // The file can exist before espeak-ng finishes writing, so the wait also requires that no
    // child process of this JVM is running.
    await(() -> wav.length() > 44 && ProcessHandle.current().children().count() == 0);
    byte[] audio = Files.readAllBytes(wav.toPath());
    // Deleting the file means the next wait sees only new speech.
    assertTrue(wav.delete());
    return audio;
  }

  private byte[] speak(String text) throws Exception
  {
    onEdt(() ->
    {
      frame.jTextArea1.setText(text);
      click(frame.jButton1, new Point(1, 1));
    });
    return spoken();
  }

  @Test
  public void startListsTheVoicesAndTheDialogs() throws Exception
  {
    assertTrue(frame.jList1.getModel().getSize() > 1);
    assertEquals("English_(Great_Britain)", frame.jList1.getSelectedValue());
    assertEquals(7, frame.jComboBox1.getItemCount());
  }

  @Test
  public void speakSelectsEachWordInTurn() throws Exception
  {
    speak(TEXT);
    // JChantTTS reports each run of non-blanks before espeak-ng starts, so the three words are
    // selected in order.
    assertEquals(List.of("Hello", "there", "world"), selected);
  }

  @Test
  public void speakWithoutTextGreetsWithTheSelectedVoiceOrNotAtAll() throws Exception
  {
    byte[] greeting = speak("Hello! My name is English_(Great_Britain). What's yours?");
    // Empty text is expected to speak the greeting with the selected voice's name, byte for byte.
    assertArrayEquals(greeting, speak(""));
    onEdt(() ->
    {
      frame.jList1.clearSelection();
      click(frame.jButton1, new Point(1, 1));
    });
    // With no voice selected nothing should be spoken; the pause leaves time for a file to appear.
    Thread.sleep(1000);
    assertFalse(wav.exists());
  }

  @Test
  public void clickingAVoiceMakesItCurrent() throws Exception
  {
    byte[] before = speak(TEXT);
    onEdt(() -> click(frame.jList1, frame.jList1.indexToLocation(0)));
    assertEquals(frame.jList1.getModel().getElementAt(0), frame.JChantTTS1.getStringProperty(JChantTTS.VOICE));
    // The first voice makes espeak-ng produce different bytes for the same text.
    assertFalse(Arrays.equals(before, speak(TEXT)));
  }

  @Test
  public void showDialogShowsAboutOrSpeaksTheNoticeWithoutSelecting() throws Exception
  {
    assertTrue(Gui.about(frame.jComboBox1, frame.jButton2).contains("Voice: English_(Great_Britain)"));

    onEdt(() ->
    {
      // The text is set first, so any word selection while the notice is spoken would be recorded.
      frame.jTextArea1.setText(TEXT);
      frame.jComboBox1.setSelectedItem("Audio Volume");
    });
    clickLater(frame.jButton2);
    JOptionPane notice = messageBox();
    assertEquals("The dialog you have selected is not available for the current synthesizer.",
        notice.getMessage());
    // The notice itself is spoken while its box still shows.
    spoken();
    onEdt(() -> notice.setValue(JOptionPane.OK_OPTION));
    assertEquals(List.of(), selected);
    speak(TEXT);
    assertEquals(List.of("Hello", "there", "world"), selected);
  }

  @Test
  public void wordsAreDroppedButRemovedWhileTheTextIsShorterThanTwo() throws Exception
  {
    // A one-character text gets no word selected, yet later text is still followed.
    speak("a");
    assertEquals(List.of(), selected);
    speak(TEXT);
    assertEquals(List.of("Hello", "there", "world"), selected);
  }
}
