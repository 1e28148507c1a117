/*
 * Holds lookup statistics for one IP address as nullable fields and exposes them through the
 * LookupData getters. Counts and timestamps are boxed Long, so a missing value reads as null
 * rather than zero. The lifetime value is a BigDecimal. No location is stored: getIpLocation
 * always returns null, and toString prints it as null.
 */
package app.lookup;

import java.math.BigDecimal;

import location.IpLocation;
import lookup.LookupData;

public class LookupModel implements LookupData {

  private String ipAddress;
  private Long viewNumber;
  private Long sessionNumber;
  private Long conversionNumber;
  /**
   * Has no getter here, so its value can be seen only through toString.
   */
  private Long entranceNumber;
  private Long firstViewTs;
  private Long firstConversionTs;
  private Long lastConversionTs;
  private BigDecimal lifetimeValue;
  private Long lastViewTs;
  private Long conversionCycleNumber;

  @Override
  public Long getViewNumber() {
    return viewNumber;
  }

  @Override
  public Long getSessionNumber() {
    return sessionNumber;
  }

  @Override
  public IpLocation getIpLocation() {
    return null;
  }

  @Override
  public Long getFirstViewTs() {
    return firstViewTs;
  }

  @Override
  public String getIpAddress() {
    return ipAddress;
  }

  @Override
  public BigDecimal getLifetimeValue() {
    return lifetimeValue;
  }

  @Override
  public Long getFirstConversionTs() {
    return firstConversionTs;
  }

  @Override
  public Long getConversionNumber() {
    return conversionNumber;
  }

  @Override
  public Long getLastConversionTs() {
    return lastConversionTs;
  }

  @Override
  public Long getLastViewTs() {
    return lastViewTs;
  }

  @Override
  public Long getConversionCycleNumber() {
    return conversionCycleNumber;
  }

  @Override
  public String toString() {
    // String concatenation turns null fields into the text null, so toString works even when
    // fields are unset.
    return "LookupModel{" +
        "ipLocation=" + null +
        ", ipAddress='" + ipAddress + '\'' +
        ", viewNumber=" + viewNumber +
        ", sessionNumber=" + sessionNumber +
        ", conversionNumber=" + conversionNumber +
        ", entranceNumber=" + entranceNumber +
        ", firstViewTs=" + firstViewTs +
        ", firstConversionTs=" + firstConversionTs +
        ", lastConversionTs=" + lastConversionTs +
        ", lifetimeValue=" + lifetimeValue +
        ", lastViewTs=" + lastViewTs +
        ", conversionCycleNumber=" + conversionCycleNumber +
        '}';
  }
}
