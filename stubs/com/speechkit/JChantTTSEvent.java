// Stand-in for the speech library's synthesizer (see README): a word-position notification.
package com.speechkit;

public class JChantTTSEvent
{
  private final int callback;
  private final int position;
  private final int length;

  JChantTTSEvent(int callback, int position, int length)
  {
    this.callback = callback;
    this.position = position;
    this.length = length;
  }

  public int getChantCallback()
  {
    return callback;
  }

  public int getPosition()
  {
    return position;
  }

  public int getLength()
  {
    return length;
  }

  /** Offset of the word in UTF-16 text: two bytes a character. */
  public int getByteOffset()
  {
    return 2 * position;
  }
}
