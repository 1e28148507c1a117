package app.option;

/**
 * Preferred pixel format for decoding; PREFER_ARGB_8888 serves as DEFAULT.
 */
public enum DecodeFormat {
  PREFER_ARGB_8888,
  PREFER_RGB_565,
  ;

  /** The default value for the decode format. */
  public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
