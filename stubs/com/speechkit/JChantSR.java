// Stand-in for the speech library's recognizer (see README). No engine or microphone: what it
// "hears" is typed on standard input, one utterance a line.
package com.speechkit;

import java.awt.Component;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

public class JChantSR
{
  /** Feature type of isSupported: a dialog. */
  public static final int DIALOG = 3;
  /** The one dialog the stand-in has. */
  public static final int ABOUT_DIALOG = 1;
  /** String property: the current recognizer's name. */
  public static final int RECOGNIZER = 5;
  /** Resource types. */
  public static final int COMBO_BOX = 5, COMMAND = 6, DICTATION = 15, ENGINE = 18, EVENT = 19,
      LIST_BOX = 32, WINDOW = 46;
  /** Callbacks: a command, an item selection, dictated text. */
  public static final int HAS_COMMAND = 33, HAS_PHRASE = 35, HAS_TEXT = 38;
  /** Command number of a list control's command that moves the selection one row up. */
  public static final int SCROLL_UP = 0;
  /** Resource types in the order they are offered a heard line. */
  private static final int[] HEARING_ORDER = {COMMAND, LIST_BOX, COMBO_BOX, DICTATION};

  private static final List<JChantSREngine> RECOGNIZERS = List.of(
      new JChantSREngine("Stand-in Recognizer (English - US)"),
      new JChantSREngine("Stand-in Recognizer (English - UK)"));

  private static class Resource
  {
    final int type;
    final String name;
    final Component control;
    final int number;
    boolean enabled;

    Resource(int type, String name, Component control, int number)
    {
      this.type = type;
      this.name = name;
      this.control = control;
      this.number = number;
    }
  }

  private String recognizer = RECOGNIZERS.get(0).getEngine();
  private final List<Resource> resources = new ArrayList<>();
  private final Set<Integer> callbacks = new HashSet<>();
  private final Queue<JChantSREvent> events = new ArrayDeque<>();
  private JChantSREvents target;
  private volatile boolean listening = true;

  /** Starts listening to standard input at once, whatever autoInit says. */
  public JChantSR(boolean autoInit)
  {
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    Thread reader = new Thread(() ->
    {
      try
      {
        for (String line; listening && (line = in.readLine()) != null; )
        {
          String heard = line;
          SwingUtilities.invokeAndWait(() ->
          {
            if (listening)
            {
              hear(heard);
            }
          });
        }
      }
      catch (IOException | InterruptedException | InvocationTargetException e)
      {
        e.printStackTrace();
      }
    }, "speechkit-listener");
    reader.setDaemon(true);
    reader.start();
  }

  /** The number of recognizers, the one resource type (ENGINE) that is counted. */
  public int getResourceCount(int type, int unused1, int unused2)
  {
    return RECOGNIZERS.size();
  }

  public JChantSREngine getChantSREngine(int index)
  {
    return RECOGNIZERS.get(index);
  }

  public String getStringProperty(int property)
  {
    return recognizer;
  }

  public void setStringProperty(int property, String name)
  {
    recognizer = name;
  }

  /** Defines a resource without a control, such as the dictation vocabulary, and returns its id. */
  public int defineResource(int type, String name)
  {
    return defineResource(type, name, 0, null, null, 0, 0);
  }

  /** Defines a resource, disabled, and returns its id; number chooses a command's action. */
  public int defineResource(int type, String name, int kind, Component control, Component window,
      int number, int unused)
  {
    resources.add(new Resource(type, name, control, number));
    return resources.size() - 1;
  }

  public void enableResource(int type, int id)
  {
    resources.get(id).enabled = true;
  }

  public void disableResource(int type, int id)
  {
    resources.get(id).enabled = false;
  }

  public void registerCallback(int callback)
  {
    callbacks.add(callback);
  }

  public void setCallbackFunction(JChantSREvents target, Object unused1, Object unused2)
  {
    this.target = target;
  }

  public JChantSREvent getChantSREvent(int index)
  {
    return events.peek();
  }

  public void removeResource(int type, int index, String unused)
  {
    events.poll();
  }

  /** Hands a heard line to the first enabled resource that takes it. */
  private void hear(String line)
  {
    String heard = line.trim();
    for (int type : HEARING_ORDER)
    {
      for (Resource resource : resources)
      {
        if (resource.type == type && resource.enabled && take(resource, heard, line))
        {
          return;
        }
      }
    }
  }

  private boolean take(Resource resource, String heard, String line)
  {
    if (resource.type == DICTATION)
    {
      report(HAS_TEXT, line);
      return true;
    }
    if (resource.type == COMMAND)
    {
      if (!heard.equalsIgnoreCase(resource.name))
      {
        return false;
      }
      if (resource.control instanceof JList)
      {
        JList<?> list = (JList<?>) resource.control;
        int row = list.getSelectedIndex() + (resource.number == SCROLL_UP ? -1 : 1);
        select(list, Math.max(0, Math.min(row, list.getModel().getSize() - 1)));
      }
      else
      {
        pressOk();
      }
      report(HAS_COMMAND, resource.name);
      return true;
    }
    // A list box or combo box: its name starts the line, and the rest names one of its items.
    if (!heard.regionMatches(true, 0, resource.name, 0, resource.name.length()))
    {
      return false;
    }
    String item = heard.substring(resource.name.length()).trim();
    ListModel<?> model = resource.control instanceof JList ? ((JList<?>) resource.control).getModel()
        : ((JComboBox<?>) resource.control).getModel();
    for (int i = 0; i < model.getSize(); i++)
    {
      if (String.valueOf(model.getElementAt(i)).equalsIgnoreCase(item))
      {
        select(resource.control, i);
        report(HAS_PHRASE, line);
        return true;
      }
    }
    return false;
  }

  private static void select(Component control, int index)
  {
    if (control instanceof JList)
    {
      ((JList<?>) control).setSelectedIndex(index);
      ((JList<?>) control).ensureIndexIsVisible(index);
    }
    else
    {
      ((JComboBox<?>) control).setSelectedIndex(index);
    }
  }

  /** Presses OK on the message boxes that are showing, which closes them. */
  private static void pressOk()
  {
    for (Window window : Window.getWindows())
    {
      if (window.isShowing() && window instanceof JDialog)
      {
        for (Component pane : ((JDialog) window).getContentPane().getComponents())
        {
          if (pane instanceof JOptionPane)
          {
            ((JOptionPane) pane).setValue(JOptionPane.OK_OPTION);
          }
        }
      }
    }
  }

  private void report(int callback, String heard)
  {
    if (callbacks.contains(callback))
    {
      events.add(new JChantSREvent(callback, heard));
      target.hasEvent(this, null);
    }
  }

  public boolean isSupported(int feature, int id)
  {
    return feature == DIALOG && id == ABOUT_DIALOG;
  }

  /** Shows the About box, the stand-in's one dialog. */
  public void showDialog(int id, Component parent, String title, String text)
  {
    JOptionPane.showMessageDialog(parent, "Speech recognizer stand-in\nRecognizer: " + recognizer,
        title, JOptionPane.INFORMATION_MESSAGE);
  }

  /** Stops listening: lines typed from now on are ignored. */
  public void finalize()
  {
    listening = false;
  }
}
