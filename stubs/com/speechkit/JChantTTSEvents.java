// Stand-in for the speech library's synthesizer (see README): what receives its notifications.
package com.speechkit;

public interface JChantTTSEvents
{
  void hasEvent(Object sender, Object data);
}
