/*
 * Immutable pairing of a SessionConfig with a SessionDataModel, exposed through SessionContext.
 * The getters return the same references the constructor was given.
 */
package app.session;

import app.config.SessionConfig;
import app.session.api.SessionContext;

public class SessionBundle implements SessionContext {

  private final SessionConfig config;
  private final SessionDataModel session;

  public SessionBundle(SessionConfig config, SessionDataModel session) {
    this.config = config;
    this.session = session;
  }

  @Override
  public SessionConfig getConfig() {
    return config;
  }

  @Override
  public SessionDataModel getSession() {
    return session;
  }

}
