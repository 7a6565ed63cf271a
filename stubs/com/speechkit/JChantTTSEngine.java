// Stand-in for the speech library's synthesizer (see README): one espeak-ng voice.
package com.speechkit;

public class JChantTTSEngine
{
  private final String engine;
  final String file;

  JChantTTSEngine(String engine, String file)
  {
    this.engine = engine;
    this.file = file;
  }

  public String getEngine()
  {
    return engine;
  }
}
