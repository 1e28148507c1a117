/*
 * Read-only pairing of SessionData with its SessionContext for SessionView consumers. Both getters
 * return the constructor arguments unchanged, with no copy or check.
 */
package app.session;

import app.session.api.SessionContext;
import app.session.api.SessionData;
import app.session.api.SessionView;

public class SessionBundleView implements SessionView {

  private final SessionData sessionData;
  private final SessionContext config;

  public SessionBundleView(SessionData sessionData, SessionContext config) {
    this.sessionData = sessionData;
    this.config = config;
  }

  @Override
  public SessionContext getConfig() {
    return config;
  }

  @Override
  public SessionData getSessionData() {
    return sessionData;
  }
}
