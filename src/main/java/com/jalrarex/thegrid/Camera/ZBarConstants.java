/*
 * Declares string constants for scan result, result type, scan modes and error info, each equal to
 * its own name.
 */
package com.jalrarex.thegrid.Camera;

public interface ZBarConstants {

    public String SCAN_RESULT = "SCAN_RESULT";

    public String SCAN_RESULT_TYPE = "SCAN_RESULT_TYPE";

    public String SCAN_MODES = "SCAN_MODES";

    public String ERROR_INFO = "ERROR_INFO";

}
