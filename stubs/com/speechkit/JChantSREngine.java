// Stand-in for the speech library's recognizer (see README): one recognizer's name.
package com.speechkit;

public class JChantSREngine
{
  private final String engine;

  JChantSREngine(String engine)
  {
    this.engine = engine;
  }

  public String getEngine()
  {
    return engine;
  }
}
