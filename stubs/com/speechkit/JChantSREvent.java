// Stand-in for the speech library's recognizer (see README): one recognition result.
package com.speechkit;

public class JChantSREvent
{
  private final int callback;
  private final String heard;

  JChantSREvent(int callback, String heard)
  {
    this.callback = callback;
    this.heard = heard;
  }

  public int getChantCallback()
  {
    return callback;
  }

  /** The dictated line. */
  public String getText()
  {
    return heard;
  }

  /** The name of the command heard. */
  public String getCommand()
  {
    return heard;
  }

  /** The line that selected an item. */
  public String getPhrase()
  {
    return heard;
  }
}
