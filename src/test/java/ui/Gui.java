package ui;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** What the tests of both programs do to a window, as a person would. */
public final class Gui
{
  public static void onEdt(Runnable task) throws Exception
  {
    SwingUtilities.invokeAndWait(task);
  }

  /** Waits up to 20 seconds for the condition, checked on the Swing event thread. */
  public static void await(BooleanSupplier condition) throws Exception
  {
    long end = System.currentTimeMillis() + 20000;
    boolean[] met = {false};
    while (!met[0])
    {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(50);
      onEdt(() -> met[0] = condition.getAsBoolean());
    }
  }

  /** The program's window of that class, once it shows. */
  public static <T extends Frame> T showing(Class<T> type) throws Exception
  {
    await(() -> find(type) != null);
    return find(type);
  }

  private static <T extends Window> T find(Class<T> type)
  {
    for (Window window : Window.getWindows())
    {
      if (type.isInstance(window) && window.isShowing())
      {
        return type.cast(window);
      }
    }
    return null;
  }

  /** Presses, releases and clicks the first mouse button at the point; call it on the event thread. */
  public static void click(Component component, Point point)
  {
    for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
    {
      component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0,
          point.x, point.y, 1, false, MouseEvent.BUTTON1));
    }
  }

  /** Clicks a button whose click opens a modal box, without waiting for the box to close. */
  public static void clickLater(Component button)
  {
    SwingUtilities.invokeLater(() -> click(button, new Point(1, 1)));
  }

  /** The message box that shows, once it does; pressing OK on it is setValue(OK_OPTION). */
  public static JOptionPane messageBox() throws Exception
  {
    await(() -> find(JDialog.class) != null);
    return (JOptionPane) find(JDialog.class).getContentPane().getComponent(0);
  }

  public static void awaitNoMessageBox() throws Exception
  {
    await(() -> find(JDialog.class) == null);
  }

  /** Picks About in the dialog combo box, presses the button, closes the box and returns its text. */
  public static String about(JComboBox<?> dialogs, Component button) throws Exception
  {
    onEdt(() -> dialogs.setSelectedItem("About"));
    clickLater(button);
    JOptionPane about = messageBox();
    onEdt(() -> about.setValue(JOptionPane.OK_OPTION));
    awaitNoMessageBox();
    return about.getMessage().toString();
  }
}
