package ecg.widget.common;

/**
 * Shared values of the ECG view.
 */
public class Constants {
  /** The lead names passages 1..15 get until the screen names them: the 12 standard leads, then V7-V9. */
  public static final String[] DEFAULT_PASSAGE_NAMES = {"I", "II", "III", "aVR",
      "aVL", "aVF", "V1", "V2", "V3", "V4", "V5", "V6", "V7", "V8", "V9"};
}
