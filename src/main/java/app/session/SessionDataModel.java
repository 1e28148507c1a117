/*
 * Mutable session counters and timestamps, built either from explicit values or as a copy of
 * another SessionData. Callers advance it with the increment methods and setters. Primitive fields
 * start at zero, while the boxed view fields may be null until they are first incremented or set.
 */
package app.session;

import app.session.api.SessionData;

public class SessionDataModel implements SessionData {

  private long sessionNumber;
  private long sessionTs;
  private long lastEventTs;
  private long sessionEventsNumber;

  private Long viewNumber;
  private Long sessionViewNumber;
  private Long viewTs;

  /**
   * Takes neither sessionEventsNumber nor sessionViewNumber, so they start at 0 and null
   * respectively.
   */
  public SessionDataModel(long sessionNumber, long sessionTs, long lastEventTs, Long viewNumber, Long viewTs) {
    this.sessionNumber = sessionNumber;
    this.sessionTs = sessionTs;
    this.lastEventTs = lastEventTs;
    this.viewNumber = viewNumber;
    this.viewTs = viewTs;
  }

  /**
   * Copies all seven values from the source, so this copy can be mutated without changing the
   * source object.
   */
  public SessionDataModel(SessionData sessionData) {
    sessionNumber = sessionData.getSessionNumber();
    sessionTs = sessionData.getSessionTs();
    lastEventTs = sessionData.getLastEventTs();
    sessionEventsNumber = sessionData.getSessionEventsNumber();

    viewNumber = sessionData.getViewNumber();
    sessionViewNumber = sessionData.getSessionViewNumber();
    viewTs = sessionData.getViewTs();
  }

  /**
   * Treats null as zero before adding one, so null becomes 1 and 4 becomes 5.
   */
  private static Long increment(Long toIncrement) {
    return toIncrement != null ? toIncrement + 1 : 1;
  }

  @Override
  public Long getViewNumber() {
    return viewNumber;
  }

  @Override
  public long getSessionNumber() {
    return sessionNumber;
  }

  @Override
  public Long getViewTs() {
    return viewTs;
  }

  @Override
  public long getSessionEventsNumber() {
    return sessionEventsNumber;
  }

  @Override
  public Long getSessionViewNumber() {
    return sessionViewNumber;
  }

  @Override
  public long getSessionTs() {
    return sessionTs;
  }

  @Override
  public long getLastEventTs() {
    return lastEventTs;
  }

  public void incrementSessionEvents() {
    // Primitive long counter, so unlike the view counters it can never be null.
    sessionEventsNumber++;
  }

  public void incrementSessionViewNumber() {
    sessionViewNumber = increment(sessionViewNumber);
  }

  public void incrementViewNumber() {
    viewNumber = increment(viewNumber);
  }

  public void setLastEventTs(long lastEventTs) {
    this.lastEventTs = lastEventTs;
  }

  /**
   * Boxes the primitive, so after this call getViewTs never returns null.
   */
  public void setViewTs(long viewTs) {
    this.viewTs = viewTs;
  }

  @Override
  public String toString() {
    return "SessionDataModel{" +
        "sessionNumber=" + sessionNumber +
        ", sessionTs=" + sessionTs +
        ", lastEventTs=" + lastEventTs +
        ", sessionEventsNumber=" + sessionEventsNumber +
        ", viewNumber=" + viewNumber +
        ", sessionViewNumber=" + sessionViewNumber +
        ", viewTs=" + viewTs +
        "}";
  }
}
