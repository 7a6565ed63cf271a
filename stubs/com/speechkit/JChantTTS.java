// Stand-in for the speech library's synthesizer (see README). It speaks through espeak-ng, run as a
// process; the voices are espeak-ng's.
package com.speechkit;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class JChantTTS
{
  /** Feature type of isSupported: a dialog. */
  public static final int DIALOG = 3;
  /** The one dialog the stand-in has. */
  public static final int ABOUT_DIALOG = 1;
  /** String property: the current voice's name. */
  public static final int VOICE = 5;
  /** Number property: which kind of engine events come from. */
  public static final int ENGINE_API = 12;
  /** ENGINE_API value of engines whose word events carry the word length. */
  public static final int EVENTS_WITH_LENGTH = 7;
  /** Resource type: the voices. */
  public static final int ENGINE = 18;
  /** Resource type: the queued events. */
  public static final int EVENT = 19;
  /** Callback: a word is about to be spoken. */
  public static final int WORD_POSITION = 29;
  /** System property naming a WAV file that receives the speech instead of the sound device. */
  public static final String WAV_PROPERTY = "speechkit.wav";
  /** espeak-ng's default voice file. */
  private static final String DEFAULT_VOICE_FILE = "gmw/en";
  private static final Pattern WORD = Pattern.compile("\\S+");

  private final List<JChantTTSEngine> voices = new ArrayList<>();
  private String voiceName;
  private volatile String voiceFile = DEFAULT_VOICE_FILE;
  private final Set<Integer> callbacks = ConcurrentHashMap.newKeySet();
  private final Queue<JChantTTSEvent> events = new ConcurrentLinkedQueue<>();
  private JChantTTSEvents target;
  private volatile Process speech;
  private final ExecutorService player = Executors.newSingleThreadExecutor(task ->
  {
    Thread thread = new Thread(task, "speechkit-playback");
    thread.setDaemon(true);
    return thread;
  });

  /** The stand-in always reads its voices at once, whatever autoInit says. */
  public JChantTTS(boolean autoInit)
  {
    try
    {
      // Columns: Pty Language Age/Gender VoiceName File [Other Languages]; no column holds blanks.
      List<String> lines = espeak("--voices");
      for (String line : lines.subList(1, lines.size()))
      {
        String[] column = line.trim().split("\\s+");
        voices.add(new JChantTTSEngine(column[3], column[4]));
        if (column[4].equals(DEFAULT_VOICE_FILE))
        {
          voiceName = column[3];
        }
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  private static List<String> espeak(String option) throws IOException
  {
    Process process = new ProcessBuilder("espeak-ng", option).redirectErrorStream(true).start();
    try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream())))
    {
      List<String> lines = new ArrayList<>();
      out.lines().forEach(lines::add);
      return lines;
    }
  }

  /** The number of voices, the one resource type (ENGINE) that is counted. */
  public int getResourceCount(int type, int unused)
  {
    return voices.size();
  }

  public JChantTTSEngine getChantTTSEngine(int index)
  {
    return voices.get(index);
  }

  public String getStringProperty(int property)
  {
    return voiceName;
  }

  public void setStringProperty(int property, String name)
  {
    for (JChantTTSEngine voice : voices)
    {
      if (voice.getEngine().equals(name))
      {
        voiceName = name;
        voiceFile = voice.file;
      }
    }
  }

  public int getNumberProperty(int property)
  {
    return property == ENGINE_API ? EVENTS_WITH_LENGTH : 0;
  }

  public void registerCallback(int callback)
  {
    callbacks.add(callback);
  }

  public void unregisterCallback(int callback)
  {
    callbacks.remove(callback);
  }

  public void setCallbackFunction(JChantTTSEvents target, Object unused1, Object unused2)
  {
    this.target = target;
  }

  public JChantTTSEvent getChantTTSEvent(int index)
  {
    return events.peek();
  }

  public void removeResource(int type, int index)
  {
    events.poll();
  }

  /** Queues the text; playbacks are spoken one after another on the playback thread. */
  public void startPlayback(String text)
  {
    player.execute(() -> play(text));
  }

  private void play(String text)
  {
    try
    {
      // Each word is reported, and handled on the Swing event thread, before the text is spoken.
      Matcher word = WORD.matcher(text);
      while (callbacks.contains(WORD_POSITION) && word.find())
      {
        events.add(new JChantTTSEvent(WORD_POSITION, word.start(), word.end() - word.start()));
        SwingUtilities.invokeAndWait(() -> target.hasEvent(this, null));
      }
      List<String> command = new ArrayList<>(List.of("espeak-ng", "-v", voiceFile));
      String wav = System.getProperty(WAV_PROPERTY);
      if (wav != null)
      {
        command.addAll(List.of("-w", wav));
      }
      command.addAll(List.of("--", text));
      speech = new ProcessBuilder(command).inheritIO().start();
      speech.waitFor();
    }
    catch (InterruptedException e)
    {
      // finalize() stopped the playback; the process may have started after it looked.
      if (speech != null)
      {
        speech.destroy();
      }
    }
    catch (IOException | InvocationTargetException e)
    {
      e.printStackTrace();
    }
  }

  public boolean isSupported(int feature, int id)
  {
    return feature == DIALOG && id == ABOUT_DIALOG;
  }

  /** Shows the About box, the stand-in's one dialog. */
  public void showDialog(int id, Component parent, String title)
  {
    String version;
    try
    {
      version = espeak("--version").get(0);
    }
    catch (IOException e)
    {
      version = e.toString();
    }
    JOptionPane.showMessageDialog(parent, version + "\nVoice: " + voiceName, title,
        JOptionPane.INFORMATION_MESSAGE);
  }

  /** Stops the playback thread and the espeak-ng that it runs. */
  public void finalize()
  {
    player.shutdownNow();
    if (speech != null)
    {
      speech.destroy();
    }
  }
}
