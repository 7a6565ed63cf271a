// Stand-in for the speech library's recognizer (see README): what receives its notifications.
package com.speechkit;

public interface JChantSREvents
{
  void hasEvent(Object sender, Object data);
}
